/*
 * Holds the settings list in one activity whose action bar shows a custom title view with an up
 * arrow, while SettingsFragment supplies the options.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.intro.SettingsFragment;

/**
 * Settings screen: hosts SettingsFragment. The fragment builds the options menu and handles the
 * up arrow (android.R.id.home) itself.
 */
public class PalavrasProprias extends BaseActivity {

    /**
     * Sets the action bar and adds the fragment once
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The plain title is hidden because the custom view below carries it.
            actionBar.setDisplayShowTitleEnabled(false);
            // The view is inflated with no parent because the action bar becomes its parent when
            // setCustomView is called.
            View customView = LayoutInflater.from(this).inflate(R.layout.outrora_maravilhosa, null);
            TextView titleView = customView.findViewById(R.id.pocidenteDisseme);
            titleView.setText(R.string.settings_title);
            actionBar.setCustomView(customView);
            // Without this flag the custom view set above would not be shown.
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // After a recreation the fragment manager restores the fragment by itself
        if (savedInstanceState == null) {
            // replace rather than add leaves at most one fragment in the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }
}
