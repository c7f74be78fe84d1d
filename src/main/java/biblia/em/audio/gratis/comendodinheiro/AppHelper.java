/*
 * Singleton of helpers that the screens reach through INSTANCE. Most methods read or write the one
 * BiblePreferences file or the default preference file. Several methods chain together. initAds
 * and checkPurchase both set the ad flags through applyPurchaseState. showExitAd always ends in
 * closeApp, whose setRunning marks every home screen that shouldFinish has registered, so those
 * screens close when asked again. getDailyVerse caches one random verse per local day in
 * preferences. Screens are started through the private startActivity, which copes with
 * non-Activity contexts.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;

import biblia.em.audio.gratis.DespedidosMultidao;
import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;
import biblia.em.audio.gratis.teussouber.FormosoPensamentos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Shared helpers of the screens: preferences, window and font set-up, messages, highlight
 * colours, sharing, links, dialogs, the daily verse alarm, permissions, ads and the purchase check.
 */
public class AppHelper {

    /**
     * The only instance. homeScreens and random live on it, so every screen must use INSTANCE for
     * setRunning and shouldFinish to share one map.
     */
    public static final AppHelper INSTANCE = new AppHelper();
    private static final String TAG = "AppHelper";
    /**
     * Every getPreferences call returns this file, so the keys of all callers share one namespace
     * and must not clash.
     */
    private static final String PREFERENCES = "BiblePreferences";
    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile in
     * saveShareImage throws.
     */
    private static final String FILE_AUTHORITY = "biblia.em.audio.gratis.fileprovider";
    /**
     * Joined with receiverKey in scheduleVerse to give the full class name of the alarm receiver.
     */
    private static final String RECEIVER_PACKAGE = "biblia.em.audio.gratis.";
    private static final String PLAY_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Request code of the overlay settings screen; the fragment's onActivityResult receives it
     * back with the answer.
     */
    private static final int OVERLAY_REQUEST = 45;

    /** Highlight colour names; the stored colour id is the index + 1 (0 = no highlight) */
    private static final String[] COLOR_NAMES = {"SoftGray", "SoftBlue", "SoftPink", "SoftSkyblue", "SoftMarineblue",
            "SoftYellow", "SoftOrange", "SoftViolet", "SoftGreen", "SoftBrown"};
    /**
     * Same order as COLOR_NAMES, so index i of both arrays is colour id i + 1; for example
     * "SoftPink" is id 3 and uses COLOR_RESOURCES[2].
     */
    private static final int[] COLOR_RESOURCES = {R.color.helper_soft_gray, R.color.helper_soft_blue, R.color.helper_soft_pink,
            R.color.helper_soft_skyblue, R.color.helper_soft_marineblue, R.color.helper_soft_yellow, R.color.helper_soft_orange,
            R.color.helper_soft_violet, R.color.helper_soft_green, R.color.helper_soft_brown};

    /** Backgrounds of the verse image, numbered from 1 */
    private static final int[] BACKGROUNDS = {R.drawable.share_background_1, R.drawable.share_background_2,
            R.drawable.share_background_3, R.drawable.share_background_4, R.drawable.share_background_5};

    /** Settings screens where some phone makers let the user allow the app to start by itself */
    public final Intent[] autostartIntents = {
            autostartIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            autostartIntent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            autostartIntent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            autostartIntent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            autostartIntent("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            autostartIntent("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            autostartIntent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            autostartIntent("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            autostartIntent("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")
    };

    /** Home screens seen by shouldFinish, with true once the app was closed after they opened */
    private final Map<Activity, Boolean> homeScreens = new WeakHashMap<>();
    /**
     * One generator, reused for every background pick.
     */
    private final Random random = new Random();

    /**
     * Sets only the component. On a phone without that package no activity matches, so an entry
     * must be checked or guarded before it is started.
     */
    private static Intent autostartIntent(String packageName, String className) {
        return new Intent().setComponent(new ComponentName(packageName, className));
    }

    /**
     * Marks analytics as ready; events go to Logcat, so there is nothing else to start
     */
    public void initAnalytics(Context context) {
        DiasEsau.analyticsReady = true;
    }

    /**
     * Starts the ad SDKs, turns ads on or off from the purchase state and keeps the last known
     * coarse location for ad requests when that permission is granted
     */
    @SuppressLint("MissingPermission")
    public void initAds(Context context) {
        // Both SDKs start before the flags are set. The flags follow the stored purchase state,
        // which reads false until checkPurchase has stored a purchase.
        MobileAds.initialize(context);
        AudienceNetworkAds.initialize(context);
        applyPurchaseState(DiasEsau.getPurchaseState());

        // Only this check guards the location read, hence the suppressed lint warning. Without the
        // permission, location keeps its earlier value, null by default.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                // Takes the network provider's cached fix and asks for no new one. The result may
                // be null, and then exit ads are requested without a location.
                DiasEsau.location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        DiasEsau.adsReady = true;
    }

    /**
     * Ads are shown only while the app is not purchased
     */
    public void applyPurchaseState(boolean purchased) {
        // Both networks are switched together: a purchase turns both off and a lapsed one turns
        // both back on.
        DiasEsau.admobEnabled = !purchased;
        DiasEsau.facebookAdsEnabled = !purchased;
    }

    /**
     * Colours the status and navigation bars with the theme's dark primary colour
     */
    public void setupWindow(Context context, Window window) {
        TypedValue value = new TypedValue();

        // resolveAttribute returns false when the theme has no colorPrimaryDark, and then the bars
        // keep their colours. The flag is needed for the bar colours set below to be drawn.
        if (window != null && context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(value.data);
            window.setNavigationBarColor(value.data);
        }
    }

    /**
     * Returns the app's one preferences file, "BiblePreferences", whatever name is given
     */
    public SharedPreferences getPreferences(Context context, String name) {
        // Passing "Splash" or "AppHelper" opens the same file, so a key written by one screen is
        // seen by all.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Tells whether a network connection is up
     */
    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives false when there is no connectivity service or no active network.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Sets the font scale (1.0 to 1.9) on the context's resources
     */
    public void applyFontScale(Context context, Configuration configuration, float scale) {
        // scaledDensity is set by hand so sp sizes follow the new scale at once; for example,
        // scale 1.5 on a density-2 screen gives 3 px per sp. Only this context's resources change.
        configuration.fontScale = scale;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        context.getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Shows a snackbar on the view for "SHORT" or "LONG"; kind picks its colour: 0 copy,
     * 1 favourite, 2 information, 3 highlight, 4 volume
     */
    public void showMessage(Context context, View view, String text, String length, int kind) {
        // Without a view there is nothing to anchor a snackbar to, so nothing is shown.
        if (view == null) {
            return;
        }

        int color;

        switch (kind) {
            case 1:
                color = R.color.helper_message_favorite;
                break;
            case 2:
                color = R.color.helper_message_info;
                break;
            case 3:
                color = R.color.helper_message_highlight;
                break;
            case 4:
                color = R.color.helper_message_volume;
                break;
            default:
                color = R.color.helper_message_copy;
                break;
        }

        // Any length other than "LONG", null included, gives a short snackbar.
        Snackbar snackbar = Snackbar.make(view, text, "LONG".equals(length) ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(ContextCompat.getColor(context, color));
        snackbar.show();
    }

    /**
     * Returns the colour of a highlight name ("SoftGray" ... "SoftBrown"), transparent for others
     */
    public int getHighlightColor(Context context, String colorName) {
        int id = getColorId(colorName);
        // Unknown names give id 0 and so a transparent colour. For example, "SoftBlue" is id 2 and
        // reads COLOR_RESOURCES[1].
        return id == 0 ? Color.TRANSPARENT : ContextCompat.getColor(context, COLOR_RESOURCES[id - 1]);
    }

    /**
     * Returns the highlight name of a stored colour id (1 to 10), or "" for none
     */
    public String getColorName(int colorId) {
        // The bounds check keeps 0, negative and too-large ids away from the array; all of them
        // map to "".
        return colorId >= 1 && colorId <= COLOR_NAMES.length ? COLOR_NAMES[colorId - 1] : "";
    }

    /**
     * Returns the colour id stored for a highlight name (1 to 10), or 0 for none
     */
    public int getColorId(String colorName) {
        // Linear search; a null name matches no entry and gives 0.
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equals(colorName)) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Builds the text of a shared verse: "FB" is the quote for Facebook (its link is added by the
     * share dialog), "WA" is for WhatsApp with the reference in bold, any other kind is plain
     * text; the last two end with the app's store link
     */
    public String buildShareText(Context context, String kind, String bookName, String chapter, String verse, String text) {
        // For example, bookName "Gênesis", chapter "1" and verse "3" give "Gênesis 1:3".
        String reference = bookName + " " + chapter + ":" + verse;
        // fromHtml drops any tags and decodes entities in the stored verse text, and trim removes
        // the whitespace left at the ends.
        String verseText = Html.fromHtml(text).toString().trim();
        String link = PLAY_URL + context.getPackageName();

        switch (kind) {
            case "FB":
                // Gives the quoted verse followed by the reference, with no store link.
                return "\"" + verseText + "\" " + reference;
            case "WA":
                // The asterisks around the reference make WhatsApp show it in bold.
                return "*" + reference + "*\n" + verseText + "\n\n" + link;
            default:
                return reference + "\n" + verseText + "\n\n" + link;
        }
    }

    /**
     * Tells whether WhatsApp is installed
     */
    public boolean isWhatsAppInstalled(Context context) {
        return isPackageInstalled(context, "com.whatsapp");
    }

    /**
     * Tells whether the Facebook app is installed
     */
    public boolean isFacebookAvailable(Context context) {
        return isPackageInstalled(context, "com.facebook.katana");
    }

    /**
     * Tells whether Instagram is installed
     */
    public boolean isInstagramAvailable(Context context) {
        return isPackageInstalled(context, "com.instagram.android");
    }

    /**
     * Tells whether the package is installed
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException means it is not
            // installed or not visible to this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the background number for a verse shared as an image: a random one
     */
    public int getShareBackground(Context context) {
        return getRandomBackground(context);
    }

    /**
     * Returns a random background number, 1 to the number of backgrounds
     */
    public int getRandomBackground(Context context) {
        // nextInt(5) gives 0 to 4, so the result runs 1 to 5, the numbering that
        // getBackgroundDrawable expects.
        return random.nextInt(BACKGROUNDS.length) + 1;
    }

    /**
     * Returns the drawable of a background number; numbers out of range wrap around
     */
    public Drawable getBackgroundDrawable(Context context, int background) {
        // floorMod wraps any int into 0 to 4: 6 gives index 0, 0 gives index 4 and -1 gives index
        // 3.
        int index = Math.floorMod(background - 1, BACKGROUNDS.length);
        return ContextCompat.getDrawable(context, BACKGROUNDS[index]);
    }

    /**
     * Converts pixels to dp
     */
    public int pxToDp(Context context, int px) {
        // Rounds to the nearest whole dp: 75 px at density 2 is 37.5, which gives 38.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Converts dp to pixels
     */
    public int dpToPx(Context context, float dp) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adjusts a text size in sp to the text's length: smaller for long texts, larger for short ones
     */
    public float fitTextSize(int size, String text) {
        // Thresholds count characters. With size 18: 350 characters give 14, 250 give 16, 50 give
        // 20, and 80 to 200 keep 18. A null text throws.
        int length = text.length();

        if (length > 300) {
            return size - 4;
        } else if (length > 200) {
            return size - 2;
        } else if (length < 80) {
            return size + 2;
        }

        return size;
    }

    /**
     * Opens the reader at a chapter and verse; flag 1 opens it in daily-verse mode
     */
    public void openChapter(Context context, String bookName, int chapter, int bookId, int verse, int chapterCount, int flag) {
        // The reader gets everything through these extras, so the key names must match the ones it
        // reads.
        Intent intent = new Intent(context, ComerSobrevieram.class);
        intent.putExtra("Book", bookId);
        intent.putExtra("Chap", chapter);
        intent.putExtra("Ver", verse);
        intent.putExtra("ChapQuant", chapterCount);
        intent.putExtra("BookName", bookName);
        intent.putExtra("Daily", flag);
        // Goes through the private startActivity, which lets this be called from a non-Activity
        // context.
        startActivity(context, intent);
    }

    /**
     * Draws the view into a bitmap of its size
     */
    public Bitmap getBitmapFromView(View view) {
        // A view that has not been laid out has size 0, which createBitmap rejects; the minimum of
        // 1 gives a 1×1 image instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Captures the view exactly as it is drawn now, so it must already show the caption and
        // verse.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the verse image as a JPEG named fileName under "images/folder" of the app's cache
     * (inCache) or files folder, in black and white when asked, and returns its content Uri for
     * sharing, or null if it could not be written. The caption and verse text are already drawn
     * in the bitmap.
     */
    public Uri saveShareImage(Context context, Bitmap bitmap, boolean blackAndWhite, String caption, String verseText,
                              String fileName, String folder, boolean inCache) {
        // The folder is under the cache or files folder; the FileProvider paths must cover it for
        // getUriForFile to accept the file.
        File directory = new File(inCache ? context.getCacheDir() : context.getFilesDir(), "images/" + folder);
        // The result of mkdirs is ignored. If the folder cannot be made, the open below fails and
        // the method returns null.
        directory.mkdirs();
        // The same fileName overwrites the earlier image.
        File file = new File(directory, fileName + ".jpg");
        Bitmap image = bitmap;

        // Saturation 0 makes every pixel grey. The grey image is drawn into a new bitmap, so the
        // caller's bitmap stays in colour.
        if (blackAndWhite) {
            image = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(image).drawBitmap(bitmap, 0, 0, paint);
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100; the stream is closed by try-with-resources on every path.
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "Share image not saved", e);
            return null;
        }

        // Android 7 and later refuse file Uris handed to other apps, so a content Uri from the
        // FileProvider is returned instead.
        return FileProvider.getUriForFile(context, FILE_AUTHORITY, file);
    }

    /**
     * Returns the AdMob native mode: 1 loads a native ad, anything else a banner
     */
    public int getNativeAdMode(Context context) {
        // Read from an integer resource, so it can change per resource qualifier without a code
        // change.
        return context.getResources().getInteger(R.integer.helper_native_ad_mode);
    }

    /**
     * Returns the first ad source to try: 0 Facebook without a container, 1 Facebook, 2 AdMob
     * native, 3 the web banner
     */
    public int getAdType(Context context) {
        // Also an integer resource; values outside 0 to 3 are left to the caller to handle.
        return context.getResources().getInteger(R.integer.helper_ad_type);
    }

    /**
     * Puts the native ad's headline, body and call to action into the ad view; the body is shown
     * only when showBody is true
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean showBody) {
        // Each part is optional: a layout without one of these ids skips that part.
        TextView headline = adView.findViewById(R.id.apescadoresProvincias);
        TextView body = adView.findViewById(R.id.abeijarNinguem);
        TextView callToAction = adView.findViewById(R.id.zinsetosCumprido);

        if (headline != null) {
            headline.setText(nativeAd.getHeadline());
            adView.setHeadlineView(headline);
        }

        if (body != null) {
            body.setText(nativeAd.getBody());
            // The text is set even when the view is hidden; it is shown only when showBody is true
            // and the ad has a body.
            body.setVisibility(showBody && nativeAd.getBody() != null ? View.VISIBLE : View.GONE);
            adView.setBodyView(body);
        }

        if (callToAction != null) {
            callToAction.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(callToAction);
        }

        // Called after the asset views are registered, as the SDK expects for click and impression
        // tracking.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns the anchored adaptive banner size for the screen's full width
     */
    public AdSize getAdSize(Context context, AppCompatActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in dp, truncated: 1080 px at density 2.75 is 392.7, which gives 392.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
    }

    /**
     * Opens an address outside the app
     */
    public void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the app's store page to rate it: the store app, or the store web page without it
     */
    public void openRating(Context context) {
        // market Uris are handled only where a store app is installed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));

        // resolveActivity returns null when nothing handles the market Uri, and the https store
        // page opens in a browser instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_URL + context.getPackageName()));
        }

        startActivity(context, intent);
    }

    /**
     * Tells whether the store ("str") or video ("vid") page is offered
     */
    public boolean isFeatureEnabled(Context context, String key) {
        switch (key) {
            case "str":
                // Switches are string resources compared with "1"; any other value means off, and
                // an unknown key is always off.
                return "1".equals(context.getString(R.string.helper_feature_store));
            case "vid":
                return "1".equals(context.getString(R.string.helper_feature_video));
            default:
                return false;
        }
    }

    /**
     * Opens the web page screen for the key ("str" store, "vid" video)
     */
    public void openFeature(Context context, String key) {
        Intent intent = new Intent(context, FormosoPensamentos.class);
        // whoUrl tells the web page screen which page to load.
        intent.putExtra("whoUrl", key);
        startActivity(context, intent);
    }

    /**
     * Records whether the app is open. Closing it (false) asks the home screens open now to
     * close when they next start or resume; screens opened later are not affected.
     */
    public void setRunning(Context context, boolean running) {
        // running true changes nothing. false flips only the entries already in the map; a screen
        // that calls shouldFinish later is added with false.
        if (!running) {
            for (Map.Entry<Activity, Boolean> screen : homeScreens.entrySet()) {
                screen.setValue(true);
            }
        }
    }

    /**
     * Records that a home screen is gone (false)
     */
    public void setActivityState(boolean alive, Activity activity) {
        if (!alive) {
            // Removing the entry means a destroyed screen is never answered for. The WeakHashMap
            // would also drop the entry once the activity is collected.
            homeScreens.remove(activity);
        }
    }

    /**
     * Tells whether this home screen must close because the app was closed while it was open
     */
    public boolean shouldFinish(Activity activity) {
        // For example: home opens and is registered as false; closeApp marks it true; the same
        // instance asking again then gets true.
        Boolean closed = homeScreens.get(activity);

        // First call for a screen registers it with false and returns false.
        if (closed == null) {
            homeScreens.put(activity, false);
            return false;
        }

        return closed;
    }

    /**
     * Fades the list in over the given milliseconds
     */
    public void animateList(ListView listView, int duration) {
        // Alpha 0 to 1: the list starts invisible and becomes fully opaque.
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        listView.startAnimation(fadeIn);
    }

    /**
     * Fades the view's background from one colour to another over the given milliseconds; the
     * fade is the same in every screen mode
     */
    public void animateBackground(Context context, final View view, int fromColor, int toColor, int duration, int mode) {
        if (view == null) {
            return;
        }

        // ofArgb interpolates each channel, so the colour passes through mixed tones instead of
        // jumping.
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on every animation frame and sets a plain colour, which replaces any
                // drawable background the view had.
                view.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Asks Google Play billing for the remove-ads subscription and stores "isPurchased": true only
     * for a completed purchase of it, false when billing answers that there is none. When billing
     * is unavailable nothing changes.
     */
    public void checkPurchase(final Context context, AppCompatActivity activity) {
        // The subscription id comes from a string resource and is matched against each purchase's
        // SKUs.
        final String product = context.getString(R.string.opedimosteDinheiro);
        // A new client is built for each check, on the application context so that it does not
        // hold the activity. The connection is ended once setup fails or the query answers.
        final BillingClient billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Purchases are made on the subscription screen, not through this client
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A setup error leaves the stored flag and the ad flags as they were.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    billingClient.endConnection();
                    return;
                }

                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        // Only an OK answer writes the flag, so a failed query never clears an
                        // earlier purchase, and an OK answer with no match stores false.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            boolean purchased = false;

                            for (Purchase purchase : purchases) {
                                // Requiring PURCHASED leaves a pending purchase of the product
                                // counted as not bought.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(product)) {
                                    purchased = true;
                                }
                            }

                            getPreferences(context, "AppHelper").edit().putBoolean("isPurchased", purchased).apply();
                            // The ad flags change at once; the stored flag is what initAds reads
                            // on the next start.
                            applyPurchaseState(purchased);
                        }

                        // Ended whether the query succeeded or not.
                        billingClient.endConnection();
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Returns the version of the home-screen shortcut; a shortcut is offered while the stored
     * "ShorcutInstalled" differs from it
     */
    public int getShortcutVersion(Context context) {
        // Raising this resource value offers the shortcut again to users who installed an earlier
        // one.
        return context.getResources().getInteger(R.integer.helper_shortcut_version);
    }

    /**
     * Tells whether the launcher accepts pinned shortcuts
     */
    public boolean canAddShortcut(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    /**
     * Asks the launcher to pin a shortcut to the home screen and stores its version under
     * "ShorcutInstalled"
     */
    public void addShortcut(Context context, Analytics analytics) {
        Intent intent = new Intent(context, DespedidosMultidao.class);
        // Shortcut intents must carry an action, or building the shortcut fails.
        intent.setAction(Intent.ACTION_MAIN);
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, "home")
                .setShortLabel(context.getString(R.string.app_name))
                .setIntent(intent);
        int icon = context.getApplicationInfo().icon;

        // Icon 0 means the app declares no icon, so the shortcut gets none.
        if (icon != 0) {
            builder.setIcon(IconCompat.createWithResource(context, icon));
        }

        // true means the launcher accepted the request, not that the user confirmed it. The
        // version is stored either way, so the offer is not repeated for this version.
        if (ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null)) {
            getPreferences(context, "AppHelper").edit().putInt("ShorcutInstalled", getShortcutVersion(context)).apply();

            if (analytics != null) {
                analytics.logEvent(context, "Shortcut", "Request", "Home");
            }
        }
    }

    /**
     * Returns the row view of a list position, building it when the row is not on screen
     */
    public View getViewByPosition(int position, ListView listView) {
        // Visible rows are children counted from the first visible position; with first 10 and 5
        // children, positions 10 to 14 are children 0 to 4.
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount() - 1;

        if (position < first || position > last) {
            // Rows off screen are built fresh from the adapter and are not attached, so changes to
            // them never appear on screen.
            return listView.getAdapter().getView(position, null, listView);
        }

        return listView.getChildAt(position - first);
    }

    /**
     * Tells whether the media volume is muted or below a quarter of its maximum
     */
    public boolean needsVolumeWarning(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return false;
        }

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // An integer form of volume/max < 1/4. With max 15, volumes 0 to 3 warn (3 × 4 = 12) and 4
        // does not (16).
        return volume * 4 < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the text in the form the variant names; "DEFAULT", the only form the app stores,
     * keeps it as it is
     */
    public String convertText(String text, String variant) {
        return text;
    }

    /**
     * Returns the default daily verse time, "H:mm"
     */
    public String defaultTime() {
        // Same hour:minute form that scheduleVerse splits on ":".
        return "8:00";
    }

    /**
     * Offers what is off: "tool" (home) the notification toolbar, "dial" (chapters) the verse
     * after a call while the setting or the phone state permission is missing, unless the intro's
     * "neverPermissions" was chosen. Returns the dialog shown, or null when none is due
     */
    public Dialog showDialog(final Context context, final Analytics analytics, final String kind) {
        // Only an Activity can host the dialog; for any other context the method returns null
        // below.
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean tool = "tool".equals(kind);

        // The setting defaults to true, so until it is switched off only the permission decides.
        boolean callerReady = settings.getBoolean("pref_caller", true)
                && EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
        // Kind "tool" is due whenever pref_toolbar is off. Any other kind is due when the caller
        // is not ready and neverPermissions in BiblePreferences is false.
        boolean due = tool ? !isToolbarActive(context)
                : !callerReady && !getPreferences(context, kind).getBoolean("neverPermissions", false);

        // No dialog is added to a finishing screen, whose window is going away.
        if (!due || activity == null || activity.isFinishing()) {
            return null;
        }

        final String event = tool ? "Toolbar dialog" : "Caller dialog";
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.popupRationaleStyle)
                .setTitle(context.getString(tool ? R.string.helper_toolbar_title : R.string.helper_caller_title))
                .setMessage(context.getString(tool ? R.string.helper_toolbar_message : R.string.helper_caller_message))
                .setPositiveButton(context.getString(R.string.helper_offer_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (analytics != null) {
                            analytics.logEvent(context, event, "Click", "Yes");
                        }

                        // Turns the setting on, records toolbar_mode 1 and starts the service at
                        // once, so the user never has to open the settings.
                        if (tool) {
                            settings.edit().putBoolean("pref_toolbar", true).apply();
                            getPreferences(context, kind).edit().putInt("toolbar_mode", 1).apply();
                            startToolbar(context);
                            return;
                        }

                        // The setting is switched on before the permission is asked for. Request
                        // code 35 with the activity as host sends the result to that activity.
                        settings.edit().putBoolean("pref_caller", true).apply();
                        String permission = Manifest.permission.READ_PHONE_STATE;

                        if (!EasyPermissions.hasPermissions(context, permission)) {
                            EasyPermissions.requestPermissions(buildPermissionRequest(context,
                                    new PermissionRequest.Builder(activity, 35, permission), permission));
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.helper_offer_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (analytics != null) {
                            analytics.logEvent(context, event, "Click", "Later");
                        }

                        dialogInterface.dismiss();
                    }
                })
                .create();
        // Returned so the caller can dismiss it, for example when its screen closes.
        dialog.show();
        return dialog;
    }

    /**
     * Asks the user to rate the app: "Avaliar" opens the store page, "Mais tarde" closes
     */
    public Dialog showRateDialog(final Analytics analytics, final Context context, Activity activity) {
        // The activity hosts the dialog; context only supplies strings and the store link.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.popupRationaleStyle)
                .setTitle(context.getString(R.string.helper_rate_title))
                .setMessage(context.getString(R.string.helper_rate_message))
                .setPositiveButton(context.getString(R.string.helper_rate_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (analytics != null) {
                            analytics.logEvent(context, "Rate dialog", "Click", "Rate");
                        }

                        openRating(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.helper_rate_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (analytics != null) {
                            analytics.logEvent(context, "Rate dialog", "Click", "Later");
                        }

                        dialogInterface.dismiss();
                    }
                })
                .create();
        // Returned so the caller can dismiss it; this method keeps no record of how often it was
        // shown.
        dialog.show();
        return dialog;
    }

    /**
     * Sets the repeating daily verse alarm at time "H:m", every day ("day") or week ("week"), to
     * the receiver biblia.em.audio.gratis.receiverKey; "never" cancels it. The time is stored
     * under prefKey in the default preferences.
     *
     * @param alarmType the AlarmManager alarm type (1 = RTC)
     */
    public void scheduleVerse(int alarmType, String time, Context context, String frequency, String receiverKey,
                              int requestCode, String prefKey) {
        // The time is stored first, even for "never" and even when no AlarmManager is available.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefKey, time).apply();
        Intent intent = new Intent();
        // An explicit class name, so only that receiver of this app gets the broadcast.
        intent.setClassName(context.getPackageName(), RECEIVER_PACKAGE + receiverKey);
        // Android 12 requires a mutability flag, and FLAG_IMMUTABLE exists from Android 6.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The same requestCode and an equal intent return the same PendingIntent, which is what
        // lets cancel and setRepeating replace the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {
            return;
        }

        if ("never".equals(frequency)) {
            alarmManager.cancel(pendingIntent);
            return;
        }

        // time must have two numeric parts separated by ":"; otherwise parseInt or the index
        // throws. For example, "8:00" gives hour 8 and minute 0.
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A time already past today starts tomorrow
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            // For example, at 9:30 with "8:00" the first alarm is tomorrow at 8:00.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // "week" repeats every 7 days from the first alarm and any other value daily; repeating
        // alarms are inexact from Android 4.4.
        long interval = "week".equals(frequency) ? AlarmManager.INTERVAL_DAY * 7 : AlarmManager.INTERVAL_DAY;
        alarmManager.setRepeating(alarmType, calendar.getTimeInMillis(), interval, pendingIntent);
    }

    /**
     * Ignores touches on the view for the given milliseconds
     */
    public void blockTouches(final View view, int duration) {
        // A disabled view takes no clicks; it is enabled again after the duration, on the view's
        // handler.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, duration);
    }

    /**
     * On one exit in exitCount, shows a full-screen ad before the app closes; the app closes when
     * the ad is dismissed, when none loads, and on the other exits
     */
    public void showExitAd(int exitCount, Context context, final AppCompatActivity activity) {
        SharedPreferences prefs = getPreferences(context, "AppHelper");
        // exitTimes counts every exit across runs. With exitCount 3, exits 3, 6 and 9 try an ad
        // and the others close at once. An exitCount of 0 throws ArithmeticException.
        int exits = prefs.getInt("exitTimes", 0) + 1;
        prefs.edit().putInt("exitTimes", exits).apply();

        if (exits % exitCount != 0) {
            closeApp(activity);
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        // The location is optional and comes from initAds.
        if (DiasEsau.location != null) {
            builder.setLocation(DiasEsau.location);
        }

        // The ad unit id comes from a string resource; the load is asynchronous, so the app stays
        // open until one of the callbacks runs.
        InterstitialAd.load(context, context.getString(R.string.helper_exit_ad_id), builder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The app closes only after the user dismisses the ad.
                        closeApp(activity);
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On a failed load the app closes without an ad.
                closeApp(activity);
            }
        });
    }

    private void closeApp(Activity activity) {
        // First marks the open home screens to close, then finishAffinity finishes this activity
        // and the ones below it in its task that share its affinity.
        setRunning(activity.getApplicationContext(), false);
        activity.finishAffinity();
    }

    /**
     * Returns the verse of the day, the same all day: [0] chapter count, [1] text, [2] book id,
     * [3] book name, [4] verse, [5] chapter, [6] grid position of the book, [7] image background,
     * all as text; empty when the database has no verse
     */
    public ArrayList<String> getDailyVerse(Context context) {
        SharedPreferences prefs = getPreferences(context, "AppHelper");
        // A date key in the device's time zone, so the verse changes at local midnight; Locale.US
        // keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        ArrayList<String> daily = new ArrayList<>();

        // dailyDate starts as "", so the first call ever, and the first call of each day, picks
        // and stores a new verse; later calls read the stored one.
        if (!today.equals(prefs.getString("dailyDate", ""))) {
            BibleDatabase database = BibleDatabase.getInstance(context);
            database.open();
            ArrayList<String> verse = database.getRandomVerse();

            // Fewer than 5 fields means no verse. Nothing is cached, so the next call tries again.
            if (verse.size() < 5) {
                database.close("AppHelper");
                return daily;
            }

            // Field order used here: [0] verse, [1] book id, [2] chapter, [3] book name, [4] text.
            // The returned list uses a different order.
            int bookId = Integer.parseInt(verse.get(1));
            int chapterCount = database.getChapterCount(bookId);
            // Closed only after the chapter count is read, since that also needs the database.
            database.close("AppHelper");
            // The grid position is book id - 1, so book 1 is cell 0. The background is also picked
            // once a day and stays fixed with the verse.
            prefs.edit()
                    .putString("dailyDate", today)
                    .putString("dailyChapQuant", String.valueOf(chapterCount))
                    .putString("dailyText", verse.get(4))
                    .putString("dailyBookId", verse.get(1))
                    .putString("dailyBookName", verse.get(3))
                    .putString("dailyVerse", verse.get(0))
                    .putString("dailyChapter", verse.get(2))
                    .putString("dailyGridPos", String.valueOf(bookId - 1))
                    .putString("dailyImgBg", String.valueOf(getRandomBackground(context)))
                    .apply();
        }

        // Fixed order matching the indexes listed above; a missing key yields "".
        daily.add(prefs.getString("dailyChapQuant", ""));
        daily.add(prefs.getString("dailyText", ""));
        daily.add(prefs.getString("dailyBookId", ""));
        daily.add(prefs.getString("dailyBookName", ""));
        daily.add(prefs.getString("dailyVerse", ""));
        daily.add(prefs.getString("dailyChapter", ""));
        daily.add(prefs.getString("dailyGridPos", ""));
        daily.add(prefs.getString("dailyImgBg", ""));
        return daily;
    }

    /**
     * Returns the last chapter read in the book, as text, or null
     */
    public String getLastChapter(Context context, String bookName) {
        // For example, bookName "Rute" reads "lastRute"; null means no chapter has been stored for
        // that book.
        return getPreferences(context, "AppHelper").getString("last" + bookName, null);
    }

    /**
     * Tells whether the app may draw over other apps; if not, opens that setting from the
     * fragment, whose onActivityResult checks the answer
     */
    public boolean requestOverlayPermission(Context context, Fragment fragment) {
        // Below Android 6 the overlay permission is granted at install, so no request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }

        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // Started from the fragment, so the fragment's onActivityResult receives OVERLAY_REQUEST.
        fragment.startActivityForResult(intent, OVERLAY_REQUEST);
        return false;
    }

    /**
     * Builds the request of one permission from the fragment, with its rationale dialog
     */
    public PermissionRequest buildPermissionRequest(Context context, Fragment fragment, int requestCode, String permission) {
        return buildPermissionRequest(context, new PermissionRequest.Builder(fragment, requestCode, permission), permission);
    }

    private PermissionRequest buildPermissionRequest(Context context, PermissionRequest.Builder builder, String permission) {
        // Any permission other than coarse location gets the phone rationale.
        int rationale = Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                ? R.string.helper_rationale_location : R.string.helper_rationale_phone;
        return builder
                .setRationale(context.getString(rationale))
                .setPositiveButtonText(context.getString(R.string.favancandoSeguranca))
                .setNegativeButtonText(context.getString(R.string.hfermentoApagara))
                .setTheme(R.style.popupRationaleStyle)
                .build();
    }

    /**
     * Tells whether the notification toolbar is switched on in the settings
     */
    public boolean isToolbarActive(Context context) {
        // Defaults to false, so the toolbar is off until it is switched on.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_toolbar", false);
    }

    /**
     * Starts the notification toolbar, a foreground service
     */
    public void startToolbar(Context context) {
        // On Android 8 and later this is a foreground start, and the service must call
        // startForeground soon after it starts; earlier versions use a plain start.
        ContextCompat.startForegroundService(context, new Intent(context, ToolbarService.class));
    }

    /**
     * Returns a readable name for a word of a text-to-speech voice name, e.g. "network" or "male 1"
     */
    public String languageName(String name) {
        StringBuilder readable = new StringBuilder();

        // Splits on runs of whitespace: "  Network   female " gives "Rede feminina".
        for (String word : name.trim().split("\\s+")) {
            // Locale.ROOT makes the lowercasing independent of the device language.
            switch (word.toLowerCase(Locale.ROOT)) {
                case "network":
                    word = "rede";
                    break;
                case "language":
                    word = "padrão";
                    break;
                case "male":
                    word = "masculina";
                    break;
                case "female":
                    word = "feminina";
                    break;
            }

            readable.append(readable.length() > 0 ? " " : "").append(word);
        }

        // A blank name trims to "", and split gives one empty word, so nothing is appended and the
        // name is returned as given.
        if (readable.length() == 0) {
            return name;
        }

        // Only the first letter is raised; the rest keep the case they had.
        return readable.substring(0, 1).toUpperCase(Locale.ROOT) + readable.substring(1);
    }

    private void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only for such contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
