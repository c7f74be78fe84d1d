/*
 * Tests the favourites screen PoderosoSacerdote, the favourite toggle in list context menus, and
 * the options menu shared by the three list screens. Data is seeded straight into the database
 * through db() before a screen starts. rows then waits for a count that includes a header row, so
 * the first verse sits at row 1. Menu entries are read with menu and item, chosen with pick, and
 * outcomes read back from the database and from snackbar text.
 */
package biblia.em.audio.gratis;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import biblia.em.audio.gratis.teussouber.CereaisMestra;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;
import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;
import biblia.em.audio.gratis.teussouber.SeiscentosCoracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavoritesTest extends FreshApp {

    /** A favourite verse is listed, opens the reader, and its menu takes it out of the list. */
    @Test
    public void favouriteIsListedOpensTheReaderAndIsRemoved() throws Exception {
        // toggleFavorite returns true when it turns the favourite on; verse id "1" is Gênesis 1:1.
        assertTrue(db().toggleFavorite("1"));
        PoderosoSacerdote screen = start(PoderosoSacerdote.class);
        // Two rows: the header and the one favourite.
        ListView list = rows(screen, 2);
        // The book and chapter views joined with a space read "Gênesis 1:".
        assertEquals("Gênesis 1:", text(list, 1, R.id.ver_book) + " " + text(list, 1, R.id.ver_chap));

        list.getChildAt(1).performClick();
        Intent reader = started();
        assertEquals(ComerSobrevieram.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("Book", 0));
        assertEquals(1, reader.getIntExtra("Ver", 0));
        // Gênesis has 50 chapters, sent as ChapQuant.
        assertEquals(50, reader.getIntExtra("ChapQuant", 0));

        // The entry's title follows the verse's state: a favourite offers removal.
        assertEquals("Remover dos favoritos", item(menu(list, 1), R.id.fav).getTitle().toString());
        pick(list, 1, R.id.fav);
        assertFalse(db().isFavorite("1"));
        // After removal only the header row is left, and the empty message shows as a snackbar.
        assertEquals(1, rows(screen, 1).getCount());
        assertEquals("Você ainda não tem favoritos.", snackbar(screen));
    }

    /** A verse toggled on from another list's menu shows up as a favourite. */
    @Test
    public void favouriteToggledOnFromTheHighlightsMenu() throws Exception {
        // setMark with colour 3 puts verse 5 on the highlights screen without making it a
        // favourite, so its menu offers to add it.
        db().setMark("5", 3);
        SeiscentosCoracao screen = start(SeiscentosCoracao.class);
        ListView list = rows(screen, 2);
        assertEquals("Adicionar aos favoritos", item(menu(list, 1), R.id.fav).getTitle().toString());
        pick(list, 1, R.id.fav);
        assertEquals("Adicionado aos favoritos", snackbar(screen));
        assertTrue(db().isFavorite("5"));
    }

    /** The three list screens hide their own menu entry and open the other two. */
    @Test
    public void listMenusHideTheirOwnEntryAndOpenTheOthers() throws Exception {
        Class<?>[] screens = {PoderosoSacerdote.class, SeiscentosCoracao.class, CereaisMestra.class};
        // entries[i] is the menu entry for screens[i], so i == j is each screen's own entry.
        int[] entries = {R.id.menu_fav, R.id.menu_high, R.id.menu_notes};

        for (int i = 0; i < 3; i++) {
            Activity screen = start(screens[i].asSubclass(Activity.class));
            RoboMenu menu = new RoboMenu(screen);
            // A RoboMenu filled by the screen's own onCreateOptionsMenu lets visibility be read
            // without a real action bar.
            screen.onCreateOptionsMenu(menu);
            for (int j = 0; j < 3; j++) {
                MenuItem entry = menu.findItem(entries[j]);
                assertEquals(i != j, entry.isVisible());
                if (i != j) {
                    // Each selection starts one screen, and started() takes it off the queue, so
                    // the next check reads the next start.
                    screen.onOptionsItemSelected(entry);
                    assertEquals(screens[j].getName(), started().getComponent().getClassName());
                }
            }
        }
    }
}
