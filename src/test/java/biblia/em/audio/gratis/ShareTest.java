/*
 * Robolectric checks of a verse's popup menu: pick() opens a row's menu in a list screen and
 * chooses an item, and the test then reads the share intent, the clipboard or the snackbar that
 * follows. The second test reads the menu itself to see which items are offered.
 */
package biblia.em.audio.gratis;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;
import biblia.em.audio.gratis.teussouber.SeiscentosCoracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShareTest extends FreshApp {

    /**
     * Text of Gênesis 1:1 as every share is expected to carry it.
     */
    private static final String VERSE = "No princípio, criou Deus os céus e a terra.";
    private static final String LINK = "https://play.google.com/store/apps/details?id=biblia.em.audio.gratis";

    /** A verse's menu shares it as text, to WhatsApp and Facebook, and copies its text and commentary. */
    @Test
    public void verseIsSharedAndCopied() throws Exception {
        install("com.whatsapp");
        // Marking verse "1" gives SeiscentosCoracao a list of 2 rows; row 1 is the one shared
        // below.
        db().setMark("1", 1);
        SeiscentosCoracao screen = start(SeiscentosCoracao.class);
        ListView list = rows(screen, 2);

        pick(list, 1, R.id.share);
        Intent text = started();
        assertEquals("Versículo da Bíblia", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Gênesis 1:1\n" + VERSE + "\n\n" + LINK, text.getStringExtra(Intent.EXTRA_TEXT));

        pick(list, 1, R.id.whats);
        Intent whatsApp = started();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The WhatsApp text wraps the reference in asterisks, unlike the plain share.
        assertEquals("*Gênesis 1:1*\n" + VERSE + "\n\n" + LINK, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        pick(list, 1, R.id.face);
        Intent facebook = started();
        assertEquals("com.facebook.katana", facebook.getPackage());
        // Only the start is pinned because a referrer suffix follows the link.
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"" + VERSE + "\" Gênesis 1:1\n" + LINK + "&referrer="));

        pick(list, 1, R.id.copy);
        assertEquals("Gênesis 1:1\n" + VERSE + "\n\n" + LINK, clip());
        pick(list, 1, R.id.copycom);
        assertTrue(clip().startsWith("No princípio: a Bíblia começa afirmando que Deus é o Criador"));
        assertEquals("Copiado", snackbar(screen));
    }

    /** The menu offers WhatsApp only when it is installed, and copying commentary only when the verse has one. */
    @Test
    public void whatsAppAndCommentaryItemsFollowWhatIsThere() throws Exception {
        db().toggleFavorite("1");
        db().toggleFavorite("2");
        PoderosoSacerdote screen = start(PoderosoSacerdote.class);
        ListView list = rows(screen, 3);
        List<MenuItem> second = menu(list, 2);
        // Before WhatsApp is installed, and for the verse in row 2, which is expected to have no
        // commentary, neither item is offered.
        assertNull(item(second, R.id.whats));
        assertNull(item(second, R.id.copycom));

        install("com.whatsapp");
        List<MenuItem> first = menu(list, 1);
        assertNotNull(item(first, R.id.whats));
        assertNotNull(item(first, R.id.copycom));
    }
}
