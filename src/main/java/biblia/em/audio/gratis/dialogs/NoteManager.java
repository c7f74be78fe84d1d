/*
 * Edits the note of one verse in a single shared dialog. show() loads any existing note from
 * BibleDatabase into an EditText, and the Save and Delete buttons write or remove it. notifyCaller
 * then brings the reader or the notes screen back to the front with a "From" result. Other callers
 * get no intent and rely on the provider's change report.
 */
package biblia.em.audio.gratis.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.comendodinheiro.BibleDatabase;
import biblia.em.audio.gratis.teussouber.CereaisMestra;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

/**
 * Note editor of one verse: writes, changes or deletes the user's note through BibleDatabase,
 * which stores it with the date. The calling screen is then told through its onNewIntent.
 */
public class NoteManager {

    public static final NoteManager INSTANCE = new NoteManager();

    /** "From" values the calling screen receives: 1 the note was saved, 2 it was deleted. */
    private static final int NOTE_SAVED = 1;
    private static final int NOTE_DELETED = 2;

    private Dialog dialog;

    private NoteManager() {
    }

    /**
     * Opens the editor with the verse's note, if any. from is the caller: 0 reader, 1 favourites,
     * 2 notes, 3 highlights.
     */
    public void show(final Context context, final int verseId, final int from) {
        // Any editor still open from an earlier call is closed before the new one is built.
        release();
        final BibleDatabase database = BibleDatabase.getInstance(context);
        // null means the verse has no note yet.
        final String note = database.getVerseNote(verseId);

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note, null);
        final EditText noteText = view.findViewById(R.id.note_dialog_text);
        if (note != null) {
            noteText.setText(note);
            // Puts the cursor after the existing text, so typing continues the note.
            noteText.setSelection(note.length());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.popupRationaleStyle)
                .setTitle(R.string.note_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.note_dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Surrounding spaces are trimmed, so a note of only spaces counts as
                        // empty.
                        String text = noteText.getText().toString().trim();
                        // Saving an emptied note deletes it; an empty new note stores nothing.
                        if (!text.isEmpty()) {
                            database.saveNote(verseId, text);
                            notifyCaller(context, from, NOTE_SAVED);
                        } else if (note != null) {
                            database.deleteNote(verseId);
                            notifyCaller(context, from, NOTE_DELETED);
                        }
                    }
                })
                .setNegativeButton(R.string.dialogs_cancel, null);
        // A Delete button is offered only when there is a stored note to remove.
        if (note != null) {
            builder.setNeutralButton(R.string.note_dialog_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    database.deleteNote(verseId);
                    notifyCaller(context, from, NOTE_DELETED);
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    /** Closes the editor if it is showing. */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Brings the calling screen back with "From" so its onNewIntent shows the message and reloads
     * the list. Only the reader and the notes screen have onNewIntent; the favourites and
     * highlights lists reload when the provider reports the change.
     */
    private void notifyCaller(Context context, int from, int result) {
        Class<?> screen;
        // Only callers 0 and 2 are sent an intent; for a from of 1 or 3, the method returns
        // without starting anything.
        if (from == 0) {
            screen = ComerSobrevieram.class;
        } else if (from == 2) {
            screen = CereaisMestra.class;
        } else {
            return;
        }

        Intent intent = new Intent(context, screen);
        // The screen keeps this intent (setIntent), so it carries the screen's own extras too.
        if (context instanceof Activity) {
            // The caller's extras are copied first, so the extra "From" set next replaces any
            // "From" the caller already had.
            intent.putExtras(((Activity) context).getIntent());
        }
        intent.putExtra("From", result);
        // With SINGLE_TOP and CLEAR_TOP together, a running instance of the screen is brought to
        // the front and gets onNewIntent instead of a new instance being created, and any
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
