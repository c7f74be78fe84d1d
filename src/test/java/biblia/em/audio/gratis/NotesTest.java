/*
 * Covers the note editor that NoteManager opens from a verse row. edit() fills and saves the open
 * editor dialog. deliver() passes the intent NoteManager then starts to the already running notes
 * screen CereaisMestra, through its controller. Each test checks what is stored afterwards and
 * what the favourites list or notes screen shows, using until() to wait for a list to rebuild.
 */
package biblia.em.audio.gratis;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import biblia.em.audio.gratis.dialogs.NoteManager;
import biblia.em.audio.gratis.teussouber.CereaisMestra;
import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NotesTest extends FreshApp {

    /** Types the text into the open note editor and saves it; returns the text it showed first. */
    private static String edit(String text) {
        AlertDialog editor = (AlertDialog) latest();
        EditText field = editor.findViewById(R.id.note_dialog_text);
        String before = field.getText().toString();
        field.setText(text);
        // The positive button is the save path; the text returned from before the edit lets
        // callers check that the editor opened with the stored note.
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return before;
    }

    /** Hands the intent NoteManager started back to the notes screen, as the system would. */
    private Intent deliver(ActivityController<CereaisMestra> notes) {
        Intent back = started();
        assertEquals(CereaisMestra.class.getName(), back.getComponent().getClassName());
        // newIntent hands the intent to the running activity instead of starting a second one; its
        // "From" extra is 1 after a save and 2 after a deletion in the tests below.
        notes.newIntent(back);
        later(300);
        return back;
    }

    /** A note written from a list is shown with its date on the notes screen, changed and copied there. */
    @Test
    public void noteIsWrittenListedChangedAndCopied() throws Exception {
        // Making verse 1 a favourite puts it on the favourites screen, where the note is written.
        db().toggleFavorite("1");
        PoderosoSacerdote favourites = start(PoderosoSacerdote.class);
        pick(rows(favourites, 2), 1, R.id.note);
        assertEquals("", edit("Deus cria 'tudo'"));
        assertEquals("Deus cria 'tudo'", db().getVerseNote(1));
        // The list rebuilds after the save, so the row is read only once its note text is no
        // longer empty.
        ListView list = until(list(favourites), rows -> text(rows, 1, R.id.ver_note).length() > 0);
        assertEquals("Deus cria 'tudo'", text(list, 1, R.id.ver_note));

        ActivityController<CereaisMestra> notes = Robolectric.buildActivity(CereaisMestra.class).setup();
        list = rows(notes.get(), 2);
        // The notes screen shows the note in double quotes and the date as dd/MM/yyyy.
        assertEquals("\"Deus cria 'tudo'\"", text(list, 1, R.id.ifingiuseSenhor));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()), text(list, 1, R.id.note_date));
        assertEquals("Editar nota", item(menu(list, 1), R.id.note).getTitle().toString());

        pick(list, 1, R.id.note);
        assertEquals("Deus cria 'tudo'", edit("Nota nova"));
        assertEquals(1, deliver(notes).getIntExtra("From", 0));
        assertEquals("Nota salva.", snackbar(notes.get()));
        list = until(list, rows -> text(rows, 1, R.id.ifingiuseSenhor).contains("nova"));
        assertEquals("\"Nota nova\"", text(list, 1, R.id.ifingiuseSenhor));

        // Item 7777 copies the quoted note to the clipboard and confirms with a snackbar.
        pick(list, 1, 7777);
        assertEquals("\"Nota nova\"", clip());
        assertEquals("Copiado", snackbar(notes.get()));
    }

    /** Saving an emptied note deletes it and tells the notes screen; an empty new note stores nothing. */
    @Test
    public void emptiedNoteIsDeletedAndEmptyNoteNotStored() throws Exception {
        db().saveNote(1, "Luz");
        ActivityController<CereaisMestra> notes = Robolectric.buildActivity(CereaisMestra.class).setup();
        pick(rows(notes.get(), 2), 1, R.id.note);
        // Text of only spaces counts as empty, so saving it deletes the stored note.
        assertEquals("Luz", edit("  "));
        assertNull(db().getVerseNote(1));
        assertEquals(2, deliver(notes).getIntExtra("From", 0));
        // After the deletion, one row is left on the notes screen.
        assertEquals(1, rows(notes.get(), 1).getCount());

        // Opens the editor directly for a verse with no note; saving it empty stores nothing and,
        // unlike the deletion above, starts no intent.
        NoteManager.INSTANCE.show(notes.get(), 2, 2);
        assertEquals("", edit(""));
        assertNull(db().getVerseNote(2));
        assertNull(started());
        NoteManager.INSTANCE.release();
    }

    /** A note deleted from a list leaves its row: no "Copiar nota" with the old text on the reused row. */
    @Test
    public void deletedNoteLeavesNoCopyItem() throws Exception {
        db().toggleFavorite("1");
        db().saveNote(1, "Luz");
        PoderosoSacerdote favourites = start(PoderosoSacerdote.class);
        ListView list = rows(favourites, 2);
        assertEquals("Editar nota", item(menu(list, 1), R.id.note).getTitle().toString());
        pick(list, 1, R.id.note);
        edit("");
        // The row is reused, so the wait is for its note view to stop being visible; the menu then
        // offers adding instead of editing and has no copy item.
        list = until(list, rows -> rows.getChildAt(1).findViewById(R.id.ver_note).getVisibility() != View.VISIBLE);
        List<MenuItem> items = menu(list, 1);
        assertNull(item(items, 7777));
        assertEquals("Adicionar nota", item(items, R.id.note).getTitle().toString());
    }
}
