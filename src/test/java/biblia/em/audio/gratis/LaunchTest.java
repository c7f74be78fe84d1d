/*
 * Follows the first launch from start to finish. Splash hands off to IntroActivity and finishes,
 * and the intro's skip button opens DespedidosMultidao with Ref "IntroActivity". A second Splash
 * then goes straight home with Ref "Splash", which shows that the first run has been recorded by
 * then.
 */
package biblia.em.audio.gratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import biblia.em.audio.gratis.intro.IntroActivity;

import org.junit.Test;

public class LaunchTest extends FreshApp {

    /** The launcher opens the intro on the first run, and the home screen once the intro has led there. */
    @Test
    public void firstRunIntroThenHome() {
        Activity splash = start(Splash.class);
        Intent intent = started();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        IntroActivity intro = start(IntroActivity.class, intent);
        Button button = intro.findViewById(R.id.intro_button);
        assertEquals(intro.getString(R.string.intro_skip), button.getText().toString());
        button.performClick();
        intent = started();
        assertEquals(DespedidosMultidao.class.getName(), intent.getComponent().getClassName());
        assertEquals("IntroActivity", intent.getStringExtra("Ref"));
        assertTrue(intro.isFinishing());
        start(DespedidosMultidao.class, intent);
        // Discards whatever the home screen started on creation, so the next started() reads the
        // second Splash's intent.
        started();

        start(Splash.class);
        intent = started();
        assertEquals(DespedidosMultidao.class.getName(), intent.getComponent().getClassName());
        assertEquals("Splash", intent.getStringExtra("Ref"));
    }
}
