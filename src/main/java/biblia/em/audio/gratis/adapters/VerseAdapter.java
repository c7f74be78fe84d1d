/*
 * Cursor adapter for the reader's verse rows. SimpleCursorAdapter copies the from columns into the
 * to views. newView creates one ViewHolder per inflated row and stores it as the row's tag, so
 * callers can set the number, text, commentary, note, heading and icons of a recycled row through
 * getTag.
 */
package biblia.em.audio.gratis.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import biblia.em.audio.gratis.R;

/**
 * Verse rows of the reader (layout ministravam_sabedoria): binds the from columns to the to views
 * and keeps a ViewHolder as each row's tag.
 */
public class VerseAdapter extends SimpleCursorAdapter {

    public VerseAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }

    /** Inflates a row and tags it with its ViewHolder. */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // super inflates the constructor's layout. Every lookup below returns null for an id that
        // layout lacks, so code using the holder must allow for missing views.
        View row = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        holder.number = row.findViewById(R.id.anaqueleSerao);
        holder.text = row.findViewById(R.id.aencarregadosGuardas);
        holder.comment = row.findViewById(R.id.verse_comment);
        holder.note = row.findViewById(R.id.verse_note);
        holder.heading = row.findViewById(R.id.verse_heading);
        holder.menuIcon = row.findViewById(R.id.verse_menu);
        holder.shareIcon = row.findViewById(R.id.verse_share);
        // The tag is set only here; a row that did not come from newView has no holder.
        row.setTag(holder);
        return row;
    }

    /** Views of one verse row: comment is the commentary, note the user's note. */
    public static class ViewHolder {
        public TextView number;
        public TextView text;
        public TextView comment;
        public TextView note;
        public TextView heading;
        public ImageView menuIcon;
        public ImageView shareIcon;
    }
}
