/*
 * Runs the app's settings screen on top of the AndroidX preference library. onCreatePreferences
 * builds the list from one of two XML files, chosen by API level, and hides entries based on
 * stored flags, the API level and which autostart screens resolve. After that,
 * onSharedPreferenceChanged reacts to each key: it requests runtime permissions, starts or stops
 * the toolbar service, switches night mode or reschedules the daily verse. A TextToSpeech engine
 * is created at setup and again on resume, and its onInit fills the audio language list before the
 * voice list, because voices are filtered by the chosen language. The context and activity fields
 * come from onAttach, and most callbacks depend on them.
 */
package biblia.em.audio.gratis.intro;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.MenuCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.DespedidosMultidao;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;
import biblia.em.audio.gratis.teussouber.SeiscentosCoracao;
import biblia.em.audio.gratis.teussouber.CereaisMestra;
import biblia.em.audio.gratis.teussouber.ArditasSaul;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.ToolbarService;
import biblia.em.audio.gratis.dialogs.FontDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each interface routes one kind of callback here: preference edits go to
 * onSharedPreferenceChanged, the platform time picker goes to onTimeSet, the speech engine goes to
 * onInit, and EasyPermissions results go to onPermissionsGranted and onPermissionsDenied.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, TimePickerDialog.OnTimeSetListener, TextToSpeech.OnInitListener, EasyPermissions.PermissionCallbacks {
    /**
     * Passed unchanged as the receiver argument of every scheduleVerse call in this class.
     */
    private static final String RECEIVER_CLASS = "jotaocolossos.CarneirosPegando";
    /**
     * Passed to every scheduleVerse call, and equal to the "verTime" key that showTimePicker and
     * the daily verse handler read the stored time from.
     */
    private static final String SHARED_PREF = "verTime";
    /**
     * Distinct codes let onPermissionsGranted and onPermissionsDenied tell a location result from a phone state result.
     */
    private static final int LOCATION_PERM = 25;
    private static final int STATE_PERM = 35;
    private final AppHelper helper = AppHelper.INSTANCE;
    private final Analytics analytics = Analytics.INSTANCE;
    /**
     * Kept as fields so the permission callbacks and onActivityResult can uncheck the switches
     * after a refusal. The caller handler also uses them to show or hide the state and overlay
     * entries.
     */
    private SwitchPreference locationPref, statePref, overlayPref;
    /**
     * Set in onAttach and cleared in onDetach. onCreatePreferences falls back to the application
     * context when it is still null.
     */
    private Context context;
    private Activity activity;
    /**
     * The default preferences file. The denial callbacks, onActivityResult and loadLanguages read
     * and write switch values through it.
     */
    private SharedPreferences prefs;
    /**
     * Created in onCreatePreferences and again in onResume when null. It is stopped and shut down
     * in onPause, onDestroyView, onDetach and onDestroy, and only onPause also clears the
     * reference.
     */
    private TextToSpeech tts;
    /**
     * Only one of these two dialogs is built per showTimePicker call, depending on the API level.
     * onDestroy dismisses whichever one exists.
     */
    private Dialog timeDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * The daily verse value maps to a repeat mode: "0" is "day", "1" is "week" and "2" is "never".
     */
    private ListPreference dailyVersesPref, audioLangPref, audioVoicesPref;
    /**
     * Read from the "modType" key with a default of 1. The night mode handler writes 1 with
     * MODE_NIGHT_NO and 2 with MODE_NIGHT_YES.
     */
    private int modType;
    /**
     * Holds the stored time as "hour:minute" text. Both readers split it on ":" and parse each
     * side as an integer.
     */
    private String dailyTime;
    /**
     * textSizeChanged becomes true once the font dialog opens and is never cleared here.
     * autostartAvailable is true when at least one autostart intent resolves to an activity.
     */
    private boolean textSizeChanged, autostartAvailable = false;
    /**
     * On API 21 to 23 the stored 24-hour time is shown in a custom dialog with three spinners for
     * a 12-hour clock, and its Save button schedules the verse directly. On other levels the
     * platform TimePickerDialog opens in 24-hour mode, and its result reaches onTimeSet.
     */
    private void showTimePicker() {
        dailyTime = PreferenceManager.getDefaultSharedPreferences(context).getString("verTime", helper.defaultTime());
        // A stored "0:00" counts as unset, so midnight is replaced by the helper's default time.
        if (dailyTime.equals("0:00")) {
            dailyTime = helper.defaultTime();
        }
        // Expects exactly "H:M". Any other shape makes parseInt or the array index throw, since
        // nothing here catches it.
        String[] split = dailyTime.split(":");
        String newAmpm = "AM";
        int minute = Integer.parseInt(split[1]);
        int hour = Integer.parseInt(split[0]);
        // isLollipopRange covers API 21 and 22, and the second test adds API 23.
        if (isLollipopRange()||(Build.VERSION.SDK_INT == 23)) {
            // Converts to 12-hour form. For example, 17 becomes 5 PM, 12 stays 12 and becomes PM,
            // and 0 stays 0 AM, shown as "00", which the hour list contains.
            if (hour >= 12) {
                if (hour > 12) hour -= 12;
                newAmpm = "PM";
            }
            // Zero padding makes the text match the adapter entries, so getPosition can find them.
            // For example, hour 5 becomes "05" and minute 7 becomes "07".
            String newHour = hour < 10 ? "0" + hour : String.valueOf(hour);
            String newMinutes = minute < 10 ? "0" + minute : String.valueOf(minute);

            // Set Hours
            List<String> hours = new ArrayList<>();
            // Builds thirteen entries, "00" through "12", so both the midnight form "00" and the
            // noon form "12" can be selected.
            for (int i = 0; i <= 12; i++) {
                String val = Integer.toString(i);
                if (i < 10) val = "0" + val;
                hours.add(val);
            }
            ArrayAdapter<String> adapterHours = new ArrayAdapter<>(context, R.layout.spinner_item, hours);

            // Set Minutes
            List<String> minutes = new ArrayList<>();
            // Builds sixty entries, "00" through "59", which line up with the padded minute text
            // from above.
            for (int i = 0; i <= 59; i++) {
                String val = Integer.toString(i);
                if (i < 10) val = "0" + val;
                minutes.add(val);
            }
            ArrayAdapter<String> adapterMinutes = new ArrayAdapter<>(context, R.layout.spinner_item, minutes);

            // Set AM/PM
            List<String> ampm = new ArrayList<>();
            ampm.add("AM");
            ampm.add("PM");
            ArrayAdapter<String> adapterAmpm = new ArrayAdapter<>(context, R.layout.spinner_item, ampm);

            // A cancelable dialog, so back or an outside tap closes it without saving.
            timeDialog = new Dialog(context, R.style.popupRationaleStyle);
            timeDialog.setCancelable(true);
            LayoutInflater mDialogInflater = LayoutInflater.from(context);
            // The layout is inflated without a parent, and the window size is set explicitly
            // below.
            LinearLayout ll = (LinearLayout) mDialogInflater.inflate(R.layout.dialog_time_picker, null);
            final Spinner timePickerHours = ll.findViewById(R.id.spinner_hours);
            timePickerHours.setAdapter(adapterHours);
            final Spinner timePickerMinutes = ll.findViewById(R.id.spinner_minutes);
            timePickerMinutes.setAdapter(adapterMinutes);
            final Spinner timePickerAMPM = ll.findViewById(R.id.spinner_am_pm);
            timePickerAMPM.setAdapter(adapterAmpm);

            // Preselects the spinners with the stored time converted above, so an unchanged Save
            // keeps the same hour and minute.
            timePickerHours.setSelection(adapterHours.getPosition(newHour));
            timePickerMinutes.setSelection(adapterMinutes.getPosition(newMinutes));
            timePickerAMPM.setSelection(adapterAmpm.getPosition(newAmpm));
            Button bCancel = ll.findViewById(R.id.button_cancel);
            bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeDialog.dismiss();
                }
            });
            Button bSave = ll.findViewById(R.id.button_save);
            bSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back to 24-hour time: "05" with PM gives 17, saved as "17:05", "12" with PM
                    // gives 12 and "12" with AM gives 0. Minutes keep their leading zero here.
                    int fullHour = Integer.parseInt(timePickerHours.getSelectedItem().toString()) % 12;
                    if(timePickerAMPM.getSelectedItem().toString().equals("PM")) fullHour = fullHour + 12;
                    // Only modes "0" and "1" schedule anything. With "2" or any other value, Save
                    // just closes the dialog.
                    if (dailyVersesPref.getValue().equals("0")) {
                        // The time text is built as the 24-hour value plus the padded minute
                        // string. For example, "05" PM with "30" is passed as "17:30".
                        helper.scheduleVerse(1, fullHour + ":" + timePickerMinutes.getSelectedItem().toString(), context, "day", RECEIVER_CLASS, 1, SHARED_PREF);
                    } else if (dailyVersesPref.getValue().equals("1")){
                        helper.scheduleVerse(1, fullHour + ":" + timePickerMinutes.getSelectedItem().toString(), context, "week", RECEIVER_CLASS, 1, SHARED_PREF);
                    }
                    timeDialog.dismiss();
                }
            });
            timeDialog.setContentView(ll);
            // Makes the dialog fill the screen width while its height follows the content.
            if (timeDialog.getWindow() != null) {
                timeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // The dialog is not shown when the fragment has no activity or the activity is
            // finishing.
            if (activity != null && !activity.isFinishing()) timeDialog.show();
        } else {
            // Theme 0 keeps the picker's default theme, the last argument turns on 24-hour mode,
            // and this fragment receives the result through onTimeSet.
            timePickerDialog = new TimePickerDialog(getActivity(), 0, SettingsFragment.this, hour, minute, true);
            if (activity != null && !activity.isFinishing())   timePickerDialog.show();
        }
    }

    /**
     * Tolerates null. Several lifecycle methods call it, so the same engine can be stopped and
     * shut down more than once.
     */
    private void stopTts(TextToSpeech textToSpeech) {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Hides the settings item because this screen is already settings. Store and video appear only
     * when the helper reports the "str" or "vid" feature as enabled.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        MenuCompat.setGroupDividerEnabled(menu, true);
        menuInflater.inflate(R.menu.verdade_portanto, menu);
        MenuItem menuSettings = menu.findItem(R.id.menu_settings);
        MenuItem menuStore = menu.findItem(R.id.menu_store);
        MenuItem menuVideo = menu.findItem(R.id.menu_video);
        if (!helper.isFeatureEnabled(context, "str")) menuStore.setVisible(false);
        if (!helper.isFeatureEnabled(context, "vid")) menuVideo.setVisible(false);
        menuSettings.setVisible(false);
    }

    /**
     * Applies the font when the font dialog was opened, and closes whichever time dialog exists
     * before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        stopTts(tts);
        if(textSizeChanged) FontDialog.INSTANCE.apply();
        if (timeDialog != null) {
            timeDialog.dismiss();
            timeDialog.cancel();
        }
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
            timePickerDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shuts the engine down but leaves the field set.
     */
    @Override
    public void onDestroyView() {
        stopTts(tts);
        super.onDestroyView();
    }

    /**
     * Stops the engine after the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Callbacks arriving after this see a null context until onAttach sets it again.
        context = null;
    }

    /**
     * Branches that assign intent fall through to a single startActivity at the end. Feedback,
     * store, video and the early remove-ads return finish on their own and report the item as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int selectedItem = menuItem.getItemId();
        Intent intent;
        if (selectedItem == R.id.menu_fav) {
            analytics.logEvent(context, "Conf menu", "Click", "Favorites");
            intent = new Intent(activity, PoderosoSacerdote.class);
        } else if (selectedItem == R.id.menu_notes) {
            analytics.logEvent(context, "Conf menu", "Click", "Notes");
            intent = new Intent(activity, CereaisMestra.class);
        }  else if (selectedItem == R.id.menu_high) {
            analytics.logEvent(context, "Conf menu", "Click", "High");
            intent = new Intent(activity, SeiscentosCoracao.class);
        } else if (selectedItem == R.id.menu_feedback) {
            analytics.logEvent(context, "Conf menu", "Click", "Feedback");
            Intent intentSend = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array of addresses, even when there is only one.
            intentSend.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.lfalecidosMinistrar)});
            intentSend.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.icidadesEstes) + ": " + context.getPackageName());
            // The message/rfc822 type limits the chooser to apps that handle e-mail.
            intentSend.setType("message/rfc822");
            startActivity(Intent.createChooser(intentSend, getResources().getString(R.string.cabatidaMesopotamia)));
            return true;
        } else if (selectedItem == R.id.menu_store) {
            analytics.logEvent(context, "Conf menu", "Click", "Store");
            helper.openFeature(context, "str");
            return true;
        } else if (selectedItem == R.id.menu_video) {
            analytics.logEvent(context, "Conf menu", "Click", "Video");
            helper.openFeature(context, "vid");
            return true;
        } else if (selectedItem == R.id.menu_ads) {
            analytics.logEvent(context, "Conf menu", "Click", "Remove ads");
            // When either of the two resource strings is empty, the item is consumed and nothing
            // opens.
            if (context.getResources().getString(R.string.xesperavaExistiu).equals("") ||
                    context.getResources().getString(R.string.opedimosteDinheiro).equals("")) {
                return true;
            }
            intent = new Intent(activity, ArditasSaul.class);
        } else if (selectedItem == R.id.menu_home) {
            analytics.logEvent(context, "Conf menu", "Click", "Home");
            intent = new Intent(activity, DespedidosMultidao.class);
        } else if (selectedItem == android.R.id.home) {
            activity.onBackPressed();
            return super.onOptionsItemSelected(menuItem);
        } else return super.onOptionsItemSelected(menuItem);
        activity.startActivity(intent);

        return true;

    }

    /**
     * Clears tts after shutting it down, so onResume builds a new engine.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        stopTts(tts);
        tts = null;
    }

    /**
     * Listening only while resumed keeps changes made on other screens from reaching this
     * fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // onPause shut the engine down, and a shut-down engine cannot be used again.
        if (tts == null) tts = new TextToSpeech(DiasEsau.getAppContext(), SettingsFragment.this, "com.google.android.tts");
    }
    /**
     * Applies the font whenever the screen stops after the font dialog was opened. Because the
     * flag stays set, onDestroy applies it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(textSizeChanged) FontDialog.INSTANCE.apply();
    }

    /**
     * Turns the matching switch off in both storage and the UI, so they agree with the refused
     * permission. The toast appears for every request code, including unknown ones.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case LOCATION_PERM:
                analytics.logEvent(context, "Permission", "Location", "Denied");
                // The stored value is set to false first, and setChecked then updates the visible
                // switch.
                prefs.edit().putBoolean("pref_perm_location", false).apply();
                locationPref.setChecked(false);
                break;
            case STATE_PERM:
                analytics.logEvent(context, "Permission", "State", "Denied");
                prefs.edit().putBoolean("pref_perm_state", false).apply();
                statePref.setChecked(false);
                break;
            default:
                break;
        }
        Toast.makeText(context, String.valueOf(getResources().getText(R.string.fmensageirosDinheiro)), Toast.LENGTH_LONG).show();
    }

    /**
     * The main setup: picks the XML, reads stored flags, hides entries that don't apply, checks
     * which autostart screens exist, starts the speech engine and attaches click handlers. The
     * permissions category is hidden at the end only when each of its four switches exists and is
     * hidden.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

        // API 21 and above uses R.xml.pref. Lower levels use R.xml.pref_low, which is why the
        // toggles are read as CheckBoxPreference in the branch further down.
        int preferencesXml = Build.VERSION.SDK_INT >= 21 ? R.xml.pref : R.xml.pref_low;
        setHasOptionsMenu(true);
        addPreferencesFromResource(preferencesXml);
        // Falls back to the application context when onAttach has not set one.
        if (context == null) context = DiasEsau.getAppContext();
        // The window is set up only when an activity exists.
        if (getActivity() != null) helper.setupWindow(context, getActivity().getWindow());

        // Supplies the modType, fontSize, state, find and toolbar values read below. The default
        // switch values go to prefs instead.
        SharedPreferences sharedPreferences = helper.getPreferences(context, this.getClass().getSimpleName());
        modType = sharedPreferences.getInt("modType", 1);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Font size index
        int textSize = sharedPreferences.getInt("fontSize", 0);

        // The defaults come from string resources parsed as integers, so a non-numeric resource
        // would throw here.
        int modState = sharedPreferences.getInt("state", Integer.parseInt(context.getString(R.string.default_state)));
        int locationState = sharedPreferences.getInt("find", Integer.parseInt(context.getString(R.string.default_find)));

        // Preferences section
        locationPref = (SwitchPreference) findPreference("pref_perm_location");
        // findPreference returns null for a key the chosen XML lacks, which is why most later uses
        // check for null.
        statePref = (SwitchPreference) findPreference("pref_perm_state");
        overlayPref = (SwitchPreference) findPreference("pref_perm_overlay");
        SwitchPreference autostartPref = (SwitchPreference) findPreference("pref_perm_autostart");
        dailyVersesPref = (ListPreference) findPreference("pref_daily_verses");
        audioLangPref = (ListPreference) findPreference("pref_audio_lang");
        audioVoicesPref = (ListPreference) findPreference("pref_audio_voices");

        // The font scale is written as "1.<index>"
        String realTextSizeStr = "1." + textSize + "f";
        // Float.parseFloat accepts the trailing "f". For example, index 3 gives "1.3f", which
        // parses to 1.3.
        float realTextSize = Float.parseFloat(realTextSizeStr);
        helper.applyFontScale(context, getResources().getConfiguration(), realTextSize);

        // Hide the phone state permission
        if (statePref != null) {
            // The state switch starts hidden on every level. Only the pref_caller handler can show
            // it again.
            statePref.setVisible(false);
        }
        final SwitchPreference appToolbar;
        final SwitchPreference caller;
        final SwitchPreference nightMode;
        // Both branches apply the same rules. They differ only in the preference class each XML
        // uses for these toggles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appToolbar = (SwitchPreference) findPreference("pref_toolbar");
            caller = (SwitchPreference) findPreference("pref_caller");
            nightMode = (SwitchPreference) findPreference("pref_night_mode");
            // A stored toolbar flag of 0 hides the toolbar switch.
            if (appToolbar != null && sharedPreferences.getInt("toolbar", Integer.parseInt(context.getString(R.string.default_toolbar))) == 0) appToolbar.setVisible(false);
            // When modState is 0, the caller and overlay switches are hidden.
            if (modState == 0) {
                if (caller != null) caller.setVisible(false);
                if (overlayPref != null) overlayPref.setVisible(false);
            }
            // Checks the night switch when the stored mode is 2, so the UI matches the current
            // theme.
            if (modType == 2 && nightMode != null) nightMode.setChecked(true);
        } else {
            final CheckBoxPreference appToolbarCompat;
            final CheckBoxPreference callerCompat;
            final CheckBoxPreference nightModeCompat;
            appToolbarCompat = (CheckBoxPreference) findPreference("pref_toolbar");
            callerCompat = (CheckBoxPreference) findPreference("pref_caller");
            nightModeCompat = (CheckBoxPreference) findPreference("pref_night_mode");
            if (appToolbarCompat != null && sharedPreferences.getInt("toolbar", Integer.parseInt(context.getString(R.string.default_toolbar))) == 0) appToolbarCompat.setVisible(false);
            if (modState == 0) {
                if (callerCompat != null) callerCompat.setVisible(false);
                if (statePref != null) statePref.setVisible(false);
                if (overlayPref != null) overlayPref.setVisible(false);
            }
            if (modType == 2 && nightModeCompat != null) nightModeCompat.setChecked(true);
        }

        // Hide the permission settings below Android M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Runtime permissions start at API 23, so below it the whole permissions category is
            // hidden.
            if (locationPref != null) locationPref.setVisible(false);
            if (statePref != null) statePref.setVisible(false);
            if (overlayPref != null) overlayPref.setVisible(false);
            if (autostartPref != null) autostartPref.setVisible(false);
            PreferenceCategory preferenceCat = (PreferenceCategory) findPreference("pref_permissions");
            if (preferenceCat != null) preferenceCat.setVisible(false);
        } else if (locationState == 0) {
            locationPref.setVisible(false);
        }

        // Autostart
        for (final Intent intent : helper.autostartIntents) {
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                autostartAvailable = true;
                break;
            }
        }
        // Show autostart permission
        if (autostartPref != null) autostartPref.setVisible(autostartAvailable);

        // Binds to the engine package named in the third argument. onInit runs when the engine is
        // ready and fills the language and voice lists.
        tts = new TextToSpeech(DiasEsau.getAppContext(), SettingsFragment.this, "com.google.android.tts");
        analytics.logScreen(activity, "Settings");

        // Registers this fragment on the default preferences file as soon as the list is built,
        // before onResume registers on the preference manager's file.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(SettingsFragment.this);

        Preference button = findPreference("btnDateFilter");
        if (button != null) {
            button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Returning false leaves any default click handling for this entry in place.
                    showTimePicker();
                    return false;
                }
            });
        }

        Preference subscribe = findPreference("pref_subscribe");
        if (subscribe != null) {
            subscribe.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    analytics.logEvent(context, "Preferences", "Button", "Subscribe");
                    // Opens the same screen as the remove-ads menu item, but without that item's
                    // resource string check.
                    Intent intent = new Intent(activity, ArditasSaul.class);
                    startActivity(intent);
                    return true;
                }
            });
        }

        Preference textSizePref = findPreference("pref_text_size");
        if (textSizePref != null) {
            textSizePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // Opens the font dialog. Its result is applied later, in onStop and onDestroy.
                    FontDialog.INSTANCE.show(context, 1, 1, 1, 1, "", 7);
                    // Set as soon as the dialog opens, so onDestroy and onStop apply the font even when
                    // nothing was changed.
                    textSizeChanged = true;
                    return true;
                }
            });
        }


        // Hide the permissions category when none of its entries is visible
        if (statePref != null && !statePref.isVisible() && autostartPref != null && !autostartPref.isVisible() && locationPref != null && !locationPref.isVisible()&& overlayPref != null && !overlayPref.isVisible()) {
                // Runs only when the state, autostart, location and overlay switches all exist and
                // are hidden. If any of them is null, the category stays visible.
                final PreferenceCategory preferenceCat = (PreferenceCategory) findPreference("pref_permissions");
                if (preferenceCat != null) preferenceCat.setVisible(false);
        }
    }

    /**
     * A grant is only logged, because the switch already holds true when the request is made.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case LOCATION_PERM:
                analytics.logEvent(context, "Permission", "Location", "Granted");
                break;
            case STATE_PERM:
                analytics.logEvent(context, "Permission", "State", "Granted");
                break;
            default:
                break;
        }
    }

    /**
     * Ignores the status code. Languages load first because loadLanguages can store a default
     * pref_audio_lang, which loadVoices then filters by.
     */
    @Override
    public void onInit(int init) {
        loadLanguages();
        loadVoices();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions passes the result to this fragment's callbacks: onPermissionsGranted logs grants and
        // onPermissionsDenied handles denials.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, neither EasyPermissions callback would ever run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Each key gets its own independent check, so a single change runs at most the block for that
     * key.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String s) {

        // getPreferences returns the one BiblePreferences file, whatever name is passed.
        final SharedPreferences sharedPreferencesService = helper.getPreferences(DiasEsau.getAppContext(), this.getClass().getSimpleName());

        // Turning location on asks for coarse location only when it is not already held. Turning
        // it off only shows a toast, and the permission stays as it was.
        if (s.equals("pref_perm_location")) {
            boolean locationPermission = sharedPreferences.getBoolean("pref_perm_location", true);
            if (locationPermission) {
                boolean coarsePermission = EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (!coarsePermission) {
                    EasyPermissions.requestPermissions(helper.buildPermissionRequest(context, this, LOCATION_PERM, Manifest.permission.ACCESS_COARSE_LOCATION));
                }
            } else {
                // The permission itself is left untouched. The user sees only a message.
                Toast.makeText(context, String.valueOf(getResources().getText(R.string.permission_disabled)), Toast.LENGTH_LONG).show();
            }
        }

        if (s.equals("pref_perm_state")) {
            boolean statePermission = sharedPreferences.getBoolean("pref_perm_state", true);
            if (statePermission) {
                boolean statePerm = EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
                if (!statePerm) {
                    EasyPermissions.requestPermissions(helper.buildPermissionRequest(context, this, STATE_PERM, Manifest.permission.READ_PHONE_STATE));
                }
            } else {
                Toast.makeText(context, String.valueOf(getResources().getText(R.string.permission_disabled)), Toast.LENGTH_LONG).show();
            }
        }
        // Only enabling triggers a request. onActivityResult then checks canDrawOverlays and
        // unchecks the switch if drawing is still not allowed.
        if (s.equals("pref_perm_overlay")) {
            boolean overlayPermission = sharedPreferences.getBoolean("pref_perm_overlay", true);
            if (overlayPermission)   helper.requestOverlayPermission(context,this);
        }

        // Open the first available autostart settings screen
        if (s.equals("pref_perm_autostart")) {
            // Runs on every change of this key, on or off. It opens the first autostart screen
            // that resolves and stores chinesePermission as 1.
            for (final Intent intent : helper.autostartIntents) {
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                    sharedPreferencesService.edit().putInt("chinesePermission", 1).apply();
                    break;
                }
            }
        }

        if (s.equals("pref_toolbar")) {
            // The on or off state comes from helper.isToolbarActive, not from the switch value.
            // Off stops ToolbarService and stores toolbar_mode 2, and on stores 1 before starting
            // the toolbar.
            boolean enable = helper.isToolbarActive(context);
            if (!enable) {
                context.stopService(new Intent(context, ToolbarService.class));
                sharedPreferencesService.edit().putInt("toolbar_mode", 2).apply();
            } else {
                sharedPreferencesService.edit().putInt("toolbar_mode", 1).apply();
                helper.startToolbar(context);
            }
            analytics.logEvent(context, "Preferences", "Toolbar", String.valueOf(enable));
        }
        // The caller switch also controls whether the state and overlay switches are visible.
        if (s.equals("pref_caller")) {
            boolean enable = sharedPreferences.getBoolean("pref_caller", true);
            if (statePref != null) statePref.setVisible(enable);
            if (overlayPref != null) overlayPref.setVisible(enable);
        }

        // Toggles between the two modes on each change. 1 becomes 2 with MODE_NIGHT_YES, while 2
        // or any other value becomes 1 with MODE_NIGHT_NO.
        if (s.equals("pref_night_mode")) {
            analytics.logEvent(DiasEsau.getAppContext(), "Preferences", "Action", "NightMode");
            if (modType == 2 || modType != 1) {
                modType = 1;
                sharedPreferencesService.edit().putInt("modType", modType).apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                modType = 2;
                sharedPreferencesService.edit().putInt("modType", modType).apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        }
        if (s.equals("pref_audio_voices") && audioVoicesPref != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_audio_voices", audioVoicesPref.getValue());
            editor.apply();
        }

        // Rebuilds the voice list so it only offers voices for the newly chosen language.
        if (s.equals("pref_audio_lang")) {
            loadVoices();
        }

        // Reschedule the daily verse alarm
        if (s.equals("pref_daily_verses") && dailyVersesPref != null) {
            // Re-reads the stored time and passes it to scheduleVerse with the new mode. For
            // example, "8:05" parses to hour 8 and minute 5 and is passed as "8:5".
            dailyTime = sharedPreferences.getString("verTime", helper.defaultTime());
            if (dailyTime.equals("0:00")) {
                dailyTime = helper.defaultTime();
            }
            String[] split = dailyTime.split(":");
            int minute = Integer.parseInt(split[1]);
            int hour = Integer.parseInt(split[0]);

            // "2" passes "never" to scheduleVerse. Values other than "0", "1" or "2" schedule
            // nothing.
            switch (dailyVersesPref.getValue()) {
                case "0":
                    helper.scheduleVerse(1, hour + ":" + minute, context, "day", RECEIVER_CLASS, 1, SHARED_PREF);
                    analytics.logEvent(context, "Alarm", "Set", "day");
                    break;
                case "1":
                    helper.scheduleVerse(1, hour + ":" + minute, context, "week", RECEIVER_CLASS, 1, SHARED_PREF);
                    analytics.logEvent(context, "Alarm", "Set", "week");
                    break;
                case "2":
                    analytics.logEvent(context, "Alarm", "Set", "never");
                    helper.scheduleVerse(1, hour + ":" + minute, context, "never", RECEIVER_CLASS, 1, SHARED_PREF);
                    break;
            }
        }
    }


    /**
     * The platform picker returns 24-hour values. As in the Save button, only modes "0" and "1"
     * schedule, and the minute is not padded, so 7:05 is passed as "7:5".
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        if (dailyVersesPref.getValue().equals("0")) {
            helper.scheduleVerse(1, hour + ":" + minute, context, "day", RECEIVER_CLASS, 1, SHARED_PREF);
        } else if (dailyVersesPref.getValue().equals("1")){
            helper.scheduleVerse(1, hour + ":" + minute, context, "week", RECEIVER_CLASS, 1, SHARED_PREF);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On API 23 and above, every activity result triggers an overlay check, whatever its
        // request code. If drawing over other apps is still not allowed, the switch is reverted in
        // storage and UI, and a toast is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!Settings.canDrawOverlays(context.getApplicationContext())) {
                prefs.edit().putBoolean("pref_perm_overlay", false).apply();
                overlayPref.setChecked(false);
                Toast.makeText(context, String.valueOf(getResources().getText(R.string.fmensageirosDinheiro)), Toast.LENGTH_LONG).show();
            }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Stores the attached context and activity for later callbacks, which take precedence over the
     * application-context fallback in onCreatePreferences.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        activity = getActivity();
    }

    /**
     * Both bounds are inclusive.
     */
    private static boolean isSdkInRange(int minSdk, int maxSdk) {
        return Build.VERSION.SDK_INT >= minSdk && Build.VERSION.SDK_INT <= maxSdk;
    }

    /**
     * True on API 21 and 22.
     */
    private static boolean isLollipopRange() {
        return isSdkInRange(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Needs an engine and API 21 or later, because it uses the Voice API. Each kept voice becomes
     * an entry whose value packs six fields separated by ";" and whose label is the voice name
     * rewritten into a shorter form.
     */
    private void loadVoices() {

        if (tts != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<VoiceOption> languages = new ArrayList<>();
            try {
                Set<Voice> voices = tts.getVoices();
                if (voices != null) {
                    for (Voice voice : voices) {
                        // Only the part before "_" is compared. For example, "pt_BR" becomes "pt",
                        // so voices with locales "pt_BR" and "pt_PT" both match.
                        String loadItem = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_audio_lang", getString(R.string.mquebrareisBezaleel));
                        if (loadItem.contains("_")) loadItem = loadItem.split("_")[0];
                        if (voice.getLocale().toString().startsWith(loadItem)) {
                            // The stored value has the form
                            // name;locale;quality;latency;networkRequired;features, built from the
                            // Voice getters in that order.
                            String valueString = voice.getName() + ";" + voice.getLocale() + ";" + voice.getQuality() + ";" + voice.getLatency() + ";" + voice.isNetworkConnectionRequired() + ";" + voice.getFeatures();
                            languages.add(new VoiceOption(valueString, voice.getName()));
                        }
                    }
                } else {
                    // A null voice set opens the platform screen for installing speech data, and
                    // the list is left empty.
                    Intent installTTS = new Intent();
                    installTTS.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installTTS);
                }
            } catch (Exception ignored) {
            }

            // The voices are sorted by label, ignoring case, before their names are rewritten.
            Collections.sort(languages, VoiceOption.byLabel);

            int index = languages.size();
            CharSequence[] cs1 = new CharSequence[index];
            CharSequence[] cs2 = new CharSequence[languages.size()];

            for (int i = 0; i < index; i++) {
                String lang = languages.get(i).getLabel();
                // Names with "#" are rebuilt. For example, "en-us#female_1-local" has a second
                // part of "female 1 local" and a first part of "en-us", giving "en_US (" plus
                // languageName("female 1 local") plus ")".
                if (lang.contains("#")) {
                    String[] split = lang.split("#");
                    String lang1 = split[1].replace("_", " ").replace("-", " ");
                    String lang2 = split[0];

                    String[] lang2Split = lang2.split("-");
                    String shortLang = lang2Split[0];
                    String shortCountry = lang2Split[1];

                    lang = shortLang + "_" + shortCountry.toUpperCase() + " (" + helper.languageName(lang1) + ")";
                }

                // Names with "-x-" are rebuilt from the parts before and after the marker. For
                // example, "pt-br-x-abc-local" gives "pt_BR (" plus languageName("abc local") plus
                // ")".
                if (lang.contains("-x-")) {
                    String[] split = lang.split("-x-");
                    String lang1 = split[0];
                    String lang2 = split[1];

                    String[] lang1Split = lang1.split("-");
                    String shortLang = lang1Split[0];


                    String shortCountry = lang1Split[1];

                    String newName2 = lang2.replace("-", " ");
                    String newName = shortLang + "_" + shortCountry.toUpperCase() + " (" + helper.languageName(newName2) + ")";
                    lang = newName;
                }

                // Any "-" left, including one in a label from the steps above, is split again. Two
                // parts "a-b" give "a (name of b)", three parts "a-b-c" give "a_b (name of c)",
                // and other counts stay unchanged.
                if (lang.contains("-")) {
                    String[] split = lang.split("-");
                    String lang1 = split[0];
                    int splitSize = split.length;
                    if (splitSize == 2) {
                        String newName = lang1 + " (" + helper.languageName(split[1]) + ")";
                        lang = newName;
                    } else if (splitSize == 3) {
                        String newName = lang1 + "_" + split[1] + " (" + helper.languageName(split[2]) + ")";
                        lang = newName;
                    }
                }
                // Labels are shown to the user, and the packed values are what gets stored when
                // one is picked.
                cs1[i] = lang;
                cs2[i] = languages.get(i).value;
            }
            // An empty list leaves the existing entries and enabled state as they were.
            if(index > 0) {
                audioVoicesPref.setEntries(cs1);
                audioVoicesPref.setEntryValues(cs2);
                audioVoicesPref.setEnabled(true);
            }
        } else {
            // When there is no engine or the device is below API 21, the voice choice is hidden.
            audioVoicesPref.setVisible(false);
        }
    }

    /**
     * Keeps only the device locales the engine reports as LANG_AVAILABLE, so locales that report
     * country or variant availability are left out. Each entry's value is Locale.toString, such as
     * "pt_BR", and its label is the display name.
     */
    private void loadLanguages() {
        List<VoiceOption> languages = new ArrayList<>();
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale loc : locales) {
            try {
                // The try only covers a MissingResourceException while a locale is checked. That
                // locale is skipped and the loop goes on.
                if ((tts != null) && tts.isLanguageAvailable(loc) == TextToSpeech.LANG_AVAILABLE) {
                    // Upper-cases the first character of the display name. For example, "português
                    // (Brasil)" becomes "Português (Brasil)".
                    String newLanguage = loc.getDisplayName().substring(0, 1).toUpperCase() + loc.getDisplayName().substring(1);
                    languages.add(new VoiceOption(String.valueOf(loc), newLanguage));
                }
            } catch (MissingResourceException ignored) {
            }
        }

        Collections.sort(languages, VoiceOption.byLabel);

        int index = languages.size();
        CharSequence[] cs1 = new CharSequence[index];
        CharSequence[] cs2 = new CharSequence[languages.size()];

        for (int i = 0; i < index; i++) {
            cs1[i] = languages.get(i).getLabel();
            cs2[i] = languages.get(i).value;
        }
        if (index > 0) {
            audioLangPref.setEntries(cs1);
            audioLangPref.setEntryValues(cs2);
            audioLangPref.setEnabled(true);
        }
        // When no language is stored yet, the default resource value is set.
        String loadItem = prefs.getString("pref_audio_lang", null);
        // setValue also persists the value, so a registered listener receives a pref_audio_lang
        // change and rebuilds the voices.
        if (loadItem == null) audioLangPref.setValue(getString(R.string.mquebrareisBezaleel));
    }

    /**
     * Pairs a stored value with its label. Both sorts in this class use the byLabel comparator.
     */
    static class VoiceOption implements Comparable<VoiceOption> {
        public static Comparator<VoiceOption> byLabel = new Comparator<VoiceOption>() {
            @Override
            public int compare(VoiceOption first, VoiceOption second) {
                // Compares labels without regard to case, so "english" and "English" sort
                // together.
                return first.getLabel().toUpperCase().compareToIgnoreCase(second.getLabel().toUpperCase());
            }
        };
        /**
         * The value is what the ListPreference stores, and the label is what the user sees.
         */
        private final String value;
        private final String label;

        VoiceOption(String value, String label) {
            this.value = value;
            this.label = label;
        }

        @Override
        public int compareTo(@NonNull VoiceOption another) {
            return (0);
        }

        public String getLabel() {
            return (label);
        }
    }
}
