/*
 * Home screen that lists the books in a grid split across three tabs, reading each tab's rows from
 * a content Uri through a cursor loader. onCreate restores saved state (last tab, last book, night
 * mode, font size, exit counter, pending ExtraData) and runs first-launch work when opened from
 * the launch screens. The choice of tab is held in currentUri: selectTab sets it and restartLoader
 * then rebuilds the loader from it in onCreateLoader, so a tab change must always set currentUri
 * before the loader restarts. swipeTab reuses the same path by clicking the tab listeners. Back
 * opens an exit dialog, the menu opens other screens, and onResume forwards a stored ExtraData
 * request once.
 */
package biblia.em.audio.gratis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import biblia.em.audio.gratis.adapter.BookAdapter;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.BibleContract;
import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;
import biblia.em.audio.gratis.comendodinheiro.SwipeListener;
import biblia.em.audio.gratis.teussouber.AlegresAmom;
import biblia.em.audio.gratis.teussouber.ArditasSaul;
import biblia.em.audio.gratis.teussouber.CereaisMestra;
import biblia.em.audio.gratis.teussouber.EsperamCoracao;
import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;
import biblia.em.audio.gratis.teussouber.SeiscentosCoracao;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main activity
 */

public class DespedidosMultidao extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private GridView gridView;
    private BookAdapter adapter;
    private AppCompatActivity activity;
    /**
     * The single column name and the single view id are handed to the adapter together; the same
     * view id is read back in the item click listener to get the title of the tapped book.
     */
    private final String[] columnNames = { "nombre" };
    private final int[] viewIds = { R.id.oandavamosTomouos };
    /**
     * All three dialogs are kept in fields so that onDestroy can dismiss whichever of them is
     * still open.
     */
    private Dialog adDialog, exitDialog, dialog;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * lastBook is a position in the full list of books; selectTab converts it into a position
     * within the chosen tab, using pageSize.
     */
    private int lastBook, modType, fontSize, exitCount;
    public static int pageSize; // Book count that splits the second and third tabs
    private TextView tabOne, tabTwo, tabThree, selectedBookView, titleView;
    private final Analytics tracker = Analytics.INSTANCE;
    private final AppHelper appHelper = AppHelper.INSTANCE;
    private Context appContext;
    private boolean purchased;
    /**
     * refSource defaults to "nulo", and onCreate resets it to that value whenever the "Ref" extra
     * is missing or empty, so later equals calls never see null.
     */
    private String extraData, refSource = "nulo";
    private BookAdapter.Holder pendingHolder;
    /**
     * Always one of the three Uri fields of BibleContract (all, first or last books); swipeTab
     * compares it against them by reference.
     */
    private Uri currentUri;

    /**
     * Creates the activity
     */

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grandes_subiras);
        appContext = this;
        activity = this;

        // Analytics and ads are only set up when the application-wide flags show that they have
        // not been set up yet, so reopening this screen does not run the setup again.
        if (!DiasEsau.analyticsReady) {
            appHelper.initAnalytics(getApplicationContext());
        }

        if (!DiasEsau.adsReady) {
            appHelper.initAds(appContext.getApplicationContext());
        }

        appHelper.setupWindow(appContext, getWindow());
        tabOne = findViewById(R.id.ylamentamLombos);
        tabTwo = findViewById(R.id.vexpulsouJumento);
        tabThree = findViewById(R.id.xismaelitasInsondaveis);
        // pageSize comes from a string resource and is parsed with parseInt, so that resource must
        // hold a plain integer or onCreate throws.
        pageSize = Integer.parseInt(appContext.getString(R.string.yacreditavaEscrito));
        LinearLayout lytTabs = findViewById(R.id.nconsolarmeObservardes);

        // With fewer than 30 books the tab bar is hidden, and the grid stays on whichever tab was
        // saved (the first tab unless lastTab says otherwise).
        if (pageSize < 30) {
            lytTabs.setVisibility(View.GONE);
        }

        // Loading default preferences from xml file or retrieving them
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // These preferences come from the helper under this class's simple name, while the
        // permission flags and verTime below use the default shared preferences, so they are two
        // separate stores.
        prefs = appHelper.getPreferences(appContext, getClass().getSimpleName());
        DiasEsau.textVariant = prefs.getString("pazrcolocarasPertencer", "DEFAULT");
        fontSize = prefs.getInt("fontSize", 0);
        lastBook = prefs.getInt("lastBook", 0);
        String lastTab = prefs.getString("lastTab", "ylamentamLombos");
        int numRun = prefs.getInt("numRun", 0);
        int isAlarm = prefs.getInt("isAlarm", 0);
        modType = prefs.getInt("modType", 1); // Night mode
        String dailyTime = sharedPreferences.getString("verTime", appHelper.defaultTime()); // Daily alarm time
        // The fallback for the exit counter is parsed from a string resource; the counter is only
        // read here and passed on to showExitAd.
        exitCount = prefs.getInt("exits", Integer.parseInt(getString(R.string.onazireadoExclamava))); // Counter for exit rate
        purchased = prefs.getBoolean("isPurchased", false); // Full version value
        extraData = prefs.getString("ExtraData", "");

        // Permissions
        boolean hasLocation = EasyPermissions.hasPermissions(activity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasPhoneState = EasyPermissions.hasPermissions(activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        // Settings.canDrawOverlays only exists from API 23, so on older devices the overlay flag
        // is stored as false.
        boolean drawOver = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(appContext);
        sharedPreferences.edit().putBoolean("pref_perm_location", hasLocation).apply();
        sharedPreferences.edit().putBoolean("pref_perm_state", hasPhoneState).apply();
        sharedPreferences.edit().putBoolean("pref_perm_overlay", drawOver).apply();

        // With readAgain false, the XML defaults are applied only once. verTime is read before
        // this call, so on that first run dailyTime comes from defaultTime.
        PreferenceManager.setDefaultValues(this, R.xml.pref, false);
        prefsEditor = prefs.edit();
        AppCompatDelegate.setDefaultNightMode(modType); // Changing mode

        // Getting data passed
        Bundle vData = getIntent().getExtras();

        // Only a non-empty extras bundle is read; a missing "Ref" key leaves refSource null, which
        // the next check turns back into "nulo".
        if ((vData != null) && (!vData.isEmpty())) {
            refSource = vData.getString("Ref");
        }

        if  ((refSource == null) || (refSource.isEmpty())) {
            refSource = "nulo";
        }

        // Sending screen name
        if (tracker != null) {
            tracker.logScreen(this, "Home");
        }

        // Coming from the launch screens
        if (refSource.equals("Splash") || refSource.equals("IntroActivity")) {
            // Entry from the launch screens counts as one run: the dialog is shown, then numRun
            // goes up by one and is saved, and that new value chooses whether the rate dialog
            // appears.
            dialog = appHelper.showDialog(appContext, tracker, "tool");
            numRun += 1;
            prefs.edit().putInt("numRun", numRun).apply();

            if (isAlarm == 0) {
                String bibleConsent = getResources().getString(R.string.yinconvenientConsente);

                if (bibleConsent.equals("1")) {
                    // dailyTime has to hold "hour:minute". For example "08:30" splits into hour 8
                    // and min 30, and the alarm is sent as "8:30" because the leading zero is lost
                    // when the parts go through int.
                    String[] alarmTime = dailyTime.split(":");
                    int min = Integer.parseInt(alarmTime[1]);
                    int hour = Integer.parseInt(alarmTime[0]);
                    String analyticsRef = "day";
                    String notificationKey = "jotaocolossos.CarneirosPegando";
                    int alarmRequestCode = 1;
                    appHelper.scheduleVerse(1, hour + ":" + min, appContext, analyticsRef, notificationKey, alarmRequestCode, "verTime");
                    // isAlarm is set to 1 only after the alarm is scheduled, so the daily alarm is
                    // set up at most once; when the consent resource is not "1", this is checked
                    // again on every launch.
                    prefs.edit().putInt("isAlarm", 1).apply();
                }

            }

            // Reminder on selected run counts
            if ((numRun == 3) || (numRun == 5) || (numRun == 7) || (numRun == 9) || (numRun == 12) || (numRun == 15) || (numRun == 18) || (numRun == 22) || (numRun == 27) || (numRun == 33) || (numRun == 38)) {

                // The rate dialog appears only when numRun is one of the eleven listed values and
                // the device is online; for example the fourth launch makes numRun 4 and no dialog
                // is shown.
                if (appHelper.isConnected(appContext) && refSource != null && tracker != null) {
                    adDialog = appHelper.showRateDialog(tracker, appContext, this);
                }
            }
        }

        ActionBar actBar = getSupportActionBar();

        if (actBar != null) {
            // The title lives in a custom action bar view; its TextView is kept as titleView so
            // the click listener below can be attached to it.
            View mCustomView = LayoutInflater.from(this).inflate(R.layout.outrora_maravilhosa, null);
            titleView = mCustomView.findViewById(R.id.pocidenteDisseme);
            actBar.setDisplayShowTitleEnabled(false);
            actBar.setCustomView(mCustomView);
            actBar.setDisplayShowCustomEnabled(true);
            actBar.setElevation(0);
            titleView.setText(getResources().getString(R.string.gconsideraRestituo));
        }

        gridView = findViewById(R.id.ientendelaTrabalhavamo);
        gridView.setTextFilterEnabled(true);
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // selectTab has to run before initLoader, because it sets currentUri and onCreateLoader
        // reads that field to pick the tab's rows.
        selectTab(lastTab, gridView);
        // Loader id 112 is the only one used; each tab listener restarts that same loader so it is
        // rebuilt with the new currentUri.
        LoaderManager.getInstance(activity).initLoader(112, null, this); // Init loader

        // Preparing the class adapter to bind to the gridView
        adapter = new BookAdapter (appContext, R.layout.ministerio_desvarios, null,
                columnNames, viewIds, 2) {
        };

        // The adapter starts without a cursor; rows appear when onLoadFinished swaps in the cursor
        // from the loader.
        gridView.setAdapter(adapter);

        // Listeners
        tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.blockTouches(gridView, 1000);
                // The tab is saved so the next onCreate reopens it. selectTab then has to run
                // before restartLoader, since it sets the currentUri that the rebuilt loader
                // queries.
                prefsEditor.putString("lastTab", "ylamentamLombos").apply();
                selectTab("ylamentamLombos", gridView);
                LoaderManager.getInstance(activity).restartLoader(112, null, DespedidosMultidao.this);
            }
        });

        tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.blockTouches(gridView, 1000);
                prefsEditor.putString("lastTab", "vexpulsouJumento").apply();
                selectTab("vexpulsouJumento", gridView);
                LoaderManager.getInstance(activity).restartLoader(112, null, DespedidosMultidao.this);
            }
        });

        tabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.blockTouches(gridView, 1000);
                prefsEditor.putString("lastTab", "xismaelitasInsondaveis").apply();
                selectTab("xismaelitasInsondaveis", gridView);
                LoaderManager.getInstance(activity).restartLoader(112, null, DespedidosMultidao.this);
            }
        });

        // Setting gridView listeners
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is read from the tapped cell's own view instead of from the cursor,
                // then sent as "BookName" next to the row id.
                selectedBookView = view.findViewById(R.id.oandavamosTomouos);
                String selectedBook = selectedBookView.getText().toString(); // Selected book title
                // The row id is cast to int and saved as lastBook; selectTab reads it on the next
                // onCreate to scroll back to this book.
                prefsEditor.putInt("lastBook", ((int) id)); // Storing the last book selected for future loading
                prefsEditor.apply();
                view.setSelected(true);
                Intent intent = new Intent(DespedidosMultidao.this, EsperamCoracao.class);
                intent.putExtra("Book", (int) id);
                intent.putExtra("BookName", selectedBook);
                startActivity(intent); // Moving to EsperamCoracao class
            }
        });

        // Title action
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home title", "Click", "Play");
                    // The rate dialog from the title tap is only shown when the tracker exists,
                    // because it is created inside this check.
                    adDialog = appHelper.showRateDialog(tracker, appContext, DespedidosMultidao.this);
                }

            }
        });

        // Swipe method
        gridView.setOnTouchListener(new SwipeListener(this) {

            @Override
            public void onSwipeLeft() {
                // Swiping left moves to the next tab and swiping right to the previous one; both
                // go through swipeTab, which clicks the target tab.
                swipeTab("next");
            }

            @Override
            public void onSwipeRight() {
                swipeTab("prev");
            }
        });

        // The purchase state kept by the application class is passed on to the helper at the end
        // of setup.
        appHelper.applyPurchaseState(DiasEsau.getPurchaseState());
    }

    /**
     * Inflating the menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Enabling the menu group dividers
        MenuCompat.setGroupDividerEnabled(menu, true);
        // The store and video items are only hidden when their feature is turned off, and a
        // night-mode modType of 2 swaps the night item's title.
        getMenuInflater().inflate(R.menu.mulher_defronte, menu);
        MenuItem menuNightItem = menu.findItem(R.id.menu_night);
        MenuItem menuStore = menu.findItem(R.id.menu_store);
        MenuItem menuVideo = menu.findItem(R.id.menu_video);

        if (!appHelper.isFeatureEnabled(appContext, "str")) {
            menuStore.setVisible(false);
        }

        if (!appHelper.isFeatureEnabled(appContext, "vid")) {
            menuVideo.setVisible(false);
        }

        if (modType == 2) {
            menuNightItem.setTitle(getResources().getString(R.string.pdisfarcouseExercitos));
        }

        return true;
    }

    /**
     * Defines the main tabs behaviour
     * @param lastTab indicates the selected tab
     * @param gridView the grid that is scrolled to the last book
     **/

    public void selectTab(String lastTab, GridView gridView) {
        // position starts as lastBook, which is already right for the first tab because that tab
        // lists every book.
        int position = lastBook;

        switch(lastTab) {
            case "vexpulsouJumento":
                tabTwo.setBackgroundResource(R.drawable.saindo_daqueles);
                tabThree.setBackgroundResource(0);
                tabOne.setBackgroundResource(0);
                tabOne.setTextColor(Color.WHITE);
                tabThree.setTextColor(Color.WHITE);
                tabTwo.setTextColor(getResources().getColor(R.color.ztenhoPaternas));
                currentUri = BibleContract.getInstance().firstBooksUri;

                // A lastBook past pageSize is not in the second tab, so the position is 0, which
                // scrollToPosition ignores. When lastBook equals pageSize it stays in the second
                // tab at position pageSize.
                if (lastBook > pageSize) {
                    scrollToPosition(gridView, 0);
                    return;
                }
                break;
            case "xismaelitasInsondaveis":
                tabThree.setBackgroundResource(R.drawable.saindo_daqueles);
                tabOne.setBackgroundResource(0);
                tabTwo.setBackgroundResource(0);
                tabOne.setTextColor(Color.WHITE);
                tabThree.setTextColor(getResources().getColor(R.color.ztenhoPaternas));
                tabTwo.setTextColor(Color.WHITE);
                currentUri = BibleContract.getInstance().lastBooksUri;

                // A lastBook below pageSize belongs to the second tab, so the third tab does not
                // scroll.
                if (lastBook < pageSize) {
                    scrollToPosition(gridView, 0);
                    return;
                }

                // The position is moved into the third tab's own numbering; for example with
                // pageSize 39 and lastBook 45 the position is 6.
                position = lastBook - pageSize;
                break;
            default:
                tabOne.setBackgroundResource(R.drawable.saindo_daqueles);
                tabThree.setBackgroundResource(0);
                tabTwo.setBackgroundResource(0);
                tabOne.setTextColor(getResources().getColor(R.color.ztenhoPaternas));
                tabThree.setTextColor(Color.WHITE);
                tabTwo.setTextColor(Color.WHITE);
                currentUri = BibleContract.getInstance().allBooksUri;
                break;
        }

        // Moving to last item displayed
        scrollToPosition(gridView, position);
    }

    /**
     * Defines the behavior of a swipe movement
     */

    public void swipeTab(String direction) {
        // tTab starts as the first tab, but every path that reaches performClick first assigns it
        // explicitly.
        TextView tTab = tabOne;

        switch (direction) {
            case "next":
                // The Uris are compared by reference, so currentUri must be the exact field object
                // from BibleContract; any other value ends the swipe with no change. "next"
                // cycles all, first, last, then back to all; "prev" goes the other way.
                if (currentUri == BibleContract.getInstance().allBooksUri) {
                    tTab = tabTwo;
                } else if (currentUri == BibleContract.getInstance().firstBooksUri) {
                    tTab = tabThree;
                } else if (currentUri == BibleContract.getInstance().lastBooksUri) {
                    tTab = tabOne;
                } else {
                    return;
                }
                break;
            case "prev":
                if (currentUri == BibleContract.getInstance().allBooksUri) {
                    tTab = tabThree;
                } else if (currentUri == BibleContract.getInstance().firstBooksUri) {
                    tTab = tabOne;
                } else if (currentUri == BibleContract.getInstance().lastBooksUri) {
                    tTab = tabTwo;
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        // performClick runs the tab's listener, so a swipe saves lastTab, updates the tabs and
        // restarts the loader in the same way a tap does.
        tTab.performClick();
    }

    /**
     * Scrolls to a position with a preset delay
     * @param grid the gridView to scroll to
     * @param position idem, to where to set the scroller
     */

    public void scrollToPosition(final GridView grid, final int position) {

        // The scroll waits 500 ms, which gives the grid time to lay out rows from a cursor that
        // may have just been swapped in.
        if (grid != null) {
            grid.postDelayed(new Runnable() {
                public void run() {

                    // A position of 0 does not scroll. For position 10 the selection is set to 9,
                    // and then the grid smooth-scrolls over 120 ms so that item 8 sits at the top,
                    // one row above the selected book.
                    if (position > 0) {
                        grid.setSelection(position - 1);
                        grid.smoothScrollToPositionFromTop(position - 2, 0, 120);
                    }

                }
            }, 500); // Preset delay
        }

    }

    /**
     * Runs when back soft key is pressed
     */

    @Override
    public void onBackPressed() {
        // Initializing the exit dialog
        exitDialog = new Dialog(this, R.style.popupRationaleStyle);
        // A new exit dialog is built on every back press; the field keeps the latest one so
        // onDestroy can dismiss it.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(true);
        LinearLayout lytExit = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.senhor_fomos, null);
        Button btnYes = lytExit.findViewById(R.id.yes);
        Button btnMore = lytExit.findViewById(R.id.more);
        Button btnNot = lytExit.findViewById(R.id.no);
        ImageView imgCancel = lytExit.findViewById(R.id.cruz_de_salir);
        exitDialog.setContentView(lytExit);

        // The dialog is only shown while the activity is still running, so a window is never added
        // to an activity that is finishing.
        if (activity != null && !activity.isFinishing()) {
            exitDialog.show();
        }

        // Button listener
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes leads either to the exit ad or straight to closing every activity in the
                // task, after the helper has been told that the app is no longer running.
                exitDialog.dismiss();
                exitDialog.cancel();

                // An exit count of zero skips the exit ad
                if ((exitCount > 0) && (appHelper.isConnected(appContext)) && (!purchased)) {

                    // The exit ad needs the exit counter above zero, a connection, no purchase and
                    // more than one session; if any of these fails the app closes at once.
                    if (((DiasEsau) getApplication()).getSessionCount() > 1) {
                        appHelper.showExitAd(exitCount, appContext, activity);
                    } else {
                        appHelper.setRunning(getApplicationContext(), false);
                        finishAffinity();
                    }

                } else {
                    appHelper.setRunning(getApplicationContext(), false);
                    finishAffinity();
                }

            }
        });

        // More listener
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                exitDialog.cancel();

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Exit menu", "Button", "More");
                }

                // More opens the address held in a string resource and then closes the app, just
                // as Yes does.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.gcompraraoOvelhas)));
                startActivity(intent);
                appHelper.setRunning(getApplicationContext(), false);
                finishAffinity();
            }
        });

        // No listener
        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog, so the user stays on the home screen.
                exitDialog.dismiss();
            }
        });

        // Cancel button
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (exitDialog != null) {
                    exitDialog.dismiss();
                }

            }
        });
    }

    /**
     * Handles items selections
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases that build an intent break out to the shared startActivity at the end; cases that
        // act directly return true early.
        Intent intent = null;

        switch (item.getItemId()) {
            case R.id.menu_night:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Night");
                }

                // modType holds the same values as the AppCompat night-mode constants (1 is
                // MODE_NIGHT_NO and 2 is MODE_NIGHT_YES). Any value other than 1 or 2 is also
                // reset to 1.
                if (modType == 2) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    modType = 1;
                } else {
                    if (modType == 1) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        modType = 2;
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        modType = 1;
                    }

                }

                // The new mode is saved before recreate, so the rebuilt activity reads it back in
                // onCreate and applies it there.
                prefs.edit().putInt("modType", modType).apply();
                recreate();
                return true;
            case R.id.menu_notes:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Notes");
                }

                intent = new Intent(DespedidosMultidao.this, CereaisMestra.class);
                break;
            case R.id.menu_high:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Marked");
                }

                intent = new Intent(DespedidosMultidao.this, SeiscentosCoracao.class);
                break;
            case R.id.menu_fav:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Favorites");
                }

                intent = new Intent(DespedidosMultidao.this, PoderosoSacerdote.class);
                break;
            case R.id.menu_settings:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Settings");
                }

                intent = new Intent(DespedidosMultidao.this, PalavrasProprias.class);
                break;
            case R.id.menu_ads:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Remove ads");
                }

                // When either of the two string resources is empty, the ads screen is not opened
                // and the menu click is still reported as handled.
                if ((getResources().getString(R.string.xesperavaExistiu).equals("")) || (getResources().getString(R.string.opedimosteDinheiro).equals(""))) {
                    return true;
                }

                intent = new Intent(DespedidosMultidao.this, ArditasSaul.class);
                break;
            case R.id.menu_rateus:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Rate Us");
                }

                appHelper.openRating(appContext);
                return true;
            case R.id.menu_more:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "More apps");
                }

                String newUrl = getResources().getString(R.string.gcompraraoOvelhas);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(newUrl));
                break;
            case R.id.menu_feedback:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Feedback");
                }

                // The message/rfc822 type narrows the chooser to email apps; the subject is a
                // string resource followed by ": " and the package name.
                intent = new Intent (Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.lfalecidosMinistrar)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.icidadesEstes) + ": " + getPackageName());
                intent.setType("message/rfc822");
                intent = Intent.createChooser(intent, getResources().getString(R.string.cabatidaMesopotamia));
                break;
            case R.id.menu_share:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Share app");
                }

                intent = new Intent ();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pnomesSenhor));
                // The shared text adds the app's package name to the store address, so it points
                // to this app's listing.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mfascinouConveniente) + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                intent.setType("text/plain");
                intent = Intent.createChooser(intent, getResources().getString(R.string.camonitaExercito));
                break;
            case R.id.menu_store:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Store");
                }

                appHelper.openFeature(appContext, "str");
                return true;
            case R.id.menu_video:

                if (tracker != null) {
                    // Sending event
                    tracker.logEvent(appContext, "Home menu", "Click", "Video");
                }

                appHelper.openFeature(appContext, "vid");
                return true;
            default:
                // Items not listed here are also reported as handled, so they never reach the
                // superclass.
                return true;
        }

        // Each case that breaks has set intent first, so it is not null by the time it gets here.
        startActivity(intent);
        return true;
    }

    /**
     * Release memory when the activity is destroyed
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is told that this activity is no longer active before the views and dialogs
        // are released.
        appHelper.setActivityState(false, this);
        extraData = null;

        if (gridView != null) {
            // Detaching the adapter and swapping in a null cursor lets the grid and adapter
            // release their hold on the book rows.
            gridView.setAdapter(null);
        }

        if (adapter != null) {
            adapter.swapCursor(null);
        }

        if (pendingHolder != null) {
            pendingHolder = null;
        }

        // dismiss and cancel are called on each dialog that is still held, so no window stays
        // attached after destroy.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog.cancel();
        }

        if (adDialog != null) {
            adDialog.dismiss();
            adDialog.cancel();
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }

        // Any pending ExtraData in the "BiblePreferences" file is cleared, so a request is not
        // repeated after the screen is destroyed.
        getApplicationContext().getSharedPreferences("BiblePreferences", Context.MODE_MULTI_PROCESS).edit().putString("ExtraData", "").apply();
    }

    /**
     * Resumes the activity
     */

    @Override
    public void onResume() {
        super.onResume();

        // The helper can ask this screen to close; finish here does not stop the rest of onResume
        // from running.
        if (appHelper.shouldFinish(this)) {
            finish();
        }

        // fontSize becomes the decimal part of the scale, and parseFloat accepts the trailing "f".
        // For example 0 gives 1.0 and 2 gives 1.2.
        String fontScale = "1." + fontSize + "f";
        appHelper.applyFontScale(this, getResources().getConfiguration(),
                Float.parseFloat(fontScale));

        // extraData is only read in onCreate, so a request stored while this screen exists is only
        // seen after the activity is created again.
        if ((extraData != null) && (!extraData.equals(""))) {
            Intent newIntent = null;

            switch (extraData) {
                case "Daily":
                    newIntent = new Intent(appContext, AlegresAmom.class);
                    ArrayList<String> listVerse = appHelper.getDailyVerse(appContext);

                    // The daily verse list is read by position (index 0 is the chapter count, 1
                    // the text, 2 the book id, 3 the name, 4 the verse, 5 the chapter, 7 the
                    // background). An empty list still opens the verse screen, but without these
                    // extras.
                    if (listVerse.size() > 0) {
                        int chapQuant = Integer.parseInt(listVerse.get(0));
                        String verseText = listVerse.get(1);
                        int bId = Integer.parseInt(listVerse.get(2));
                        String bName = listVerse.get(3);
                        int vNumber = Integer.parseInt(listVerse.get(4));
                        int cNumber = Integer.parseInt(listVerse.get(5));
                        int gridPos = Integer.parseInt(listVerse.get(6));
                        int imgBackground = Integer.parseInt(listVerse.get(7));
                        newIntent.putExtra("ChapQuant", chapQuant);
                        newIntent.putExtra("v_text", verseText);
                        newIntent.putExtra("b_name", bName);
                        newIntent.putExtra("v_number", vNumber);
                        newIntent.putExtra("c_number", cNumber);
                        newIntent.putExtra("b_id", bId);
                        newIntent.putExtra("imgBg", imgBackground);
                        newIntent.putExtra("from", "daily");
                    }

                    break;
                case "Favorites":
                    newIntent = new Intent(appContext, PoderosoSacerdote.class);
                    break;
                case "Notes":
                    newIntent = new Intent(appContext, CereaisMestra.class);
                    break;
                case "Random":
                    newIntent = new Intent(appContext, AlegresAmom.class);
                    break;
                case "Settings":
                    newIntent = new Intent(appContext, PalavrasProprias.class);
                    break;
            }

            if (newIntent != null) {
                // Both the field and the stored value are cleared before the screen is started, so
                // each request is forwarded once. A value that is not handled leaves newIntent
                // null and is kept.
                extraData = null;
                prefs.edit().putString("ExtraData", "").apply();
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);
            }

        }

    }

    /**
     * Checks if must close this activity
     */

    @Override
    public void onStart() {
        super.onStart();

        // The same finish check runs in onStart, so this screen can close before it becomes
        // visible.
        if (appHelper.shouldFinish(this)) {
            finish();
        }

    }

    /**
     * Pauses the activity
     */

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the activity
     */

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int vId, Bundle vArg) {

        // currentUri falls back to the full list when no tab has set it, so the loader always gets
        // a Uri.
        if (currentUri == null) {
            currentUri = BibleContract.getInstance().allBooksUri;
        }

        return new CursorLoader(activity,
                currentUri,
                null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> vLoader, Cursor vCursor) {

        // Only an open cursor is handed to the adapter; a closed one leaves the grid showing
        // whatever it had before.
        if (!vCursor.isClosed()) {
            adapter.swapCursor(vCursor);
        }
    }

    /**
     * Activated by loader when there is no data to show
     */

    @Override
    public void onLoaderReset(Loader<Cursor> vLoader) {

        if (adapter != null) {
            // The adapter hands back the cursor it was using, and that cursor is closed here so
            // the loader's data is released.
            Cursor oldCursor = adapter.swapCursor(null);

            if (oldCursor != null) {
                oldCursor.close();
            }

        }

    }
}
