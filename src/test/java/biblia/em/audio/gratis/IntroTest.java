/*
 * Drives the intro screen's pager under Robolectric: slide() moves to a page and returns its
 * action view, and clicked() taps a view and returns the activity it started. Each check then
 * looks at what followed: the intent, the permission request, the toast or the stored flag. The
 * first test walks slides 0 to 6 in order on one activity, so each step sees the state the earlier
 * ones left. The second shows the same steps doing nothing when their condition is already met or
 * cannot be met.
 */
package biblia.em.audio.gratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.intro.IntroActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class IntroTest extends FreshApp {
    private IntroActivity intro;

    /** Shows the slide and returns its action view, with the activities started on the way dropped */
    private TextView slide(int position) {
        ((ViewPager) intro.findViewById(R.id.intro_pager)).setCurrentItem(position, false);
        idle();
        // Cleared so that the next started() returns only what the click starts, not an intent
        // left over from setup or paging.
        shadowOf(app).clearNextStartedActivities();
        // The tag is the one the support pager adapter gives the fragment at this position, so the
        // page must already exist when this runs.
        View page = intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.intro_pager + ":" + position).getView();
        return page.findViewById(R.id.vaboboreiraAbalarei);
    }

    /**
     * Returns null when the click started no activity, which the second test relies on.
     */
    private Intent clicked(View view) {
        view.performClick();
        return started();
    }

    /** Phone-state, overlay and autostart steps, the never-ask dialog and the start label. */
    @Test
    public void slidesAskPermissionsAndNeverAsk() {
        // Registering the component of the third autostart intent gives the autostart step a
        // screen to open; the second test leaves it unregistered.
        Intent autostart = AppHelper.INSTANCE.autostartIntents[2];
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autostart.getComponent());
        intro = start(IntroActivity.class);
        assertEquals(View.GONE, slide(0).getVisibility());

        // Slide 2 asks for phone state through the platform's permission request, and the denial
        // fed back by hand must end in the fmensageirosDinheiro toast.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", clicked(slide(2)).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(intro.getString(R.string.fmensageirosDinheiro), ShadowToast.getTextOfLatestToast());

        Intent overlay = clicked(slide(3));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The earlier denial left the same toast text, so this reset is what lets the next check
        // prove that the cancelled overlay result shows it again.
        ShadowToast.reset();
        shadowOf(intro).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals(intro.getString(R.string.fmensageirosDinheiro), ShadowToast.getTextOfLatestToast());

        assertEquals(autostart.getComponent(), clicked(slide(4)).getComponent());
        // The autostart and background-start steps record that they ran in settings(), which is a
        // different store from the prefs() that holds neverPermissions.
        assertTrue(settings().getBoolean("pref_perm_autostart", false));
        assertEquals("com.miui.securitycenter", clicked(slide(5)).getComponent().getPackageName());
        assertTrue(settings().getBoolean("pref_perm_startinbg", false));

        TextView action = slide(6);
        assertEquals(intro.getString(R.string.intro_start), ((Button) intro.findViewById(R.id.intro_button)).getText().toString());
        assertEquals(intro.getString(R.string.mtorrenteFilisteus), action.getText().toString());
        clicked(action);
        // Tapping the last slide's action opens a confirmation dialog, and its positive button
        // stores neverPermissions.
        clicked(((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(prefs().getBoolean("neverPermissions", false));
    }

    /** IntroSlideFragment: a granted permission is not asked again; with no autostart screen nothing opens or is stored. */
    @Test
    public void grantedOrMissingSkipsTheStep() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        intro = start(IntroActivity.class);
        // With the permission granted beforehand, the step neither starts an activity nor records
        // a permission request.
        assertNull(clicked(slide(2)));
        assertNull(shadowOf(intro).getLastRequestedPermission());
        assertNull(clicked(slide(4)));
        assertFalse(settings().contains("pref_perm_autostart"));
    }
}
