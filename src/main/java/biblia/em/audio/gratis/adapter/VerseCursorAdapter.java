/*
 * Cursor adapter shared by the notes, favourites and highlights lists. newView builds a
 * VerseHolder once per inflated row and stores it as the tag. bindView relies on that tag: it
 * clears the user-note view before SimpleCursorAdapter binds the cursor's columns, so a reused row
 * never keeps another verse's note. A holder field whose id is missing from the row layout stays
 * null.
 */
package biblia.em.audio.gratis.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import biblia.em.audio.gratis.R;

/**
 * Verse rows of the notes, favourites and highlights lists (layouts poderei_convosco and
 * primeira_israel): binds the from columns to the to views and keeps a VerseHolder as each row's
 * tag.
 */
public class VerseCursorAdapter extends SimpleCursorAdapter {

    /**
     * The last argument is the calling screen (2 notes, 0 favourites, 1 highlights); the rows of
     * the three screens are built alike, so it is not used.
     */
    public VerseCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags, int mode) {
        super(context, layout, cursor, from, to, flags);
    }

    /** Inflates a row and tags it with its VerseHolder. */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // super inflates the layout given to the constructor; each lookup below returns null for
        // an id that layout does not contain.
        View row = super.newView(context, cursor, parent);
        VerseHolder holder = new VerseHolder();
        holder.verseText = row.findViewById(R.id.aencarregadosGuardas);
        holder.verseNumber = row.findViewById(R.id.ver_num);
        holder.chapterNumber = row.findViewById(R.id.ver_chap);
        holder.bookName = row.findViewById(R.id.ver_book);
        holder.noteText = row.findViewById(R.id.ver_comment);
        // The notes row shows the user's note in the view its "notas" column is bound to.
        TextView notesView = row.findViewById(R.id.ifingiuseSenhor);
        // Uses ifingiuseSenhor when the layout has it and ver_note otherwise. bindView calls
        // setText on this view without a null check, so every layout used with this adapter must
        // contain one of the two.
        holder.extraText = notesView != null ? notesView : row.findViewById(R.id.ver_note);
        holder.menuButton = row.findViewById(R.id.ver_menu);
        holder.shareButton = row.findViewById(R.id.ver_share);
        row.setTag(holder);
        return row;
    }

    /**
     * Binds a row. The user's note starts empty: the screens fill it only when the verse has one,
     * and a reused row may still hold another verse's note.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((VerseHolder) view.getTag()).extraText.setText("");
        // Runs after the clear, so when a from column is mapped to the same view, the cursor's
        // value replaces the empty text.
        super.bindView(view, context, cursor);
    }

    /** Views of one verse row: noteText is the commentary, extraText the user's note. */
    public static class VerseHolder {
        public TextView verseText;
        public TextView verseNumber;
        public TextView chapterNumber;
        public TextView bookName;
        public TextView noteText;
        public TextView extraText;
        public ImageView menuButton;
        public ImageView shareButton;
    }
}
