/*
 * Robolectric tests that run the settings screen, PalavrasProprias with its SettingsFragment in
 * settings_container, and check what each preference leads to: stored values, started activities
 * and services, toasts, night mode and the scheduled alarm. open() builds and resumes the activity
 * and keeps its controller in a field, so a test must call it before touching controller, and
 * later pause, stop or result calls reach that same activity. click() and alarm() hold the two
 * steps most tests repeat: clicking a preference, and reading the alarm back as plain numbers.
 * Tests that fake an older API level put SDK_INT back to 35 in a finally block, so the steps after
 * them run at the usual level.
 */
package biblia.em.audio.gratis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;
import biblia.em.audio.gratis.comendodinheiro.ToolbarService;
import biblia.em.audio.gratis.intro.SettingsFragment;
import biblia.em.audio.gratis.teussouber.ArditasSaul;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;
import biblia.em.audio.gratis.teussouber.EsperamCoracao;
import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;

public class SettingsTest extends FreshApp {
    /**
     * Set by every open() call; a test that uses it before open() gets a NullPointerException.
     */
    private ActivityController<PalavrasProprias> controller;

    private SettingsFragment open() {
        // setup() takes the activity through create, start, resume and visible, so the fragment is
        // already attached when it is looked up.
        controller = Robolectric.buildActivity(PalavrasProprias.class).setup();
        return (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static void click(androidx.preference.Preference preference) {
        // performClick runs the preference's own click handling; idle() follows so the caller's
        // checks see what the click led to, such as a shown dialog or a started intent.
        preference.performClick();
        idle();
    }

    /** Alarm set by the settings: {hour, minute, interval in days}, or null when none is set */
    private int[] alarm() {
        // peekNextScheduledAlarm leaves the alarm in place and gives null when nothing is
        // scheduled, which is how a cancelled alarm shows up in the tests.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        if (alarm == null) {
            return null;
        }
        // The class name is built from DiasEsau's package, so the check follows a package rename;
        // an alarm aimed at any other receiver fails the test here.
        assertEquals(DiasEsau.class.getPackage().getName() + ".jotaocolossos.CarneirosPegando",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.triggerAtTime);
        // Hour and minute come from the trigger time in the default time zone; the repeat interval
        // is counted in whole days, so a weekly alarm of 7 × INTERVAL_DAY gives 7 and a daily one
        // gives 1.
        return new int[]{time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), (int) (alarm.interval / AlarmManager.INTERVAL_DAY)};
    }

    /** Audio language and voice lists, after-call switch, subscribe and text size. */
    @Test
    public void settingsEntries() {
        // One language and two voices of different locales are registered, so the test can show
        // that the voice list follows the chosen language.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt", "BR"));
        ShadowTextToSpeech.addVoice(new Voice("pt-br-x-abc-local", new Locale("pt", "BR"), 300, 300, false, null));
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-def-local", Locale.US, 300, 300, false, null));
        SettingsFragment fragment = open();
        // The fragment's engine is told that it started successfully; the language and voice lists
        // are checked only after this.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ListPreference language = fragment.findPreference("pref_audio_lang");
        ListPreference voice = fragment.findPreference("pref_audio_voices");
        assertTrue(language.isEnabled());
        assertEquals("pt_BR", language.getValue());
        assertTrue(language.getEntries().length > 0);
        // While the language is pt_BR only the pt-BR voice is listed, labelled with the locale and
        // "Abc local" taken from the voice name.
        assertArrayEquals(new CharSequence[]{"pt_BR (Abc local)"}, voice.getEntries());
        // Entry values begin with the voice name and its locale separated by semicolons; only that
        // prefix is pinned.
        assertTrue(voice.getEntryValues()[0].toString().startsWith("pt-br-x-abc-local;pt_BR;"));
        // After pause and resume the test expects a live engine, not a shut-down one, and fires
        // onInit on it again before changing the language.
        controller.pause().resume();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(engine.isShutdown());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Setting the value from code must still rebuild the voice list, which now holds only the
        // en-US voice.
        language.setValue("en_US");
        assertArrayEquals(new CharSequence[]{"en_US (Def local)"}, voice.getEntries());

        // Turning the after-call switch off both stores false and hides the overlay permission
        // preference.
        click(fragment.findPreference("pref_caller"));
        assertFalse(settings().getBoolean("pref_caller", true));
        assertFalse(fragment.findPreference("pref_perm_overlay").isVisible());

        click(fragment.findPreference("pref_subscribe"));
        assertEquals(ArditasSaul.class.getName(), started().getComponent().getClassName());

        // The size list is read from the newest dialog; clicking position 3 stores 3 under
        // fontSize, which is read through prefs() rather than settings().
        click(fragment.findPreference("pref_text_size"));
        ListView sizes = ((AlertDialog) latest()).getListView();
        sizes.performItemClick(sizes, 3, 3);
        assertEquals(3, prefs().getInt("fontSize", 0));
        // Stopping the settings screen is expected to start DespedidosMultidao.
        controller.pause().stop();
        assertEquals(DespedidosMultidao.class.getName(), started().getComponent().getClassName());
    }

    /** Night mode on from settings, off from the home menu, on again from the chapters menu, off from the reader's;
     *  the recreated reader and list screens show their rows again. */
    @Test
    public void nightModeFromSettingsAndMenus() {
        click(open().findPreference("pref_night_mode"));
        // modType 2 goes with night mode on and 1 with off, as each pair of checks shows.
        assertEquals(2, prefs().getInt("modType", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Each menu_night click flips the mode from whatever was stored last, so these blocks must
        // run in this order.
        shadowOf(start(DespedidosMultidao.class)).clickMenuItem(R.id.menu_night);
        assertEquals(1, prefs().getInt("modType", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        Intent book = new Intent().putExtra("Book", 1).putExtra("BookName", "Gênesis");
        shadowOf(start(EsperamCoracao.class, book)).clickMenuItem(R.id.menu_night);
        assertEquals(2, prefs().getInt("modType", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // One favourite is expected to give the favourites list 2 rows, and Gênesis chapter 1
        // gives 31 rows; both are counted before and after the mode change.
        db().toggleFavorite("1");
        ActivityController<PoderosoSacerdote> favourites = Robolectric.buildActivity(PoderosoSacerdote.class).setup();
        rows(favourites.get(), 2);
        ActivityController<ComerSobrevieram> reader = Robolectric.buildActivity(ComerSobrevieram.class, new Intent()
                .putExtra("Book", 1).putExtra("Chap", 1).putExtra("ChapQuant", 50).putExtra("BookName", "Gênesis")).setup();
        rows(reader.get(), 31);
        // This toggle recreates the open screens; after idle() the rows are counted again, so rows
        // lost on recreation fail the last two checks.
        shadowOf(reader.get()).clickMenuItem(R.id.menu_night);
        idle();
        assertEquals(1, prefs().getInt("modType", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(31, rows(reader.get(), 31).getCount());
        assertEquals(2, rows(favourites.get(), 2).getCount());
    }

    /** SettingsFragment: the frequency sets a daily or weekly alarm at the stored time, "never" cancels it. */
    @Test
    public void frequencySetsOrCancelsAlarm() {
        // The stored time has no leading zero on the hour; "6:30" gives hour 6 and minute 30 in
        // every alarm below.
        settings().edit().putString("verTime", "6:30").commit();
        ListPreference frequency = open().findPreference("pref_daily_verses");
        // The checks give the mapping: "1" schedules a weekly alarm (interval 7), "2" cancels it,
        // and "0" schedules a daily one (interval 1), all at 6:30.
        frequency.setValue("1");
        assertArrayEquals(new int[]{6, 30, 7}, alarm());
        frequency.setValue("2");
        assertEquals(null, alarm());
        frequency.setValue("0");
        assertArrayEquals(new int[]{6, 30, 1}, alarm());
    }

    /** SettingsFragment: the platform time picker sets the alarm at the chosen time. */
    @Test
    public void timePickerSetsAlarm() {
        // At the default API level the preference opens the platform TimePickerDialog; with no
        // frequency stored the alarm repeats daily.
        click(open().findPreference("btnDateFilter"));
        TimePickerDialog picker = (TimePickerDialog) latest();
        picker.updateTime(17, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new int[]{17, 5, 1}, alarm());
    }

    /** The daily verse's time dialog as API 23 shows it: the 12-hour spinners */
    private static Dialog twelveHourDialog(SettingsFragment fragment) {
        // SDK_INT is faked to 23 only around the click, because the dialog is chosen then; finally
        // restores 35 even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            click(fragment.findPreference("btnDateFilter"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        return latest();
    }

    /** SettingsFragment: on API 21-23 the 12-hour spinners show the stored time and save it back in 24-hour form, noon included. */
    @Test
    public void twelveHourPickerConvertsTime() {
        // 17:05 in 24-hour form is expected on the spinners as 05 PM.
        settings().edit().putString("verTime", "17:05").commit();
        SettingsFragment fragment = open();
        Dialog dialog = twelveHourDialog(fragment);
        Spinner hours = dialog.findViewById(R.id.spinner_hours);
        Spinner minutes = dialog.findViewById(R.id.spinner_minutes);
        assertEquals("05", hours.getSelectedItem());
        assertEquals("05", minutes.getSelectedItem());
        assertEquals("PM", ((Spinner) dialog.findViewById(R.id.spinner_am_pm)).getSelectedItem());
        // Index 7 on the hour spinner and index 30 on the minute spinner, with PM kept, save as
        // 19:30 and move the alarm to that time.
        hours.setSelection(7);
        minutes.setSelection(30);
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("19:30", settings().getString("verTime", null));
        assertArrayEquals(new int[]{19, 30, 1}, alarm());
        // Saving also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Noon is the edge case: 12:15 shows as 12 PM and saves back unchanged, not as 00:15 or
        // 24:15.
        settings().edit().putString("verTime", "12:15").commit();
        dialog = twelveHourDialog(fragment);
        assertEquals("12", ((Spinner) dialog.findViewById(R.id.spinner_hours)).getSelectedItem());
        assertEquals("PM", ((Spinner) dialog.findViewById(R.id.spinner_am_pm)).getSelectedItem());
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("12:15", settings().getString("verTime", null));
    }

    /** SettingsFragment: a denied location or overlay permission switches its preference off. */
    @Test
    public void deniedPermissionSwitchesOff() {
        // Both switches start off, so each click asks to turn one on.
        settings().edit().putBoolean("pref_perm_location", false).putBoolean("pref_perm_overlay", false).commit();
        SettingsFragment fragment = open();
        SwitchPreference location = fragment.findPreference("pref_perm_location");
        click(location);
        // The location switch asks for ACCESS_COARSE_LOCATION through the activity; the test plays
        // the system's part by passing a denial to onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(location.isChecked());
        assertFalse(settings().getBoolean("pref_perm_location", true));
        assertEquals(app.getString(R.string.fmensageirosDinheiro), ShadowToast.getTextOfLatestToast());

        SwitchPreference overlay = fragment.findPreference("pref_perm_overlay");
        // Earlier started activities are cleared, so started() returns the overlay settings
        // intent.
        shadowOf(app).clearNextStartedActivities();
        click(overlay);
        Intent settingsScreen = started();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settingsScreen.getAction());
        // The toast is reset so the check below sees the toast from the overlay path, not the one
        // left by the location denial.
        ShadowToast.reset();
        // A cancelled result from the overlay settings screen counts as not granted.
        shadowOf(controller.get()).receiveResult(settingsScreen, Activity.RESULT_CANCELED, null);
        assertFalse(overlay.isChecked());
        assertFalse(settings().getBoolean("pref_perm_overlay", true));
        assertEquals(app.getString(R.string.fmensageirosDinheiro), ShadowToast.getTextOfLatestToast());
    }

    /** SettingsFragment: the toolbar switch starts the toolbar service and stops it. */
    @Test
    public void toolbarSwitchStartsAndStopsService() {
        SwitchPreference toolbar = open().findPreference("pref_toolbar");
        // The first click turns the switch on and starts ToolbarService; the second turns it off
        // and stops it.
        click(toolbar);
        assertEquals(ToolbarService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(toolbar);
        assertEquals(ToolbarService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
