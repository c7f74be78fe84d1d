/*
 * Wraps one SQLite database behind a single application-wide object that screens open and close by
 * count and that queries reopen on demand. Reads return raw cursors, or single strings through
 * queryString. Verse edits (favourite, mark, note) write and then call notifyVerseChange, so
 * observers of the verses, notes, favourites and highlights Uris reload. Notes are stored under
 * book number, chapter and verse number, so the note methods first turn a verse id into that key
 * with getVerseKey. The nested OpenHelper builds the schema and data on first open by running the
 * asset script statement by statement.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Bible database: books, verses with their favourite flag and highlight mark, headings,
 * commentary and the user's notes. It is created on first open from the script assets/bible.sql.
 * Book ids are 1..66 in canonical order; headings, commentary and notes are keyed by the book
 * number (getBookNumber), the chapter and the verse number. Every change is announced on the
 * BibleContract Uris, so the lists reload.
 */
public class BibleDatabase {

    private static final String TAG = "BibleDatabase";
    private static final String DATABASE_NAME = "bible.db";
    private static final int DATABASE_VERSION = 1;
    private static final String SCRIPT = "bible.sql";

    // The verse columns every verse cursor carries.
    private static final String VERSE_COLUMNS = "v._id, v.libro, v.capitulo, v.numero, v.texto, v.mark, v.bis";

    private static BibleDatabase instance;

    private final Context context;
    private final OpenHelper helper;
    // Screens that called open() and have not yet called close().
    private int openCount;
    // Set once the content provider has used the database: from then on it stays open.
    private boolean keptOpen;

    private BibleDatabase(Context context) {
        // Only the application context is kept, so the shared object does not hold a screen alive.
        this.context = context.getApplicationContext();
        this.helper = new OpenHelper(this.context);
    }

    /** Returns the one instance for the application. */
    public static synchronized BibleDatabase getInstance(Context context) {
        // The context of the first call wins; the argument of later calls is ignored.
        if (instance == null) {
            instance = new BibleDatabase(context);
        }
        return instance;
    }

    /** Opens the database for a screen, creating it on the very first open. */
    public synchronized void open() {
        // The count goes up before the open, so each open() must be matched by exactly one
        // close().
        openCount++;
        helper.getWritableDatabase();
    }

    /**
     * Releases the database for the screen named caller; closes it when no screen holds it and
     * the content provider has not used it.
     */
    public synchronized void close(String caller) {
        // The guard keeps an extra close() from taking the count below zero; e.g. open, open,
        // close, close, close leaves 0, not -1.
        if (openCount > 0) {
            openCount--;
        }
        Log.d(TAG, "close by " + caller + ", still open for " + openCount);
        // Example: two screens open gives 2; the first close leaves 1 and the database open; the
        // second brings 0 and closes it, unless keepOpen was called.
        if (openCount == 0 && !keptOpen) {
            helper.close();
        }
    }

    /**
     * Keeps the database open for the content provider, which lives as long as the app and whose
     * cursors the loaders read on their own threads.
     */
    synchronized void keepOpen() {
        // There is no way back to false, so from here on close() only updates the count.
        keptOpen = true;
    }

    // The queries below reopen the database when it was closed.
    private SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper reopens a closed database here, outside the count, so a query after the
        // last close() leaves it open until a later close() finds the count at zero.
        return helper.getWritableDatabase();
    }

    /** Books with ids from firstId to lastId: _id, nombre. */
    Cursor getBooks(int firstId, int lastId) {
        // BETWEEN includes both ends, e.g. 1 and 39 return 39 books; a firstId above lastId
        // returns none.
        return getDatabase().rawQuery("SELECT _id, nombre FROM libros WHERE _id BETWEEN ? AND ? ORDER BY _id",
                new String[]{String.valueOf(firstId), String.valueOf(lastId)});
    }

    /** One row per chapter of the book: _id and capitulo, both the chapter number. */
    Cursor getChapters(int bookId) {
        // Built in memory from the chapter count, not from a table: a book with 3 chapters gives
        // rows (1,1), (2,2), (3,3), and an unknown book gives an empty cursor.
        MatrixCursor chapters = new MatrixCursor(new String[]{"_id", "capitulo"});
        int count = getChapterCount(bookId);
        for (int chapter = 1; chapter <= count; chapter++) {
            chapters.addRow(new Object[]{chapter, chapter});
        }
        return chapters;
    }

    /** The verses of one chapter. */
    public Cursor getVerses(int bookId, int chapter) {
        return getDatabase().rawQuery("SELECT " + VERSE_COLUMNS + " FROM versiculos v"
                        + " WHERE v.libro = ? AND v.capitulo = ? ORDER BY v.numero",
                new String[]{String.valueOf(bookId), String.valueOf(chapter)});
    }

    /** The verses of one chapter whose text contains query. */
    public Cursor searchVerses(int bookId, int chapter, String query) {
        // The query is wrapped in % so it matches anywhere in the text. SQLite's LIKE ignores case
        // only for ASCII letters, and a % or _ in query also acts as a wildcard.
        return getDatabase().rawQuery("SELECT " + VERSE_COLUMNS + " FROM versiculos v"
                        + " WHERE v.libro = ? AND v.capitulo = ? AND v.texto LIKE ? ORDER BY v.numero",
                new String[]{String.valueOf(bookId), String.valueOf(chapter), "%" + query + "%"});
    }

    /** Verses that have a note of the user, with the note (notas) and its date. */
    Cursor getNotedVerses() {
        // Notes are keyed by book number, so libros turns the verse's book id into numero. The
        // inner joins drop verses without a note, and the two extra columns follow the usual
        // seven.
        return getDatabase().rawQuery("SELECT " + VERSE_COLUMNS + ", n.notas, n.date FROM versiculos v"
                + " JOIN libros l ON l._id = v.libro"
                + " JOIN notas n ON n.libro = l.numero AND n.capitulo = v.capitulo AND n.numero = v.numero"
                + " ORDER BY v._id", null);
    }

    /** Verses marked as favourites. */
    Cursor getFavorites() {
        return getDatabase().rawQuery("SELECT " + VERSE_COLUMNS + " FROM versiculos v"
                + " WHERE v.favorito = 1 ORDER BY v._id", null);
    }

    /** Verses with a highlight colour. */
    Cursor getHighlights() {
        // A NULL mark fails <> 0 as well, so only verses with a non-zero colour come back.
        return getDatabase().rawQuery("SELECT " + VERSE_COLUMNS + " FROM versiculos v"
                + " WHERE v.mark <> 0 ORDER BY v._id", null);
    }

    /** Name of the book, or null when there is no such book. */
    public String getBookName(int bookId) {
        return queryString("SELECT nombre FROM libros WHERE _id = ?", String.valueOf(bookId));
    }

    /** Canonical number of the book, the key of its headings, commentary and notes (0 when unknown). */
    public int getBookNumber(int bookId) {
        String number = queryString("SELECT numero FROM libros WHERE _id = ?", String.valueOf(bookId));
        // queryString gives null both for no row and for a NULL column, and both become 0; a
        // non-numeric value makes parseInt throw.
        return number == null ? 0 : Integer.parseInt(number);
    }

    /** Number of chapters of the book (0 when unknown). */
    public int getChapterCount(int bookId) {
        String count = queryString("SELECT capitulos FROM libros WHERE _id = ?", String.valueOf(bookId));
        return count == null ? 0 : Integer.parseInt(count);
    }

    /** Section heading shown above the verse, or null. */
    public String getHeading(int bookNumber, int chapter, int verse) {
        return queryString("SELECT titulo FROM titulos WHERE libro = ? AND capitulo = ? AND numero = ?",
                String.valueOf(bookNumber), String.valueOf(chapter), String.valueOf(verse));
    }

    /** Commentary of the verse (simple HTML), or null. */
    public String getCommentary(int bookNumber, int chapter, int verse) {
        return queryString("SELECT comentario FROM comentarios WHERE libro = ? AND capitulo = ? AND numero = ?",
                String.valueOf(bookNumber), String.valueOf(chapter), String.valueOf(verse));
    }

    /** The user's note on the verse as "text|date", or null. */
    public String getNote(int bookNumber, int chapter, int verse) {
        // In SQL, || yields NULL when either side is NULL, so a note without a date reads as null,
        // just like no note at all.
        return queryString("SELECT notas || '|' || date FROM notas WHERE libro = ? AND capitulo = ? AND numero = ?",
                String.valueOf(bookNumber), String.valueOf(chapter), String.valueOf(verse));
    }

    /** All notes of the user. */
    public Cursor getNotes() {
        return getDatabase().rawQuery("SELECT _id, libro, capitulo, numero, notas, date FROM notas", null);
    }

    /** Adds the verse to the favourites or takes it out; true when it is now a favourite. */
    public boolean toggleFavorite(String verseId) {
        // 1 - favorito flips 0 to 1 and 1 to 0. An unknown id updates no row; observers are still
        // notified, and the result then reads false.
        getDatabase().execSQL("UPDATE versiculos SET favorito = 1 - favorito WHERE _id = ?", new Object[]{verseId});
        notifyVerseChange();
        return isFavorite(verseId);
    }

    /** Whether the verse is a favourite. */
    public boolean isFavorite(String verseId) {
        // The column is compared as text, so only the value 1 counts as a favourite.
        return "1".equals(queryString("SELECT favorito FROM versiculos WHERE _id = ?", verseId));
    }

    /** Sets the highlight colour id of the verse, 0 to clear it; true when the verse is now marked. */
    public boolean setMark(String verseId, int colorId) {
        ContentValues values = new ContentValues();
        values.put("mark", colorId);
        int rows = getDatabase().update("versiculos", values, "_id = ?", new String[]{verseId});
        notifyVerseChange();
        // Example: colour 3 on an existing verse gives true, colour 0 gives false, and an unknown
        // id gives false because no row changed.
        return rows > 0 && colorId != 0;
    }

    /**
     * A random verse: [0] verse number, [1] book id, [2] chapter, [3] book name, [4] verse text.
     * Empty when there are no verses.
     */
    public ArrayList<String> getRandomVerse() {
        ArrayList<String> verse = new ArrayList<>();
        // ORDER BY RANDOM() sorts every joined row to pick one, so the cost grows with the number
        // of verses.
        Cursor cursor = getDatabase().rawQuery("SELECT v.numero, v.libro, v.capitulo, l.nombre, v.texto"
                + " FROM versiculos v JOIN libros l ON l._id = v.libro ORDER BY RANDOM() LIMIT 1", null);
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < 5; i++) {
                    // The five columns are read as text in select order, so numbers arrive as
                    // decimal strings, e.g. "16" for a verse number.
                    verse.add(cursor.getString(i));
                }
            }
        } finally {
            cursor.close();
        }
        return verse;
    }

    /** Text of the user's note on the verse, or null. */
    public String getVerseNote(int verseId) {
        // Null when the verse id is unknown, so there is no key to look a note up by.
        String[] key = getVerseKey(verseId);
        if (key == null) {
            return null;
        }
        return queryString("SELECT notas FROM notas WHERE libro = ? AND capitulo = ? AND numero = ?", key);
    }

    /** Stores the user's note on the verse with today's date, replacing an earlier one. */
    public void saveNote(int verseId, String text) {
        String[] key = getVerseKey(verseId);
        if (key == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The key parts come back as text from getVerseKey and are stored here as integers.
        values.put("libro", Integer.parseInt(key[0]));
        values.put("capitulo", Integer.parseInt(key[1]));
        values.put("numero", Integer.parseInt(key[2]));
        values.put("notas", text);
        // Day/month/four-digit year; Locale.US keeps ASCII digits whatever the device language.
        values.put("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
        // With CONFLICT_REPLACE, a row that breaks a unique constraint of notas is deleted before
        // the new one is inserted.
        getDatabase().insertWithOnConflict("notas", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyVerseChange();
    }

    /** Deletes the user's note on the verse. */
    public void deleteNote(int verseId) {
        String[] key = getVerseKey(verseId);
        if (key == null) {
            return;
        }
        // The key serves directly as the where arguments, in the order libro, capitulo, numero,
        // which is the order getVerseKey returns.
        getDatabase().delete("notas", "libro = ? AND capitulo = ? AND numero = ?", key);
        notifyVerseChange();
    }

    // Book number, chapter and verse number of a verse id, the key of its note; null when unknown.
    private String[] getVerseKey(int verseId) {
        // Joins libros to turn the verse's book id into its book number, the key that notes use.
        Cursor cursor = getDatabase().rawQuery("SELECT l.numero, v.capitulo, v.numero FROM versiculos v"
                + " JOIN libros l ON l._id = v.libro WHERE v._id = ?", new String[]{String.valueOf(verseId)});
        try {
            if (cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    // First column of the first row, or null when there is no row.
    private String queryString(String sql, String... args) {
        Cursor cursor = getDatabase().rawQuery(sql, args);
        try {
            // Only the first column of the first row is read; any later rows are ignored.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // Favourites, marks and notes show in the reader and in the three lists: all of them reload.
    private void notifyVerseChange() {
        BibleContract uris = BibleContract.getInstance();
        ContentResolver resolver = context.getContentResolver();
        // Books and chapters are not notified, since none of these edits changes them.
        resolver.notifyChange(uris.versesUri, null);
        resolver.notifyChange(uris.contentUri, null);
        resolver.notifyChange(uris.favoritesUri, null);
        resolver.notifyChange(uris.highlightsUri, null);
    }

    /** Creates the database from the script in the assets and records the number of books. */
    private static class OpenHelper extends SQLiteOpenHelper {

        private final Context context;

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All script statements run in one transaction. If any throws, the transaction ends
            // without being marked successful, nothing stays, and the exception leaves onCreate,
            // so creation is tried again on the next open.
            db.beginTransaction();
            try {
                for (String statement : readScript()) {
                    db.execSQL(statement);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // COUNT(*) always returns one row, so moveToFirst needs no check. The total goes to
            // the BiblePreferences file under bookTotal, and apply writes it in the background.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM libros", null);
            try {
                cursor.moveToFirst();
                context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).edit()
                        .putInt("bookTotal", cursor.getInt(0)).apply();
            } finally {
                cursor.close();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists.
        }

        /**
         * Reads the script and splits it into statements at each ';' outside quotes. Lines that
         * start with "--" are comments.
         */
        private List<String> readScript() {
            List<String> statements = new ArrayList<>();
            StringBuilder statement = new StringBuilder();
            // Kept across lines, so a string that spans lines keeps its ';' and any of its lines
            // that start with --.
            boolean inQuote = false;
            try (InputStream in = context.getAssets().open(SCRIPT);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only whole lines starting with -- outside a string are skipped; a -- after
                    // code on the same line stays in the statement.
                    if (!inQuote && line.trim().startsWith("--")) {
                        continue;
                    }
                    for (char c : line.toCharArray()) {
                        if (c == '\'') {
                            // A doubled quote inside a string toggles twice and leaves the state
                            // unchanged, e.g. 'it''s; ok' keeps its ';' inside the statement.
                            inQuote = !inQuote;
                        }
                        if (c == ';' && !inQuote) {
                            if (statement.toString().trim().length() > 0) {
                                statements.add(statement.toString().trim());
                            }
                            // The ';' itself is not kept, and empty pieces such as those from ';;'
                            // add nothing.
                            statement.setLength(0);
                        } else {
                            statement.append(c);
                        }
                    }
                    // Line breaks are kept, so the last token of one line cannot merge with the
                    // first token of the next.
                    statement.append('\n');
                }
                // Text after the last ';' still runs as a statement.
                if (statement.toString().trim().length() > 0) {
                    statements.add(statement.toString().trim());
                }
            } catch (IOException e) {
                // onCreate cannot throw IOException, so the failure is rethrown unchecked and
                // opening the database fails.
                throw new IllegalStateException("Cannot read " + SCRIPT, e);
            }
            return statements;
        }
    }
}
