/*
 * Tests highlight marks. One test sets a colour from the favourites screen's context menu; the
 * other removes a mark on the highlights screen SeiscentosCoracao. Marks are checked in the
 * database through the mark column of getVerses(1, 1), and on screen through each row's background
 * colour. As the asserts pair them, mark "0" means none, 2 is blue, 6 yellow and 9 green.
 */
package biblia.em.audio.gratis;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import org.junit.Test;

import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;
import biblia.em.audio.gratis.teussouber.SeiscentosCoracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HighlightsTest extends FreshApp {

    /** Mark column of a verse of Gênesis 1 (verse ids 1..31). */
    private String mark(int verseId) {
        Cursor verses = db().getVerses(1, 1);
        // Verse ids 1 to 31 sit at cursor positions 0 to 30, hence verseId - 1.
        verses.moveToPosition(verseId - 1);
        String mark = verses.getString(verses.getColumnIndex("mark"));
        // Closed before returning, since only the string is kept.
        verses.close();
        return mark;
    }

    private int color(int colorResource) {
        return ContextCompat.getColor(app, colorResource);
    }

    /** "Destacar" opens the colour sheet; a colour marks the verse and colours its row. */
    @Test
    public void colourSheetMarksTheVerse() throws Exception {
        // Two favourites give three rows: the header, verse 1 and verse 2, so row 2 is verse 2.
        db().toggleFavorite("1");
        db().toggleFavorite("2");
        PoderosoSacerdote screen = start(PoderosoSacerdote.class);
        ListView list = rows(screen, 3);
        assertEquals("Destacar", item(menu(list, 2), R.id.mark).getTitle().toString());
        pick(list, 2, R.id.mark);

        Dialog sheet = latest();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.blue).performClick();
        // Choosing a colour must close the sheet.
        assertFalse(sheet.isShowing());
        assertEquals("Versículo destacado", snackbar(screen));
        // Only verse 2 changes; verse 1 keeps "0".
        assertEquals("0", mark(1));
        assertEquals("2", mark(2));
        int blue = color(R.color.helper_soft_blue);
        // The row's colour changes after the database write, so the test waits until row 2 shows
        // blue.
        list = until(list, rows -> ((ColorDrawable) rows.getChildAt(2).getBackground()).getColor() == blue);
        assertEquals(blue, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
    }

    /** The highlights screen lists marked verses in their colour; "Remover destaque" clears the mark. */
    @Test
    public void highlightsScreenRemovesAMark() throws Exception {
        assertTrue(db().setMark("1", 6));
        assertTrue(db().setMark("3", 9));
        SeiscentosCoracao screen = start(SeiscentosCoracao.class);
        ListView list = rows(screen, 3);
        // Rows follow verse order: row 1 is verse 1 in yellow and row 2 is verse 3 in green.
        assertEquals(color(R.color.helper_soft_yellow), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertEquals(color(R.color.helper_soft_green), ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        assertEquals("Remover destaque", item(menu(list, 1), R.id.mark).getTitle().toString());

        pick(list, 1, R.id.mark);
        assertEquals("Destaque removido", snackbar(screen));
        // Removal writes "0" to verse 1, verse 3 keeps 9, and the list drops to the header plus
        // one row.
        assertEquals("0", mark(1));
        assertEquals("9", mark(3));
        assertEquals(2, rows(screen, 2).getCount());
    }
}
