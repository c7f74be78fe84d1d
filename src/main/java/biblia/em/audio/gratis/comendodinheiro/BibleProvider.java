/*
 * Serves every list the app reads from its Bible data: query() matches the Uri against the fixed
 * Uris of BibleContract, asks BibleDatabase for the matching cursor and ties that cursor to the
 * Uri it was asked for. There is no path that writes. The book tabs are split by a page size read
 * from a string resource, so the first-tab and last-tab Uris always cover, between them, the same
 * books as allBooksUri.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import biblia.em.audio.gratis.R;

/**
 * Answers the BibleContract Uris with cursors from BibleDatabase. It only reads. The screens
 * pass their arguments in these slots: for chaptersUri the book id is the sort order; for
 * versesUri the chapter is the selection and the book id the sort order. Each cursor is watched
 * on its Uri, so the loaders reload when BibleDatabase announces a change.
 */
public class BibleProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BibleContract uris = BibleContract.getInstance();
        BibleDatabase database = BibleDatabase.getInstance(getContext());
        database.keepOpen();
        Cursor cursor;

        if (uris.allBooksUri.equals(uri)) {
            // Integer.MAX_VALUE is the open upper end, so every book from the first on is
            // returned.
            cursor = database.getBooks(1, Integer.MAX_VALUE);
        } else if (uris.firstBooksUri.equals(uri)) {
            // The two tab queries meet at the page size: with a page size of 39 this asks for 1
            // and 39, and the next branch asks for 40 and Integer.MAX_VALUE, so no book lands in
            // both tabs.
            cursor = database.getBooks(1, getPageSize());
        } else if (uris.lastBooksUri.equals(uri)) {
            cursor = database.getBooks(getPageSize() + 1, Integer.MAX_VALUE);
        } else if (uris.chaptersUri.equals(uri)) {
            // Integer.parseInt throws NumberFormatException when the caller leaves sortOrder null
            // or non-numeric.
            cursor = database.getChapters(Integer.parseInt(sortOrder));
        } else if (uris.versesUri.equals(uri)) {
            // Both slots must hold numbers here, the chapter in selection and the book id in
            // sortOrder, or parseInt throws.
            cursor = database.getVerses(Integer.parseInt(sortOrder), Integer.parseInt(selection));
        } else if (uris.contentUri.equals(uri)) {
            cursor = database.getNotedVerses();
        } else if (uris.favoritesUri.equals(uri)) {
            cursor = database.getFavorites();
        } else if (uris.highlightsUri.equals(uri)) {
            cursor = database.getHighlights();
        } else {
            // A Uri that matches none of the contract's Uris fails here, before any cursor is
            // created.
            throw new IllegalArgumentException("Unknown Uri " + uri);
        }

        // The cursor is tied to the exact Uri it was asked for, so only a change reported on that
        // Uri reloads it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    // Books up to the page size are the first tab, the others the second.
    private int getPageSize() {
        // The resource must hold a plain integer; any other text makes both tab queries throw
        // NumberFormatException.
        return Integer.parseInt(getContext().getString(R.string.yacreditavaEscrito));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are never done: insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
