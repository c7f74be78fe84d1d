/*
 * Shows one slide of an intro pager, taking its background, title, description and image from four
 * parallel arrays indexed by the slide position passed in the arguments. Tapping the image or the
 * action text runs the permission step tied to the slide's title: the phone-state permission
 * through EasyPermissions, the overlay permission through the helper, an autostart settings
 * screen, or a vendor permission editor. When a later slide becomes visible, it replays the step
 * that the application object held at creation and then stores its own title id there as the new
 * step. Permission results go to analytics, and denials show a toast.
 */
package biblia.em.audio.gratis.intro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;

import pub.devrel.easypermissions.EasyPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

public class IntroSlideFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * The four arrays are parallel: each slide position reads the same index from all of them, so
     * they must keep equal length and every position passed to newInstance must fall inside them.
     */
    private static final int[] backgroundIds = new int[]{R.drawable.israel_debaixo, R.drawable.israel_debaixo, R.drawable.israel_debaixo, R.drawable.israel_debaixo, R.drawable.israel_debaixo, R.drawable.israel_debaixo, R.drawable.israel_debaixo};
    private static final int[] descriptionIds = new int[]{R.string.vficariasSangue, R.string.gmorreramMatarei, R.string.lentregaramLevantouse, R.string.cmaridoEspancou, R.string.iinjustosIsrael, R.string.iinjustosIsrael, R.string.ycordeirosPerdoador};
    private static final int[] imageIds = new int[]{R.drawable.lirios_emequequeziz, R.drawable.sinais_designios, R.drawable.corporal_babilonia, R.drawable.porque_ajoelhou, R.drawable.juntos_naquele, R.drawable.pereceu_filhos, R.drawable.direita_diante};
    private static final int[] titleIds = new int[]{R.string.sprimeiroVieram, R.string.jaquentouPossessao, R.string.firmaosPretexto, R.string.oaconselharteAldeias, R.string.njulguemosAguas, R.string.kasquelomDerramarao, R.string.bpensamentosParte};
    private Context context;
    private final Analytics analytics = Analytics.INSTANCE;
    /**
     * Holds a title string resource id or 0, read from the application in onCreate;
     * handleSlideAction matches it against the title ids, so 0 matches nothing.
     */
    private int currentStep = 0;
    /**
     * Read from preferences in onCreate and turned into a scale in onResume by appending its
     * digits after "1.".
     */
    private int fontSize;
    private final AppHelper helper = AppHelper.INSTANCE;
    private final SlideHandler handler = new SlideHandler(this);
    private Runnable pendingRunnable;
    private SharedPreferences prefs;
    private int slidePosition;

    private static class SlideHandler extends Handler {
        private final WeakReference<IntroSlideFragment> activityRef;

        public SlideHandler(IntroSlideFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * The quantity is stored beside the position, but onCreate reads back only the position.
     */
    public static IntroSlideFragment newInstance(int position, int quantity) {
        IntroSlideFragment myFragment = new IntroSlideFragment();
        Bundle args = new Bundle();
        args.putInt("slider-position", position);
        args.putInt("slider-quantity", quantity);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cidade_queimariam, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any queued callback so nothing runs against a view that is gone.
        if (this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
        }
        this.currentStep = 0;
        ((DiasEsau) requireActivity().getApplication()).setIntroStep(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first slide is skipped, so it neither replays a step nor overwrites the stored one.
        if (isVisibleToUser && this.slidePosition > 0) {
            // Runs before the step is updated below, so it replays the step held when this
            // fragment was created, not this slide's own step.
            handleSlideAction(this.currentStep);
            // Only these four titles are stored as steps, and they are the same titles that
            // handleSlideAction acts on; other slides leave the stored step unchanged.
            if (titleIds[this.slidePosition] == R.string.jaquentouPossessao) {
                ((DiasEsau) requireActivity().getApplication()).setIntroStep(R.string.jaquentouPossessao);
            } else if (titleIds[this.slidePosition] == R.string.firmaosPretexto) {
                ((DiasEsau) requireActivity().getApplication()).setIntroStep(R.string.firmaosPretexto);
            } else if (titleIds[this.slidePosition] == R.string.oaconselharteAldeias) {
                ((DiasEsau) requireActivity().getApplication()).setIntroStep(R.string.oaconselharteAldeias);
            } else if (titleIds[this.slidePosition] == R.string.njulguemosAguas) {
                ((DiasEsau) requireActivity().getApplication()).setIntroStep(R.string.njulguemosAguas);
            } else if (titleIds[this.slidePosition] == R.string.kasquelomDerramarao) {
                ((DiasEsau) requireActivity().getApplication()).setIntroStep(R.string.kasquelomDerramarao);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.context != null) {
            // Float.parseFloat accepts a trailing "f", so fontSize 2 gives "1.2f" and a scale of
            // 1.2, 15 gives 1.15, and 0 gives 1.0.
            this.helper.applyFontScale(this.context, getResources().getConfiguration(), Float.parseFloat("1." + this.fontSize + "f"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on context and slidePosition having been set in onCreate, which runs before the
        // view is created.
        view.setBackground(ContextCompat.getDrawable(this.context, backgroundIds[this.slidePosition]));
        TextView title = view.findViewById(R.id.rcompreendemPrincipes);
        TextView description = view.findViewById(R.id.description);
        ImageView image = view.findViewById(R.id.testabeleceraTodos);
        title.setText(titleIds[this.slidePosition]);
        description.setText(descriptionIds[this.slidePosition]);
        image.setImageResource(imageIds[this.slidePosition]);
        final TextView actionView = view.findViewById(R.id.vaboboreiraAbalarei);
        // The action view is optional in the layout, so each branch checks it for null before
        // matching the title.
        if (!(actionView == null || titleIds[this.slidePosition] != R.string.sprimeiroVieram)) {
            // The first slide has no action.
            actionView.setVisibility(View.GONE);
        }
        // On the last slide the action text is replaced, and the click listener below uses that
        // text to choose the dialog over the slide action.
        if (!(actionView == null || titleIds[this.slidePosition] != R.string.bpensamentosParte)) {
            actionView.setText(getString(R.string.mtorrenteFilisteus));
        }
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the last slide the action asks whether permissions should never be requested again
                    if (actionView.getText().toString().contentEquals(IntroSlideFragment.this.context.getText(R.string.mtorrenteFilisteus))) {
                        new AlertDialog.Builder(IntroSlideFragment.this.context, R.style.popupRationaleStyle).setTitle(IntroSlideFragment.this.context.getString(R.string.festandoVoltando)).setMessage(IntroSlideFragment.this.context.getString(R.string.scobrilaaDeteve)).setCancelable(false).setPositiveButton(IntroSlideFragment.this.context.getString(R.string.favancandoSeguranca), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (IntroSlideFragment.this.prefs != null) {
                                    // Stores the choice only when preferences were opened in
                                    // onCreate; the analytics event is logged either way.
                                    IntroSlideFragment.this.prefs.edit().putBoolean("neverPermissions", true).apply();
                                }
                                IntroSlideFragment.this.analytics.logEvent(IntroSlideFragment.this.context, "Intro", "Click", "Never permissions");
                            }
                        }).setNegativeButton(IntroSlideFragment.this.context.getString(R.string.hfermentoApagara), null).show();
                        return;
                    }
                    IntroSlideFragment.this.performSlideAction(IntroSlideFragment.this.slidePosition);
                }
            });
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroSlideFragment.this.performSlideAction(IntroSlideFragment.this.slidePosition);
            }
        });
    }

    /**
     * Takes the position as a parameter, but both listeners pass this fragment's own
     * slidePosition. Slides whose title matches none of the branches do nothing.
     */
    public void performSlideAction(int slidePosition) {
        if (this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
        }
        if (titleIds[slidePosition] == R.string.firmaosPretexto) {
            requestPhoneStatePermission();
        } else if (titleIds[slidePosition] == R.string.oaconselharteAldeias) {
            // Logs "Granted" only when the helper reports true; otherwise any outcome is checked
            // in onActivityResult.
            if (this.helper.requestOverlayPermission(this.context, this)) {
                this.analytics.logEvent(this.context, "Permission", "Overlay", "Granted");
            }
        } else if (titleIds[slidePosition] == R.string.njulguemosAguas) {
            Intent[] autostartIntents = this.helper.autostartIntents;
            int length = autostartIntents.length;
            // Starts the first intent that resolves to an activity, records both flags and stops;
            // if none resolves, no screen opens and no flag is written.
            for (int i = 0; i < length; i++) {
                Intent intent = autostartIntents[i];
                if (this.context.getPackageManager().resolveActivity(intent, 65536) != null) {
                    startActivity(intent);
                    if (this.prefs != null) {
                        this.prefs.edit().putInt("chinesePermission", 1).apply();
                    }
                    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_perm_autostart", true).apply();
                    return;
                }
            }
        } else if (titleIds[slidePosition] == R.string.kasquelomDerramarao) {
            // Targets an explicit component and passes this app's package name so the editor opens
            // on this app's permissions.
            Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent2.putExtra("extra_pkgname", this.context.getPackageName());
            startActivity(intent2);
            if (this.prefs != null) {
                this.prefs.edit().putInt("xiaomiPermission", 1).apply();
            }
            // Written to the default preferences, unlike the flag above, which goes to this
            // fragment's own preference file.
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_perm_startinbg", true).apply();
        }
    }

    private void requestPhoneStatePermission() {
        // Requests only when the permission is missing, so a granted permission shows no dialog
        // and logs no event. Request code 35 is the code the callbacks below match for this
        // permission.
        if (!EasyPermissions.hasPermissions(this.context, "android.permission.READ_PHONE_STATE")) {
            EasyPermissions.requestPermissions(this.helper.buildPermissionRequest(this.context, this, 35, "android.permission.READ_PHONE_STATE"));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Code 25 is logged as location and 35 as phone state; any other code is ignored.
        switch (requestCode) {
            case 25:
                this.analytics.logEvent(this.context, "Permission", "Location", "Granted");
                return;
            case 35:
                this.analytics.logEvent(this.context, "Permission", "State", "Granted");
                return;
            default:
                return;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case 25:
                this.analytics.logEvent(this.context, "Permission", "Location", "Denied");
                break;
            case 35:
                this.analytics.logEvent(this.context, "Permission", "State", "Denied");
                break;
        }
        // Shown for every denied request code, including codes that are not logged above.
        Toast.makeText(this.context, String.valueOf(getResources().getText(R.string.fmensageirosDinheiro)), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the overlay permission for any request code; below API 23 there is no runtime
        // overlay permission, so no toast is shown.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this.context.getApplicationContext())) {
            Toast.makeText(this.context, String.valueOf(getResources().getText(R.string.fmensageirosDinheiro)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        if (this.context != null) {
            // Preferences are opened under this class's simple name; if there is no context, prefs
            // stays null and fontSize stays 0, which is why later writes check prefs first.
            this.prefs = this.helper.getPreferences(this.context, getClass().getSimpleName());
            this.fontSize = this.prefs.getInt("fontSize", 0);
        }
        // Captured once here, so the step replayed in setUserVisibleHint is the value held when
        // this fragment was created.
        this.currentStep = ((DiasEsau) requireActivity().getApplication()).getIntroStep();
        if (getArguments() != null) {
            // Defaults to 0, the first slide, when the argument is absent.
            this.slidePosition = getArguments().getInt("slider-position");
            getArguments().getInt("slider-quantity");
        }
    }

    // Repeats the action of the step that the application remembered
    private void handleSlideAction(int currentStep) {
        // Mirrors the branches of performSlideAction but is keyed by the stored step id, not by a
        // slide position. Unlike that method, it queues no cancel of pending callbacks and logs no
        // overlay event.
        if (currentStep == R.string.firmaosPretexto) {
            requestPhoneStatePermission();
        } else if (currentStep == R.string.oaconselharteAldeias) {
            this.helper.requestOverlayPermission(this.context, this);
        } else if (currentStep == R.string.njulguemosAguas) {
            Intent[] autostartIntents = this.helper.autostartIntents;
            int length = autostartIntents.length;
            for (int i = 0; i < length; i++) {
                Intent intent = autostartIntents[i];
                // As in performSlideAction, only the first autostart intent that resolves is
                // started, and the flags are written only in that case.
                if (this.context.getPackageManager().resolveActivity(intent, 65536) != null) {
                    startActivity(intent);
                    if (this.prefs != null) {
                        this.prefs.edit().putInt("chinesePermission", 1).apply();
                    }
                    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_perm_autostart", true).apply();
                    return;
                }
            }
        } else if (currentStep == R.string.kasquelomDerramarao) {
            Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent2.putExtra("extra_pkgname", this.context.getPackageName());
            // The editor is started with no check that it resolves, unlike the autostart intents
            // above.
            startActivity(intent2);
            if (this.prefs != null) {
                this.prefs.edit().putInt("xiaomiPermission", 1).apply();
            }
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_perm_startinbg", true).apply();
        }
    }
}
