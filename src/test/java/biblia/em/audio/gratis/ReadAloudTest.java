/*
 * Checks the chapter reader's text-to-speech under Robolectric's TextToSpeech shadow. The reader
 * creates its engine when the sound button is clicked, and nothing is spoken until engineReady()
 * reports the start-up status to it. After that, the spoken list records every utterance in order.
 * A chapter reading is the header "Gênesis 1", then the heading, then one utterance per verse, so
 * Genesis 1 with its 31 verses gives 33. Stored speed and pitch are read back from the engine's
 * parameter Bundle.
 */
package biblia.em.audio.gratis;

import android.app.AlertDialog;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadAloudTest extends FreshApp {

    /** The database opened as the home screen opens it before any chapter */
    @Before
    public void openedByHome() {
        db().open();
    }

    /** Lets the engine the reader started report its start-up result */
    private static ShadowTextToSpeech engineReady(int status) {
        // The shadow keeps the last engine created, which is the one the reader made on the click
        // just before.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(status);
        return engine;
    }

    private static Bundle rateAndPitch() {
        // Rate and pitch sit in the engine's private "mParams" Bundle as whole numbers a hundred
        // times the factor, so 1.1 is stored as 110.
        return ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
    }

    /** The sound button reads the chapter, headings included, with the stored language, voice, speed and pitch */
    @Test
    public void readsTheChapterWithTheAudioSettings() {
        // The first three fields of the stored voice entry come back as the voice's name, locale
        // and quality; speed 15 is read as rate 150, and pref_audio_voice 5 as pitch 50.
        settings().edit().putString("pref_audio_lang", "en").putInt("pref_audio_speed", 15).putInt("pref_audio_voice", 5)
                .putString("pref_audio_voices", "pt-br-x-afs-local;pt_BR;400;200;false;[networkTimeoutMs, networkRetriesCount]").commit();
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        reader.findViewById(R.id.sound).performClick();
        ShadowTextToSpeech engine = engineReady(TextToSpeech.SUCCESS);
        List<String> spoken = engine.getSpokenTextList();
        assertEquals("Gênesis 1", spoken.get(0));
        assertEquals("A criação", spoken.get(1));
        assertEquals("No princípio, criou Deus os céus e a terra.", spoken.get(2));
        assertEquals(33, spoken.size());
        assertTrue(spoken.get(32).startsWith("E viu Deus tudo"));
        // The language comes from pref_audio_lang, while the voice keeps its own pt_BR locale;
        // both are applied.
        assertEquals("en", engine.getCurrentLanguage().getLanguage());
        Voice voice = engine.getCurrentVoice();
        assertEquals("pt-br-x-afs-local", voice.getName());
        assertEquals(new Locale("pt", "BR"), voice.getLocale());
        assertEquals(400, voice.getQuality());
        assertEquals(150, rateAndPitch().getInt("rate"));
        assertEquals(50, rateAndPitch().getInt("pitch"));

        // A second click reads the whole chapter again from the header, adding another 33.
        reader.findViewById(R.id.sound).performClick();
        spoken = engine.getSpokenTextList();
        assertEquals(66, spoken.size());
        assertEquals("Gênesis 1", spoken.get(33));
    }

    /** The verse menu's listen item reads that verse alone, also after the chapter was read; unset speed and pitch read at 1.1 and 0.8 */
    @Test
    public void readsOneVerseFromItsMenu() {
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        reader.findViewById(R.id.sound).performClick();
        ShadowTextToSpeech engine = engineReady(TextToSpeech.SUCCESS);
        row(reader, 1).menuIcon.performClick();
        ListView items = ((AlertDialog) latest()).getListView();
        String listen = reader.getString(R.string.menu_title_verse_listen);
        for (int i = 0; i < items.getCount(); i++) {
            if (listen.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        // The single verse is announced as book, chapter and verse, here "Gênesis 1 2", and then
        // read, so two utterances follow the first 33.
        assertEquals("Gênesis 1 2", engine.getSpokenTextList().get(33));
        assertEquals(35, engine.getSpokenTextList().size());
        assertTrue(engine.getLastSpokenText().startsWith("E a terra era sem forma"));
        assertEquals(110, rateAndPitch().getInt("rate"));
        assertEquals(80, rateAndPitch().getInt("pitch"));
    }

    /** Rule: a reading stopped after two verses resumes at the third, without the header */
    @Test
    public void resumesAtTheVerseWhereReadingStopped() {
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        reader.findViewById(R.id.sound).performClick();
        ShadowTextToSpeech engine = engineReady(TextToSpeech.SUCCESS);
        // These done reports stand for the header and two verses, each followed by a silence, so
        // the next click starts at verse 3.
        for (String done : new String[]{"Header", "Silence", "Chapter", "Silence", "Chapter", "Silence"}) {
            engine.getUtteranceProgressListener().onDone(done);
        }
        reader.findViewById(R.id.sound).performClick();
        List<String> spoken = engine.getSpokenTextList();
        assertEquals("E disse Deus: Haja luz. E houve luz.", spoken.get(33));
        // The 29 are verses 3 to 31, with no header or heading before them.
        assertEquals(33 + 29, spoken.size());
    }

    /** Rule: an utterance error, which the engine reports off the main thread, is shown to the user */
    @Test
    public void utteranceErrorIsShown() throws Exception {
        open(1, 1, 50, "Gênesis").findViewById(R.id.sound).performClick();
        ShadowTextToSpeech engine = engineReady(TextToSpeech.SUCCESS);
        // onError runs on another thread, as the engine would call it; get() waits for that
        // thread, and idle() then lets the main thread run, where the toast is shown.
        FutureTask<Void> error = new FutureTask<>(() -> engine.getUtteranceProgressListener().onError("Chapter"), null);
        new Thread(error).start();
        error.get();
        idle();
        assertEquals(app.getResources().getStringArray(R.array.alibacaoConfundidos)[0], ShadowToast.getTextOfLatestToast());
    }

    /** Rule: nothing is read while a search filters the verses, nor when the engine fails to start */
    @Test
    public void noReadingDuringSearchOrWithoutEngine() {
        String error = app.getResources().getStringArray(R.array.alibacaoConfundidos)[0];
        ComerSobrevieram reader = open(1, 1, 50, "Gênesis");
        // This button opens the search field; with "luz" as the query, the sound button speaks
        // nothing and shows the first alibacaoConfundidos message.
        reader.findViewById(R.id.uprostrareiImpoelhe).performClick();
        ((SearchView) find(reader.getWindow().getDecorView(), SearchView.class::isInstance)).setQuery("luz", false);
        reader.findViewById(R.id.sound).performClick();
        assertTrue(engineReady(TextToSpeech.SUCCESS).getSpokenTextList().isEmpty());
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        open(1, 1, 50, "Gênesis").findViewById(R.id.sound).performClick();
        // A failed engine start also speaks nothing and shows the same message.
        assertTrue(engineReady(TextToSpeech.ERROR).getSpokenTextList().isEmpty());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
