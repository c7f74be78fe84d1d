/*
 * Checks the chapter reader ComerSobrevieram: verse rows and their optional parts, the toggles
 * stored in prefs(), moving between chapters and books, the chapter picker, search and text size.
 * Chapter changes are checked through the intent started, which assertOpens() compares with the
 * expected book number, chapter, chapter count and book name. The reader also stores the chapter
 * it opens under "last" plus the book name. Each open() starts a fresh reader with those four
 * values, so one test can check several places.
 */
package biblia.em.audio.gratis;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import org.junit.Before;
import org.junit.Test;

import biblia.em.audio.gratis.adapters.VerseAdapter;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReaderTest extends FreshApp {

    /** The database opened as the home screen opens it before any chapter */
    @Before
    public void openedByHome() {
        db().open();
    }

    /**
     * Missing extras read as 0 or null, so an intent without them fails here.
     */
    private static void assertOpens(Intent intent, int book, int chapter, int count, String name) {
        assertEquals(ComerSobrevieram.class.getName(), intent.getComponent().getClassName());
        assertEquals(book, intent.getIntExtra("Book", 0));
        assertEquals(chapter, intent.getIntExtra("Chap", 0));
        assertEquals(count, intent.getIntExtra("ChapQuant", 0));
        assertEquals(name, intent.getStringExtra("BookName"));
    }

    /** Each verse shows its number, text, heading, commentary and the user's note */
    @Test
    public void versesShowHeadingCommentaryAndNote() {
        db().saveNote(1, "Minha nota");
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        // Genesis 1 has 31 verses, so the list holds 31 rows.
        assertEquals(31, rows(reader, 31).getCount());
        assertEquals("Gênesis 1", ((TextView) reader.getSupportActionBar().getCustomView().findViewById(R.id.pocidenteDisseme)).getText().toString());
        VerseAdapter.ViewHolder first = row(reader, 0);
        assertEquals("1", first.number.getText().toString());
        assertEquals("No princípio, criou Deus os céus e a terra.", first.text.getText().toString());
        assertEquals(View.VISIBLE, first.heading.getVisibility());
        assertEquals("A criação", first.heading.getText().toString());
        assertEquals(View.VISIBLE, first.comment.getVisibility());
        assertTrue(first.comment.getText().toString().startsWith("No princípio: a Bíblia"));
        // The note comes from storage, not the layout: verse 1 was given one before the reader
        // opened.
        assertEquals(View.VISIBLE, first.note.getVisibility());
        assertEquals("Minha nota", first.note.getText().toString());
        VerseAdapter.ViewHolder second = row(reader, 1);
        // Verse 2 has no heading, commentary or note, so those views are gone rather than left
        // empty.
        assertEquals(View.GONE, second.heading.getVisibility());
        assertEquals(View.GONE, second.comment.getVisibility());
        assertEquals(View.GONE, second.note.getVisibility());
    }

    /** The buttons hide commentary, notes and numbers, and the choice is kept for the next chapter */
    @Test
    public void buttonsHideCommentaryNotesAndNumbers() {
        db().saveNote(1, "Minha nota");
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        reader.findViewById(R.id.comments).performClick();
        reader.findViewById(R.id.notes).performClick();
        reader.findViewById(R.id.numbers).performClick();
        VerseAdapter.ViewHolder first = row(reader, 0);
        assertEquals(View.GONE, first.comment.getVisibility());
        assertEquals(View.GONE, first.note.getVisibility());
        // Hidden numbers are INVISIBLE, not GONE, so the space they take is kept; headings stay
        // visible under all three buttons.
        assertEquals(View.INVISIBLE, first.number.getVisibility());
        assertEquals(View.VISIBLE, first.heading.getVisibility());
        assertFalse(prefs().getBoolean("showComments", true) || prefs().getBoolean("showNotes", true) || prefs().getBoolean("showNumbers", true));
        // The choices are read again when a new reader opens, so chapter 2 hides commentary too.
        assertEquals(View.GONE, row(open(1, 2, 50, "Gênesis"), 6).comment.getVisibility());

        // Each button toggles, so a second click turns commentary back on.
        reader.findViewById(R.id.comments).performClick();
        assertEquals(View.VISIBLE, row(reader, 0).comment.getVisibility());
    }

    /** Rule: with no note stored, the notes button keeps notes on */
    @Test
    public void notesToggleNeedsAStoredNote() {
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        reader.findViewById(R.id.notes).performClick();
        // showNotes reads as true when unset, so the check holds as long as the click stored no
        // false.
        assertTrue(prefs().getBoolean("showNotes", true));
    }

    /** Previous and next chapter by the buttons and by swiping the verses */
    @Test
    public void previousAndNextByButtonsAndSwipe() {
        ComerSobrevieram reader = open(1, 2, 50, "Gênesis");
        reader.findViewById(R.id.next).performClick();
        assertOpens(started(), 1, 3, 50, "Gênesis");
        // The chapter is stored as a string under "last" plus the book name, so "lastGênesis"
        // holds "3" for chapter 3.
        assertEquals("3", prefs().getString("lastGênesis", null));
        reader.findViewById(R.id.prev).performClick();
        assertOpens(started(), 1, 1, 50, "Gênesis");
        // A swipe with coordinates 400 then 100 opens the next chapter, and 100 then 400 the
        // previous one, as the buttons do.
        swipe(rows(reader, -1), 400, 100, 0);
        assertOpens(started(), 1, 3, 50, "Gênesis");
        swipe(rows(reader, -1), 100, 400, 0);
        assertOpens(started(), 1, 1, 50, "Gênesis");
    }

    /** Rule: next and previous cross into the neighbouring book, and stop before the first and after the last book */
    @Test
    public void nextAndPreviousCrossBooksAndStopAtTheEnds() {
        // Malaquias is book 39 with 4 chapters, so the next chapter after its last is Mateus, book
        // 40, chapter 1 of 28; going back from there gives Malaquias chapter 4 and stores it.
        open(39, 4, 4, "Malaquias").findViewById(R.id.next).performClick();
        assertOpens(started(), 40, 1, 28, "Mateus");
        assertEquals("1", prefs().getString("lastMateus", null));
        open(40, 1, 28, "Mateus").findViewById(R.id.prev).performClick();
        assertOpens(started(), 39, 4, 4, "Malaquias");
        assertEquals("4", prefs().getString("lastMalaquias", null));
        open(1, 1, 50, "Gênesis").findViewById(R.id.prev).performClick();
        // Before Gênesis 1 and after Apocalipse 22, no activity starts at all.
        assertNull(started());
        open(66, 22, 22, "Apocalipse").findViewById(R.id.next).performClick();
        assertNull(started());
    }

    /** The chapter picker, from the title and from the menu, opens the chosen chapter */
    @Test
    public void chapterPickerOpensTheChosenChapter() {
        ComerSobrevieram reader = open(43, 3, 21, "João");
        reader.getSupportActionBar().getCustomView().findViewById(R.id.pocidenteDisseme).performClick();
        GridView grid = latest().findViewById(R.id.chapter_dialog_grid);
        assertEquals(21, grid.getAdapter().getCount());
        // Grid positions are zero-based: position 4 is chapter 5 and position 0 is chapter 1,
        // among 21 items for João's 21 chapters.
        grid.performItemClick(null, 4, 4);
        assertOpens(started(), 43, 5, 21, "João");
        assertEquals("5", prefs().getString("lastJoão", null));
        // The menu's chapters item opens the same grid dialog as tapping the title.
        shadowOf(reader).clickMenuItem(R.id.chapters);
        ((GridView) latest().findViewById(R.id.chapter_dialog_grid)).performItemClick(null, 0, 0);
        assertOpens(started(), 43, 1, 21, "João");
    }

    /** Searching filters the chapter's verses; one letter shows them all, clearing restores them; a list rebuilt by a button still filters */
    @Test
    public void searchFiltersTheChapter() {
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        reader.findViewById(R.id.uprostrareiImpoelhe).performClick();
        idle();
        SearchView search = (SearchView) find(reader.getWindow().getDecorView(), SearchView.class::isInstance);
        search.setQuery("luz", false);
        // "luz" matches 4 of the 31 verses, and each match must contain the query in its text.
        assertEquals(4, rows(reader, 4).getCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(row(reader, i).text.getText().toString().contains("luz"));
        }
        search.setQuery("zzz", false);
        assertEquals(0, rows(reader, 0).getCount());
        // With no match, the list's empty view is shown.
        assertEquals(View.VISIBLE, reader.findViewById(android.R.id.empty).getVisibility());
        search.setQuery("z", false);
        // A single letter does not filter, so "z" shows all 31 verses even though "zzz" matched
        // none.
        assertEquals(31, rows(reader, 31).getCount());
        search.setQuery("luz", false);
        assertEquals(4, rows(reader, 4).getCount());
        search.setQuery("", false);
        assertEquals(31, rows(reader, 31).getCount());
        // The numbers button rebuilds the list, and a search typed afterwards must still filter
        // the new one.
        reader.findViewById(R.id.numbers).performClick();
        rows(reader, 31);
        search.setQuery("luz", false);
        assertEquals(4, rows(reader, 4).getCount());
    }

    /** A text size chosen in the reader reopens the chapter at that size (settings: SettingsTest) */
    @Test
    public void textSizeFromTheReader() {
        ComerSobrevieram reader = open(19, 23, 150, "Salmos");
        float normal = row(reader, 0).text.getTextSize();
        // Picking item 3 from the list this opens stores fontSize 3, and the reader closes and
        // starts the same chapter again so the new size applies.
        reader.findViewById(R.id.text).performClick();
        ((AlertDialog) latest()).getListView().performItemClick(null, 3, 3);
        assertEquals(3, prefs().getInt("fontSize", 0));
        assertTrue(reader.isFinishing());
        Intent again = started();
        assertOpens(again, 19, 23, 150, "Salmos");
        ComerSobrevieram larger = open(again);
        // Size 3 gives a font scale of 1.3 in the reopened reader's configuration, and its verse
        // text grows by more than 1.2 times.
        assertEquals(1.3f, larger.getResources().getConfiguration().fontScale, 0.001f);
        assertTrue(row(larger, 0).text.getTextSize() > normal * 1.2f);
    }
}
