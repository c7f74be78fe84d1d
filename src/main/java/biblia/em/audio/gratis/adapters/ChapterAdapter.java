/*
 * Cursor adapter for the chapter cells of a book's grid. SimpleCursorAdapter copies the from
 * columns into the to views. newView adds a ChapterViewHolder tag to each new cell, so code that
 * gets a recycled cell can reach its text view through getTag without another view lookup.
 */
package biblia.em.audio.gratis.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import biblia.em.audio.gratis.R;

/**
 * Chapter cells of a book's grid (layout pisarao_sorte): binds the from columns to the to views
 * and keeps a ChapterViewHolder as each cell's tag.
 */
public class ChapterAdapter extends SimpleCursorAdapter {

    public ChapterAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }

    /** Inflates a cell and tags it with its ChapterViewHolder. */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // super inflates the constructor's layout; chapterText stays null if that layout lacks
        // qpublicouseSaiba.
        View cell = super.newView(context, cursor, parent);
        ChapterViewHolder holder = new ChapterViewHolder();
        holder.chapterText = cell.findViewById(R.id.qpublicouseSaiba);
        cell.setTag(holder);
        return cell;
    }

    /** Views of one chapter cell. */
    public static class ChapterViewHolder {
        public TextView chapterText;
    }
}
