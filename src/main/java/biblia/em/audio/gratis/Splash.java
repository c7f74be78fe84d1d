/*
 * Routes each launch and then closes. It reads the toolbar's ExtraData and the numRun counter in
 * the shared BiblePreferences file, then starts either the intro or the home screen. Because it
 * finishes right after, back from the next screen never returns to this layoutless activity.
 */
package biblia.em.audio.gratis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.intro.IntroActivity;

/**
 * Launcher screen, without a layout: it opens the intro until the home screen has counted a
 * first run, else the home screen, and closes. The toolbar notification's buttons also come
 * through here with their "ExtraData" value.
 */
public class Splash extends BaseActivity {
    private final AppHelper appHelper = AppHelper.INSTANCE;

    /**
     * Picks the first screen and finishes
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPreferences ignores the name, so this is the same BiblePreferences file where the
        // home screen keeps numRun and reads ExtraData.
        SharedPreferences prefs = appHelper.getPreferences(this, getClass().getSimpleName());
        String extraData = getIntent().getStringExtra("ExtraData");
        Intent intent;

        if (extraData != null) {
            // A toolbar button. The value is written before the home screen starts, because its
            // onCreate reads ExtraData and its onResume opens the screen it names. No "Ref": this
            // is not a launch, so the home screen counts no run and shows no launch dialogs.
            prefs.edit().putString("ExtraData", extraData).commit();
            // Only the toolbar path skips the numRun test, so a toolbar tap opens the home screen
            // even before the intro has run.
            intent = new Intent(this, DespedidosMultidao.class);
        } else if (prefs.getInt("numRun", 0) == 0) {
            // numRun grows only when the home screen is opened from here or from the intro
            intent = new Intent(this, IntroActivity.class);
        } else {
            intent = new Intent(this, DespedidosMultidao.class);
            intent.putExtra("Ref", "Splash");
        }

        startActivity(intent);
        // Finishing takes this screen off the back stack, so back from the next screen leaves the
        // app.
        finish();
    }
}
