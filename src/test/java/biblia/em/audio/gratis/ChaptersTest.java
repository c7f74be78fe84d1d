/*
 * Robolectric tests for the chapter grid screen EsperamCoracao, always built for book 19,
 * "Salmos", with a Daily flag chosen per test. Each test waits with until for the grid adapter to
 * fill, then drives the grid by performItemClick or the action bar title. It then checks what the
 * screen saved in prefs and the intent it started, read back through started(). The last read
 * chapter is stored under "last" plus the book name, here lastSalmos, as a one-based string.
 */
package biblia.em.audio.gratis;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import biblia.em.audio.gratis.teussouber.ComerSobrevieram;
import biblia.em.audio.gratis.teussouber.EsperamCoracao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

public class ChaptersTest extends FreshApp {

    /**
     * Daily 0 is the normal entry. Daily 1 is the entry from the daily verse, which the second
     * test shows finishes the grid when a chapter is tapped.
     */
    static ActivityController<EsperamCoracao> chapters(int daily) {
        Intent intent = new Intent().putExtra("Book", 19).putExtra("BookName", "Salmos").putExtra("Daily", daily);
        return Robolectric.buildActivity(EsperamCoracao.class, intent).setup();
    }

    /**
     * Builds a new row view from the adapter instead of reading a laid-out child, so it works
     * whatever the grid has laid out, and returns the text view inside that row.
     */
    static TextView cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.qpublicouseSaiba);
    }

    /** A book's chapters, the last read one marked; a tap keeps it and opens the reader there */
    @Test
    public void chaptersMarkLastReadAndOpenTheReader() {
        // Chapter "23" sits at grid position 22, since positions are zero-based, so position 22
        // must be the marked cell and its neighbour 21 must not.
        prefs().edit().putString("lastSalmos", "23").apply();
        EsperamCoracao screen = chapters(0).get();
        GridView grid = until(screen.findViewById(R.id.npresentesLamberlhe), cells -> cells.getCount() > 0);
        // Salmos has 150 chapters, and the same count comes back as ChapQuant in the reader
        // intent.
        assertEquals(150, grid.getCount());
        assertEquals(Color.WHITE, cell(grid, 22).getCurrentTextColor());
        assertTrue(grid.isItemChecked(22));
        assertNotEquals(Color.WHITE, cell(grid, 21).getCurrentTextColor());

        View cell = grid.getAdapter().getView(2, null, grid);
        // Tapping position 2 means chapter 3: position plus one is both stored in lastSalmos and
        // sent as Chap.
        grid.performItemClick(cell, 2, grid.getItemIdAtPosition(2));
        assertEquals("3", prefs().getString("lastSalmos", ""));
        Intent reader = started();
        assertEquals(ComerSobrevieram.class.getName(), reader.getComponent().getClassName());
        assertEquals(19, reader.getIntExtra("Book", 0));
        assertEquals(3, reader.getIntExtra("Chap", 0));
        assertEquals(150, reader.getIntExtra("ChapQuant", 0));
        assertEquals("Salmos", reader.getStringExtra("BookName"));
        // With Daily 0 the grid stays under the reader.
        assertFalse(screen.isFinishing());
    }

    /** Opened from the daily entry, the grid leaves the back stack when a chapter opens */
    @Test
    public void dailyEntryLeavesTheGrid() {
        EsperamCoracao screen = chapters(1).get();
        GridView grid = until(screen.findViewById(R.id.npresentesLamberlhe), cells -> cells.getCount() > 0);
        // Position 0 is chapter 1, which is checked after the finishing check.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getItemIdAtPosition(0));
        assertTrue(screen.isFinishing());
        assertEquals(1, started().getIntExtra("Chap", 0));
    }

    /** The chapters title opens the book's rating view; the stars are saved and shown again; it closes when the screen stops */
    @Test
    public void titleRatesTheBook() {
        ActivityController<EsperamCoracao> controller = chapters(0);
        View title = controller.get().getSupportActionBar().getCustomView().findViewById(R.id.pocidenteDisseme);
        assertEquals("Salmos", ((TextView) title).getText().toString());
        title.performClick();
        // latest returns null when no dialog shows, so this cast and the findViewById below fail
        // at once if the title did not open the rating view.
        AlertDialog dialog = (AlertDialog) latest();
        ((RatingBar) dialog.findViewById(R.id.rating_dialog_bar)).setRating(4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // later(0) runs the main looper tasks posted by the positive button before the saved
        // rating is read.
        later(0);
        // The rating is kept under "bookRating" plus the book number, here bookRating19.
        assertEquals(4f, prefs().getFloat("bookRating19", 0), 0f);

        title.performClick();
        dialog = (AlertDialog) latest();
        assertEquals(4f, ((RatingBar) dialog.findViewById(R.id.rating_dialog_bar)).getRating(), 0f);
        // Pausing and stopping the activity must dismiss the dialog opened by the second tap.
        controller.pause().stop();
        assertFalse(dialog.isShowing());
    }
}
