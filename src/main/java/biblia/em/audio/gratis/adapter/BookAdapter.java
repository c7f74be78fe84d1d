/*
 * Cursor adapter for the book cells of the home grid. SimpleCursorAdapter copies the from columns
 * into the to views. newView adds a Holder tag once per inflated cell, so callers can reach the
 * name view with getTag when cells are recycled instead of searching the cell again.
 */
package biblia.em.audio.gratis.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import biblia.em.audio.gratis.R;

/**
 * Book cells of the home grid (layout ministerio_desvarios): binds the from columns to the to
 * views and keeps a Holder as each cell's tag.
 */
public class BookAdapter extends SimpleCursorAdapter {

    public BookAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }

    /** Inflates a cell and tags it with its Holder. */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // super inflates the layout passed to the constructor. If that layout lacks
        // oandavamosTomouos, bookName stays null.
        View cell = super.newView(context, cursor, parent);
        Holder holder = new Holder();
        holder.bookName = cell.findViewById(R.id.oandavamosTomouos);
        cell.setTag(holder);
        return cell;
    }

    /** Views of one book cell. */
    public static class Holder {
        public TextView bookName;
    }
}
