/*
 * Base of every test class: it holds this test's application and resets, before each test, the
 * static state that the app and its libraries keep between tests. The shared steps fall into
 * groups. Access: db, prefs and settings. Looper control: idle, later and until. Launch: start and
 * open. Finding: list, rows, row, find and text. Input: swipe, menu and pick. Reading results:
 * started, latest, snackbar and clip. Most helpers idle the main looper before reading, so queued
 * work is done first; rows and until poll because loaders run on other threads. JUnit runs this
 * class's @Before before a subclass's, so subclass set-up such as DailyVerseTest.openedByHome
 * already sees the fresh database.
 */
package biblia.em.audio.gratis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import biblia.em.audio.gratis.adapters.VerseAdapter;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.BibleDatabase;
import biblia.em.audio.gratis.comendodinheiro.CallReceiver;
import biblia.em.audio.gratis.comendodinheiro.TextLinkMovement;
import biblia.em.audio.gratis.dialogs.ChapterDialog;
import biblia.em.audio.gratis.dialogs.FontDialog;
import biblia.em.audio.gratis.dialogs.NoteManager;
import biblia.em.audio.gratis.managers.RatingManager;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/** Base of every test: a new application with the app-wide statics as a new process has them, and the shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class FreshApp {

    /**
     * Robolectric gives each test a new Application, and each test instance reads it once here.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric keeps statics across tests while each test gets a new Application: each test starts without the last one's. */
    @Before
    public void startValues() {
        // A database singleton left from the last test still holds a helper tied to the old
        // application; its helper is closed before the reference is dropped.
        BibleDatabase old = getStaticField(BibleDatabase.class, "instance");
        if (old != null) {
            ((SQLiteOpenHelper) getField(old, "helper")).close();
        }
        // Clearing the instance and then calling db() builds a new database bound to this test's
        // app.
        setStaticField(BibleDatabase.class, "instance", null);
        db();
        ((Map<?, ?>) getStaticField(FileProvider.class, "sCache")).clear();
        ((Collection<?>) getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // Night mode goes back to unspecified, the value a new process starts with.
        setStaticField(AppCompatDelegate.class, "sDefaultNightMode", AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // The app-wide flags and counters go back to false and zero, as a new process has them.
        DiasEsau.analyticsReady = DiasEsau.adsReady = DiasEsau.admobEnabled = DiasEsau.facebookAdsEnabled = false;
        DiasEsau.backPressCount = DiasEsau.activityOpens = DiasEsau.counter = DespedidosMultidao.pageSize = 0;
        DiasEsau.location = null;
        DiasEsau.textVariant = null;
        ((Map<?, ?>) getField(AppHelper.INSTANCE, "homeScreens")).clear();
        // Each of these singletons keeps its shown dialog in a field named dialog; clearing it
        // means each test starts with none held.
        for (Object dialogs : new Object[]{ChapterDialog.INSTANCE, FontDialog.INSTANCE, NoteManager.INSTANCE, RatingManager.INSTANCE}) {
            setField(dialogs, "dialog", null);
        }
        setField(FontDialog.INSTANCE, "pendingContext", null);
        // Phone state goes back to idle, as with no call under way.
        setStaticField(CallReceiver.class, "lastState", TelephonyManager.EXTRA_STATE_IDLE);
        setStaticField(ComerSobrevieram.class, "tts", null);
        setStaticField(TextLinkMovement.class, "instance", null);
        // Both ad SDKs are marked uninitialised, so each test sees them as a new process would.
        setStaticField(MobileAds.class, "initialized", false);
        setStaticField(AudienceNetworkAds.class, "initialized", false);
    }

    protected BibleDatabase db() {
        // Returns the same instance for the whole test, since getInstance keeps a singleton that
        // startValues built.
        return BibleDatabase.getInstance(app);
    }

    protected SharedPreferences prefs() {
        // The app's own preference file, holding keys such as lastBook, lastTab and numRun;
        // settings() is the default file with switches such as pref_toolbar.
        return app.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
    }

    protected SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected void offline() {
        // A null active network makes connectivity checks see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void idle() {
        // Runs the tasks due now, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void later(long ms) {
        // Advances the looper clock by ms and runs every task due within it; later(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, resume and makes the activity visible, so the returned screen
        // is resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** The dialog last shown, while it shows */
    protected static Dialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so tests can assertNull after a dismissal.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The next activity the app started, unwrapped from a chooser */
    protected Intent started() {
        // Idles first so activities started from posted tasks are recorded; each call takes one
        // off the queue and gives null when none are left.
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Share flows wrap the real intent in ACTION_CHOOSER, and unwrapping it lets tests check
        // its component and extras directly.
        return intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /** Idles the main looper (loaders run on their own threads), laying a list out, until ready holds or ten seconds pass */
    protected static <T> T until(T view, Predicate<T> ready) {
        // 1000 rounds of a 10 ms park is about ten seconds. The view is returned even if ready
        // never held, so the caller's assert fails instead of hanging.
        for (int i = 0; i < 1000; i++) {
            idle();
            // Measuring and laying out a 480 by 20000 pixel box makes the list create child views
            // for its rows, so getChildAt reaches them; a GridView is not a ListView and is not
            // laid out here.
            if (view instanceof ListView) {
                ((View) view).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                ((View) view).layout(0, 0, 480, 20000);
            }
            if (ready.test(view)) {
                break;
            }
            // The 10 ms park gives background loader threads time to progress between idles.
            LockSupport.parkNanos(10_000_000L);
        }
        return view;
    }

    /** The verse list of the reader or of the favourites, highlights and notes screens */
    protected static ListView list(Activity screen) {
        ListView list = screen.findViewById(android.R.id.list);
        // The reader uses android.R.id.list; the favourites, highlights and notes screens use
        // their own id.
        return list != null ? list : screen.findViewById(R.id.ejeoacazOscilam);
    }

    /** Waits until the list has count rows (header included; any when count is -1), laid out */
    protected static ListView rows(Activity screen, int count) {
        // For example, rows(screen, 2) on the favourites screen waits for the header plus one
        // verse.
        return until(list(screen), list -> count < 0 ? list.getCount() > 0 : list.getCount() == count);
    }

    /** Opens the reader, waits for its verses and drops the activities it started */
    protected ComerSobrevieram open(Intent intent) {
        ComerSobrevieram reader = start(ComerSobrevieram.class, intent);
        rows(reader, -1);
        while (started() != null) ;
        return reader;
    }

    protected ComerSobrevieram open(int book, int chapter, int count, String name) {
        return open(new Intent(app, ComerSobrevieram.class).putExtra("Book", book)
                .putExtra("Chap", chapter).putExtra("ChapQuant", count).putExtra("BookName", name));
    }

    /** The reader's row of the verse at position */
    protected static VerseAdapter.ViewHolder row(Activity reader, int position) {
        ListView list = rows(reader, -1);
        // position is an adapter position, while children are counted from the first visible row,
        // hence the subtraction.
        return (VerseAdapter.ViewHolder) list.getChildAt(position - list.getFirstVisiblePosition()).getTag();
    }

    /** The first view of the tree that matches, or null */
    protected static View find(View view, Predicate<View> match) {
        // Depth first, the view itself before its children, children in order.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A horizontal fling from fromX to toX, then the main looper runs for wait ms */
    protected static void swipe(View view, float fromX, float toX, long wait) {
        // Events are 20 ms apart over 60 ms, with two moves at one third and two thirds of the
        // way. For example, 400 to 50 gives x values 400, 283.3, 166.7 and 50, with y drifting by
        // one pixel each step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, 301, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, 302, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 303, 0));
        // HomeTest passes 1100 ms so a tab change and its delay finish, or 0 to swipe while the
        // change is still under way.
        later(wait);
    }

    protected static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /** Text of a view of the list row at position */
    protected static String text(ListView list, int position, int viewId) {
        // position is a child index, which matches the adapter position while the list is laid out
        // from the top.
        return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
    }

    /** Opens the context menu of the list row at position and returns its visible items */
    protected static List<MenuItem> menu(ListView list, int position) {
        // Robolectric shows the context menu as an AlertDialog whose list adapter holds the
        // MenuItems in shown order, so reading the adapter gives the entries.
        list.showContextMenuForChild(list.getChildAt(position));
        ListAdapter adapter = ((AlertDialog) latest()).getListView().getAdapter();
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((MenuItem) adapter.getItem(i));
        }
        return items;
    }

    /** Picks the item of the row's context menu; fails when it is not shown */
    protected static void pick(ListView list, int position, int itemId) {
        List<MenuItem> items = menu(list, position);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == itemId) {
                // clickOnItem takes the index in the shown list, which is why the search counts
                // positions in items.
                shadowOf((AlertDialog) latest()).clickOnItem(i);
                idle();
                return;
            }
        }
        // Throws so the test fails at the step whose entry is missing.
        throw new AssertionError("menu item not shown: " + itemId);
    }

    protected static MenuItem item(List<MenuItem> items, int itemId) {
        for (MenuItem item : items) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        // Null when the entry is absent, so a chained getTitle throws.
        return null;
    }

    /** Text of the snackbar last shown on the screen */
    protected static String snackbar(Activity activity) {
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Scans children from the last down, so the most recently added snackbar wins.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            TextView text = content.getChildAt(i).findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    protected String clip() {
        // Throws when nothing has been copied, since there is then no primary clip.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Installs an app that takes shared texts and pictures */
    protected void install(String packageName) throws Exception {
        // An activity named ".Share" in the given package, with a SEND filter for any MIME type,
        // so share intents and chooser queries resolve to it.
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }
}
