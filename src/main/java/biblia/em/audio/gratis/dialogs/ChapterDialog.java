/*
 * Lets the user pick a chapter of one book from a grid in a single shared dialog. It saves the
 * chosen chapter under the book's "last" key and then starts the reader with the book, chapter,
 * chapter count and name as extras.
 */
package biblia.em.audio.gratis.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

/**
 * Chapter picker of one book: a grid of the numbers 1 to the book's chapter count. The chosen
 * chapter is stored as the book's last one read and opens in the reader.
 */
public class ChapterDialog {

    /**
     * A single shared instance, so only one chapter dialog exists at a time.
     */
    public static final ChapterDialog INSTANCE = new ChapterDialog();

    private Dialog dialog;

    private ChapterDialog() {
    }

    /** Shows the chapters of the book; a tap opens that chapter in ComerSobrevieram. */
    public void show(final Context context, final int bookId, final int chapterCount, final String bookName) {
        // Any earlier dialog is closed first, so a second call replaces it.
        dismiss();
        // A chapterCount of 0 gives an empty grid, and a negative count throws
        // NegativeArraySizeException.
        String[] chapters = new String[chapterCount];
        for (int i = 0; i < chapterCount; i++) {
            // Labels are 1-based: a chapterCount of 3 gives "1", "2" and "3".
            chapters[i] = String.valueOf(i + 1);
        }

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chapters, null);
        GridView grid = view.findViewById(R.id.chapter_dialog_grid);
        grid.setAdapter(new ArrayAdapter<>(context, R.layout.dialog_chapter_cell, chapters));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Grid positions start at 0, so position 0 is chapter 1.
                int chapter = position + 1;
                // The same key the chapters screen writes: "last" plus the book name.
                context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).edit()
                        .putString("last" + bookName, String.valueOf(chapter)).apply();
                // The dialog closes before the reader starts, so it does not stay over the reader.
                dismiss();
                Intent intent = new Intent(context, ComerSobrevieram.class);
                intent.putExtra("Book", bookId);
                intent.putExtra("Chap", chapter);
                // The chapter count is passed along, so the reader does not need to look it up
                // again.
                intent.putExtra("ChapQuant", chapterCount);
                intent.putExtra("BookName", bookName);
                context.startActivity(intent);
            }
        });

        dialog = new AlertDialog.Builder(context, R.style.popupRationaleStyle)
                .setTitle(bookName)
                .setView(view)
                .setNegativeButton(R.string.dialogs_cancel, null)
                .create();
        dialog.show();
    }

    /** Closes the picker if it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reset even when the dialog was already closed, so a later dismiss does nothing.
        dialog = null;
    }
}
