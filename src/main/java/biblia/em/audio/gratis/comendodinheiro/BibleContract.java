package biblia.em.audio.gratis.comendodinheiro;

import android.net.Uri;

/**
 * The content Uris of the Bible data, answered by BibleProvider. One object holds them, and every
 * call of getInstance returns that object, so the screens may compare the Uris with ==.
 */
public class BibleContract {

    /** Authority of BibleProvider, as declared in the manifest. */
    public static final String AUTHORITY = "biblia.em.audio.gratis.provider";

    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    // Created after BASE_URI, which its fields use.
    private static final BibleContract INSTANCE = new BibleContract();

    // Books: all of them, those up to the page size (first tab) and those after it (second tab).
    public final Uri allBooksUri = Uri.withAppendedPath(BASE_URI, "books");
    public final Uri firstBooksUri = Uri.withAppendedPath(BASE_URI, "books_first");
    public final Uri lastBooksUri = Uri.withAppendedPath(BASE_URI, "books_last");
    // Chapters of one book; the caller passes the book id as the sort order.
    public final Uri chaptersUri = Uri.withAppendedPath(BASE_URI, "chapters");
    // Verses of one chapter; the caller passes the chapter as the selection and the book id as the sort order.
    public final Uri versesUri = Uri.withAppendedPath(BASE_URI, "verses");
    // Verses that have a note of the user (notes screen).
    public final Uri contentUri = Uri.withAppendedPath(BASE_URI, "notes");
    /**
     * BibleDatabase notifies these two, with the verses and notes Uris, whenever a verse's
     * favourite flag, mark or note changes.
     */
    public final Uri favoritesUri = Uri.withAppendedPath(BASE_URI, "favorites");
    public final Uri highlightsUri = Uri.withAppendedPath(BASE_URI, "highlights");

    /**
     * Private, so no second set of Uris can exist and comparisons with == keep holding.
     */
    private BibleContract() {
    }

    /** Returns the one instance. */
    public static BibleContract getInstance() {
        return INSTANCE;
    }
}
