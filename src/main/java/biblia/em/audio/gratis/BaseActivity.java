package biblia.em.audio.gratis;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's screens. Every screen is an AppCompatActivity, so it has the support
 * action bar and can own loaders.
 */
public class BaseActivity extends AppCompatActivity {
}
