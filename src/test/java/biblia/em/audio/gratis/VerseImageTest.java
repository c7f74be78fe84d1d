/*
 * Robolectric tests of the verse image screen AlegresAmom, opened from a favourite's menu, after a
 * call, or with a verse passed in extras. image() starts it with an intent and idles, and share()
 * clicks a button and takes the intent it started. The tests read those intents to check share
 * targets, MIME types, the cached picture's content URI, and the reader or home screens reached
 * from the image. Two tests fake SDK_INT and put it back to 35 in finally.
 */
package biblia.em.audio.gratis;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import biblia.em.audio.gratis.teussouber.AlegresAmom;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;
import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

public class VerseImageTest extends FreshApp {

    private static final String VERSE = "No princípio, criou Deus os céus e a terra.";

    /**
     * The idle() after start lets the work the screen posts at start run before its views are
     * read.
     */
    private static AlegresAmom image(Intent intent) {
        AlegresAmom screen = start(AlegresAmom.class, intent);
        idle();
        return screen;
    }

    /** Clicks the button and returns the share it started. */
    private Intent share(Activity screen, int button) {
        // Whatever intent the click started is returned, not only shares, and null when nothing
        // started.
        screen.findViewById(button).performClick();
        return started();
    }

    /** "share as image" opens the verse on a picture, shared to WhatsApp, with the chapter and home a tap away. */
    @Test
    public void verseImageIsSharedAndOpensTheChapterAndHome() throws Exception {
        install("com.whatsapp");
        db().toggleFavorite("1");
        PoderosoSacerdote favourites = start(PoderosoSacerdote.class);
        pick(rows(favourites, 2), 1, R.id.share_as_img);
        Intent opened = started();
        assertEquals(AlegresAmom.class.getName(), opened.getComponent().getClassName());
        // The menu picks a background number from 1 to 5 and passes it as imgBg.
        int background = opened.getIntExtra("imgBg", 0);
        assertTrue(background >= 1 && background <= 5);

        AlegresAmom screen = image(opened);
        assertEquals("\"" + VERSE + "\"", text(screen, R.id.oporventuraAndasseis));
        assertEquals("Gênesis 1:1", text(screen, R.id.pantesAbominavel));
        Intent whatsApp = share(screen, R.id.oceusAndares);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("image/jpeg", whatsApp.getType());
        // The picture goes out as a FileProvider content URI under cache_images, and the file
        // behind it must exist under images in the cache directory with data in it.
        assertEquals("content://biblia.em.audio.gratis.fileprovider/cache_images/biblia.em.audio.gratis_111.jpg",
                whatsApp.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(app.getCacheDir(), "images/biblia.em.audio.gratis_111.jpg").length() > 0);

        // After this click the reference must still read Gênesis 1:1.
        screen.findViewById(R.id.pbaldesArredores).performClick();
        assertEquals("Gênesis 1:1", text(screen, R.id.pantesAbominavel));
        // Tapping the verse text opens the reader at that chapter with a chapter count of 50 and
        // Daily set to 1.
        Intent reader = share(screen, R.id.oporventuraAndasseis);
        assertEquals(ComerSobrevieram.class.getName(), reader.getComponent().getClassName());
        assertEquals(50, reader.getIntExtra("ChapQuant", 0));
        assertEquals(1, reader.getIntExtra("Daily", 0));
        // The remaining button leads to DespedidosMultidao.
        assertEquals(DespedidosMultidao.class.getName(), share(screen, R.id.dadulterarasVestido).getComponent().getClassName());
    }

    /** After a call a random verse shows; a new background brings one of another book; each opens its chapter. */
    @Test
    public void randomVerseChangesWithTheBackgroundAndOpensItsChapter() throws Exception {
        // With from set to call the screen chooses a random verse itself.
        AlegresAmom screen = image(new Intent(app, AlegresAmom.class).putExtra("from", "call"));
        Intent reader = opensShownVerse(screen);
        int first = reader.getIntExtra("Book", 0);

        // A new background is asked for up to 50 times until the book changes; the bound keeps the
        // test finite, and the assert fails if all 50 tries keep the first book.
        for (int i = 0; i < 50 && reader.getIntExtra("Book", 0) == first; i++) {
            screen.findViewById(R.id.sobedeciamDilacerado).performClick();
            reader = opensShownVerse(screen);
        }

        assertNotEquals(first, reader.getIntExtra("Book", 0));
    }

    /** Taps the reference; the reader opens at the verse shown, with its book's chapter count. */
    private Intent opensShownVerse(Activity screen) {
        Intent reader = share(screen, R.id.pantesAbominavel);
        int book = reader.getIntExtra("Book", 0);
        int chapter = reader.getIntExtra("Chap", 0);
        // The reference is expected as the book name, chapter, colon and verse, for example
        // Gênesis 1:1.
        assertEquals(reader.getStringExtra("BookName") + " " + chapter + ":" + reader.getIntExtra("Ver", 0),
                text(screen, R.id.pantesAbominavel));
        assertEquals(db().getChapterCount(book), reader.getIntExtra("ChapQuant", 0));
        Cursor verses = db().getVerses(book, chapter);
        // Verse numbers start at 1 and cursor positions at 0, so verse 1 is position 0.
        verses.moveToPosition(reader.getIntExtra("Ver", 0) - 1);
        // contains rather than equals, because the shown text is wrapped in quotes.
        assertTrue(text(screen, R.id.oporventuraAndasseis).contains(verses.getString(verses.getColumnIndex("texto"))));
        verses.close();
        return reader;
    }

    /** Up to API 28 a share asks for storage first, under the chosen target's code, and shares to that target once the answer comes, without asking again */
    @Test
    public void shareAsksForStorageOnceAndKeepsItsTarget() throws Exception {
        install("com.whatsapp");
        AlegresAmom screen = image(new Intent(app, AlegresAmom.class).putExtra("from", "verse").putExtra("v_text", VERSE)
                .putExtra("b_name", "Gênesis").putExtra("v_number", 1).putExtra("c_number", 1).putExtra("b_id", 1));
        // At API 28 and below a share needs storage permission first; finally restores 35.
        setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // The button's first effect is the permission request intent, and nothing else is
            // started until the answer comes.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, share(screen, R.id.oceusAndares).getAction());
            assertNull(started());
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // Request code 14 is the one expected for the WhatsApp button.
            assertEquals(14, asked.requestCode);
            // Even a denial makes the share go on to WhatsApp, and it is started only once.
            screen.onRequestPermissionsResult(14, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("com.whatsapp", started().getPackage());
            assertNull(started());
            // The same request object shows that no second permission request was made.
            assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        } finally {
            setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /** Each target gets its app when installed; without it the share goes to the chooser, as text when nothing takes a picture. */
    @Test
    public void shareTargetsFollowTheInstalledApps() throws Exception {
        Intent verse = new Intent(app, AlegresAmom.class).putExtra("from", "verse").putExtra("v_text", VERSE)
                .putExtra("b_name", "Gênesis").putExtra("v_number", 1).putExtra("c_number", 1).putExtra("b_id", 1);
        AlegresAmom screen = image(verse);
        int[] buttons = {R.id.asegundoJeremias, R.id.oceusAndares, R.id.vabednegoPudestes, R.id.mpessimasFundamentos};
        // null for the fourth button, which names no app: after the installs its share still has
        // no package but carries the picture.
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", null};

        // With none of the apps installed, every button shares plain text with no package and no
        // picture.
        for (int button : buttons) {
            Intent none = share(screen, button);
            assertNull(none.getPackage());
            assertEquals("text/plain", none.getType());
            assertNull(none.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        for (int i = 0; i < 3; i++) {
            install(apps[i]);
        }

        // After the installs each of the first three buttons targets its app, and all four send
        // image/jpeg.
        for (int i = 0; i < 4; i++) {
            Intent shared = share(screen, buttons[i]);
            assertEquals(apps[i], shared.getPackage());
            assertEquals("image/jpeg", shared.getType());
        }
    }
}
