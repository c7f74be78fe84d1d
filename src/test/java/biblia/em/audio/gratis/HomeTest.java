/*
 * Tests the home screen DespedidosMultidao. It covers the book grid in three tabs (all 66 books,
 * the first 39, the last 27) and tab change by tap and by swipe. It also covers the remembered tab
 * and book, the exit dialog and its count toward an exit ad, and the rate prompt by run count.
 * home opens the screen with a Ref extra: "Splash" and "IntroActivity" count as launches, other
 * values such as "nulo" do not. Grid items are read through the cursor behind each position,
 * column "nombre". The tab is kept in lastTab as the tab view's id name, as ylamentamLombos shows,
 * and the book in lastBook.
 */
package biblia.em.audio.gratis;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import biblia.em.audio.gratis.teussouber.EsperamCoracao;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class HomeTest extends FreshApp {

    static String text(AdapterView<?> list, int position) {
        // getItemAtPosition returns the cursor moved to that position, so the name is read from
        // that row.
        Cursor c = (Cursor) list.getItemAtPosition(position);
        return c.getString(c.getColumnIndexOrThrow("nombre"));
    }

    static DespedidosMultidao home(String ref) {
        return start(DespedidosMultidao.class, new Intent().putExtra("Ref", ref));
    }

    /** Waits until the home grid shows the count of books */
    static GridView grid(DespedidosMultidao home, int count) {
        // Loaders fill the grid off the main thread, so the count is awaited; the assert reports
        // the actual count if ten seconds pass first.
        GridView grid = until(home.findViewById(R.id.ientendelaTrabalhavamo), books -> books.getCount() == count);
        assertEquals(count, grid.getCount());
        return grid;
    }

    /** Taps a tab, waits for its books and for the grid to take touches again */
    static GridView tab(DespedidosMultidao home, int id, int count) {
        home.findViewById(id).performClick();
        GridView grid = grid(home, count);
        // 1100 ms covers the time after a tab change during which the grid ignores swipes, as the
        // second test shows.
        later(1100);
        return grid;
    }

    /** All books, the first 39 and the rest, by tap and by swipe; a book opens its chapters; tab and book kept */
    @Test
    public void booksInThreeTabsByTapAndSwipe() {
        DespedidosMultidao home = home("Splash");
        GridView grid = grid(home, 66);
        assertEquals("Gênesis", text(grid, 0));
        // The vexpulsouJumento tab holds the first 39 books, and Malaquias at position 38 is its
        // last.
        tab(home, R.id.vexpulsouJumento, 39);
        assertEquals("Malaquias", text(grid, 38));
        // A right-to-left swipe of 350 px moves to the next tab, the 27 books starting at Mateus.
        swipe(grid, 400, 50, 1100);
        assertEquals("Mateus", text(grid(home, 27), 0));
        assertEquals("xismaelitasInsondaveis", prefs().getString("lastTab", ""));
        // Position 5 in the 27-book tab is Romanos, book 45 overall: 39 + 5 + 1.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, grid.getItemIdAtPosition(5));
        Intent chapters = started();
        assertEquals(EsperamCoracao.class.getName(), chapters.getComponent().getClassName());
        assertEquals(45, chapters.getIntExtra("Book", 0));
        assertEquals("Romanos", chapters.getStringExtra("BookName"));
        assertEquals(45, prefs().getInt("lastBook", 0));
        // Swiping back shows the 39-book tab, and a new home opened afterwards restores it from
        // lastTab.
        swipe(grid, 50, 400, 1100);
        grid(home, 39);
        grid(home("Splash"), 39);
    }

    /** Swipes cycle the tabs both ways; short moves and swipes during the tab change are ignored */
    @Test
    public void swipesCycleTabsAndIgnoreShortOrHurriedMoves() {
        prefs().edit().putString("lastTab", "xismaelitasInsondaveis").apply();
        DespedidosMultidao home = home("nulo");
        GridView grid = grid(home, 27);
        // From the 27-book tab the next tab is all 66 books, so the tabs wrap around.
        swipe(grid, 400, 50, 1100);
        grid(home, 66);
        swipe(grid, 50, 400, 1100);
        grid(home, 27);
        // A 40 px move is too short to count, so the tab stays.
        swipe(grid, 100, 60, 1100);
        assertEquals("xismaelitasInsondaveis", prefs().getString("lastTab", ""));

        home.findViewById(R.id.ylamentamLombos).performClick();
        // A swipe with no wait right after the tap lands during the change and is dropped, so
        // lastTab keeps the tapped tab.
        swipe(grid, 400, 50, 0);
        assertEquals("ylamentamLombos", prefs().getString("lastTab", ""));
    }

    /** The grid scrolls to the last book in its tab, shifted by pageSize in the third */
    @Test
    public void lastBookIsSelectedInTheTabThatHoldsIt() {
        // Romanos is book 45: position 5 in the 27-book tab (45 - 39 - 1) and position 44 among
        // all books.
        prefs().edit().putInt("lastBook", 45).putString("lastTab", "xismaelitasInsondaveis").apply();
        DespedidosMultidao home = home("nulo");
        GridView grid = grid(home, 27);
        // Waits 600 ms before reading, by which time the selection must be set.
        later(600);
        assertEquals("Romanos", text(grid, grid.getSelectedItemPosition()));
        tab(home, R.id.ylamentamLombos, 66);
        assertEquals("Romanos", text(grid, grid.getSelectedItemPosition()));
    }

    /** Back on home asks to exit; no stays, more opens the developer page and closes, yes closes */
    @Test
    public void exitDialogNoMoreYes() {
        DespedidosMultidao home = home("nulo");
        home.onBackPressed();
        Dialog dialog = latest();
        dialog.findViewById(R.id.no).performClick();
        // No dismisses the dialog and leaves the screen running.
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        latest().findViewById(R.id.more).performClick();
        Intent more = started();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More opens the page held in the string resource and then finishes home.
        assertEquals(app.getString(R.string.gcompraraoOvelhas), more.getDataString());
        assertTrue(home.isFinishing());

        DespedidosMultidao other = home("nulo");
        other.onBackPressed();
        latest().findViewById(R.id.yes).performClick();
        assertTrue(other.isFinishing());
    }

    /** Yes counts exits toward the exit ad only from the second session, and on the third exit still closes after no ad */
    @Test
    public void exitYesCountsTowardTheExitAdFromTheSecondSession() {
        DespedidosMultidao first = home("nulo");
        first.onBackPressed();
        latest().findViewById(R.id.yes).performClick();
        assertTrue(first.isFinishing());
        // On a first session yes leaves exitTimes at 0.
        assertEquals(0, prefs().getInt("exitTimes", 0));

        // Session 2 with two exits already counted makes this the third exit.
        prefs().edit().putInt("sessionCount", 2).putInt("exitTimes", 2).apply();
        DespedidosMultidao second = home("nulo");
        second.onBackPressed();
        latest().findViewById(R.id.yes).performClick();
        assertEquals(3, prefs().getInt("exitTimes", 0));
        // No ad is loaded in tests, and after 100 ms the screen must still have closed.
        later(100);
        assertTrue(second.isFinishing());
    }

    /** The rate prompt on a listed run count; "Avaliar" opens the store page */
    @Test
    public void ratePromptOnListedRunCount() {
        // numRun 2 becomes 3 on this launch, a listed count, so the prompt shows.
        prefs().edit().putInt("numRun", 2).apply();
        home("Splash");
        AlertDialog prompt = (AlertDialog) latest();
        assertEquals(app.getString(R.string.helper_rate_title), ((TextView) prompt.findViewById(R.id.alertTitle)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // later(0) runs the work the positive button posted before the store intent is read.
        later(0);
        Intent store = started();
        // Only the end of the link is checked, so any store link form for this package passes.
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
    }

    /** NumRun grows only from the launch screens, and the prompt shows only on 3, 5, 7, 9, 12, 15, 18, 22, 27, 33, 38 and online */
    @Test
    public void ratePromptOnlyOnListedCountsFromLaunchScreens() {
        // Commas around each number make contains match whole counts only: ",3," does not match
        // inside ",33,".
        String listed = ",3,5,7,9,12,15,18,22,27,33,38,";
        settings().edit().putBoolean("pref_toolbar", true).commit();

        for (int run = 1; run <= 40; run++) {
            // Only create runs, which is enough for the count and the prompt; Ref alternates so
            // both launch screens raise numRun by one.
            Robolectric.buildActivity(DespedidosMultidao.class, new Intent().putExtra("Ref", run % 2 == 0 ? "Splash" : "IntroActivity")).create();
            assertEquals(run, prefs().getInt("numRun", 0));
            assertEquals("run " + run, listed.contains("," + run + ","), latest() != null);

            if (latest() != null) {
                // Dismissed so latest gives null for the next run.
                latest().dismiss();
            }
        }

        prefs().edit().putInt("numRun", 2).apply();
        home("nulo");
        // "nulo" is not a launch, so numRun stays 2 and no prompt shows.
        assertEquals(2, prefs().getInt("numRun", 0));
        assertNull(latest());
        offline();
        home("Splash");
        assertEquals(3, prefs().getInt("numRun", 0));
        // Offline, the count still grows to 3, a listed value, yet the prompt is withheld.
        assertNull(latest());
    }

    /** A tap on the home title asks to rate; "Mais tarde" closes the prompt */
    @Test
    public void homeTitleAsksToRate() {
        DespedidosMultidao home = home("nulo");
        assertNull(latest());
        View title = home.getSupportActionBar().getCustomView().findViewById(R.id.pocidenteDisseme);
        title.performClick();
        AlertDialog prompt = (AlertDialog) latest();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        later(0);
        assertFalse(prompt.isShowing());
        // "Mais tarde" starts no activity.
        assertNull(started());
    }
}
