/*
 * Shows one Bible verse over a background image and lets the user change the background, share the
 * screen as an image, or open the verse's chapter. The verse is either a random one from the
 * database or one passed in by the launching intent. onCreate picks the verse source and starts
 * one ad loader chosen by a setting. It also posts a sizing pass that fits the verse text and the
 * ad layouts to the ad container's height. The Facebook native, AdMob native and AdMob banner
 * loaders hand off to one another on failure and share one attempt counter; once that counter
 * passes six, they switch to a web banner. A share may first ask for storage permission, and the
 * permission callbacks then carry out the share, while lifecycle methods pause, resume and release
 * the ads, web view, pending sizing pass and database.
 */
package biblia.em.audio.gratis.teussouber;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.DespedidosMultidao;
import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.BibleDatabase;
import biblia.em.audio.gratis.comendodinheiro.VerseTextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the EasyPermissions callbacks so that the storage request made in shareVerse returns
 * its answer to this activity.
 */
public class AlegresAmom extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private final Analytics analytics = Analytics.INSTANCE;
    private final AppHelper utils = AppHelper.INSTANCE;
    /**
     * fromCall marks random-verse mode. It is set when launched with "from" equal to "call" or
     * with no extras and no saved state, and it is restored from saved state. When it is true,
     * tapping the background also draws a new verse. legacyDevice is set before Lollipop and picks
     * another layout and a lighter background image.
     */
    private boolean fromCall, legacyDevice;
    private BibleDatabase repository;
    /**
     * Row from getRandomVerse, read by index: 0 verse number, 1 book id, 2 chapter number, 3 book
     * name, 4 verse text; the numeric entries go through Integer.parseInt.
     */
    private ArrayList<String> verseParts;
    /**
     * origin holds the "from" extra, caption is the "Book chapter:verse" reference shown under the
     * verse, and shareFileBase names the saved share image.
     */
    private String verseText, bookName, origin, reference, caption, shareFileBase;
    /**
     * smallAdLayoutId inflates AdMob native ads and largeAdLayoutId inflates Facebook native ads.
     * Both get defaults in onCreate and are replaced by the sizing pass, so an ad that arrives
     * before that pass uses the defaults.
     */
    private int backgroundId, chapterNumber, bookId, verseNumber, chapterCount, fontSize, verseTextSize, smallAdLayoutId, largeAdLayoutId;
    private Context context;
    private AppCompatActivity activity;
    private RelativeLayout root;
    private LinearLayout adContainer, nativeAdContainer;
    private NativeAdView nativeAdView;
    private NativeAd facebookNativeAd;
    private NativeAdLayout facebookAdLayout;
    private com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
    private AdView admobBanner;
    /**
     * Pending sizing pass; it sets this field to null once it has run, so onPause, onResume and
     * onDestroy stop removing or reposting it.
     */
    private Runnable layoutRunnable;
    private MediaView facebookMediaView, mediaView;
    private NativeAdListener facebookAdListener;
    private WebView webView;
    /**
     * Shared by the three ad loaders and increased on each counted failure; once it exceeds
     * maxAdAttempts every loader turns to the web banner. With native mode 1 and every network
     * enabled, two full rounds of Facebook, AdMob native and AdMob banner fail, taking the counter
     * from 1 to 7, before the web banner loads.
     */
    private int adAttempts = 1;
    private final int maxAdAttempts = 6;
    private VerseTextView verseTextView;
    private TextView referenceView;

    @Override
    public boolean onSupportNavigateUp() {
        // Delegates to onBackPressed so the up arrow gets the same call-mode handling as the back
        // key.
        onBackPressed();
        return true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        analytics.logEvent(context, "Permission", "Write external", "Denied");
        switch (requestCode) {
            case 12:
                shareVerse(root, false, "all");
                break;
            case 13:
                shareVerse(root, false, "fb");
                break;
            case 14:
                shareVerse(root, false, "wp");
                break;
            case 15:
                shareVerse(root, false, "ig");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        analytics.logEvent(context, "Permission", "Write external", "Granted");
        switch (requestCode) {
            case 12:
                shareVerse(root, false, "all");
                break;
            case 13:
                shareVerse(root, false, "fb");
                break;
            case 14:
                shareVerse(root, false, "wp");
                break;
            case 15:
                shareVerse(root, false, "ig");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (origin != null && origin.equals("call")) {
            utils.setRunning(getApplicationContext(), false);
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        activity = this;
        // Analytics and ads are initialised here only when the DiasEsau flags show they have not
        // been already.
        if (!DiasEsau.analyticsReady) {
            utils.initAnalytics(getApplicationContext());
        }
        if (!DiasEsau.adsReady) {
            utils.initAds(context.getApplicationContext());
        }
        // Before Lollipop another layout is used, and legacyDevice later selects the low image
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.deserto_resplandecia);
        } else {
            setContentView(R.layout.desertores_arraial);
            legacyDevice = true;
        }
        ActionBar actionBar = getSupportActionBar();
        utils.setupWindow(context, getWindow());
        root = findViewById(R.id.ainterpretasConheceis);
        adContainer = findViewById(R.id.apodemSacerdote);
        verseTextView = findViewById(R.id.oporventuraAndasseis);
        referenceView = findViewById(R.id.pantesAbominavel);
        TextView textPackage = findViewById(R.id.vcumpridoDisseram);
        // Cleared so nothing shows until the sizing pass fills in the verse and reference.
        verseTextView.setText("");
        referenceView.setText("");
        textPackage.setText("");
        textPackage.setText(context.getPackageName());
        smallAdLayoutId = R.layout.aquele_sobre;
        largeAdLayoutId = R.layout.justica_sobre;
        if (actionBar != null) {
            actionBar.hide();
        }
        if (analytics != null) {
            analytics.logScreen(this, "After");
        }
        // Preferences are keyed by this class's simple name. Either the purchase flag or the
        // no-banner flag turns off every ad, and fontSize feeds the scale applied in onResume.
        SharedPreferences settings = utils.getPreferences(context, getClass().getSimpleName());
        boolean purchased = settings.getBoolean("isPurchased", false);
        boolean noAds = settings.getBoolean("noBanner", false);
        fontSize = settings.getInt("fontSize", 0);
        DiasEsau.counter = 0;
        // Ads load only when connected. The ad type picks the first loader of the chain: types 0
        // and 1 start with Facebook, 2 with AdMob native and 3 with the web banner. Type 0 also
        // clears the container first, and any other value loads nothing.
        if (utils.isConnected(context)) {
            if (!noAds && !purchased) {
                switch (utils.getAdType(context)) {
                    case 0:
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                        }
                        loadFacebookNative();
                        break;
                    case 1:
                        loadFacebookNative();
                        break;
                    case 2:
                        loadAdmobNative();
                        break;
                    case 3:
                        loadWebBanner();
                        break;
                }
            }
        }
        repository = BibleDatabase.getInstance(context);
        repository.open();
        // Drawn before the branch is known; only the two random-verse branches read it.
        verseParts = repository.getRandomVerse();
        chapterCount = repository.getChapterCount(bookId);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            origin = extras.getString("from");
            reference = extras.getString("ref");
            if (origin != null && origin.equals("call")) {
                fromCall = true;
                // An empty row leaves the verse fields at their defaults.
                if (verseParts.size() > 0) {
                    verseText = verseParts.get(4);
                    bookName = verseParts.get(3);
                    verseNumber = Integer.parseInt(verseParts.get(0));
                    chapterNumber = Integer.parseInt(verseParts.get(2));
                    bookId = Integer.parseInt(verseParts.get(1));
                    chapterCount = repository.getChapterCount(bookId);
                    backgroundId = utils.getRandomBackground(context);
                }
            } else {
                // A passed-in verse also replaces the background image and its label, using the
                // low image on pre-Lollipop devices.
                ImageView backgroundImage = findViewById(R.id.sobedeciamDilacerado);
                TextView backgroundLabel = findViewById(R.id.pbaldesArredores);
                backgroundImage.setImageResource(legacyDevice ? R.drawable.ic_low_image : R.drawable.estavam_alcancado);
                backgroundLabel.setText(R.string.vaczibeTambem);
                verseText = extras.getString("v_text");
                bookName = extras.getString("b_name");
                verseNumber = extras.getInt("v_number");
                chapterNumber = extras.getInt("c_number");
                bookId = extras.getInt("b_id");
                chapterCount = extras.getInt("ChapQuant");
                backgroundId = extras.getInt("imgBg");
            }
        } else if (savedInstanceState != null) {
            verseText = savedInstanceState.getString("v_text");
            bookName = savedInstanceState.getString("b_name");
            verseNumber = savedInstanceState.getInt("v_number");
            chapterNumber = savedInstanceState.getInt("c_number");
            bookId = savedInstanceState.getInt("b_id");
            chapterCount = savedInstanceState.getInt("ChapQuant");
            backgroundId = savedInstanceState.getInt("imgBg");
            reference = savedInstanceState.getString("ref");
            fromCall = savedInstanceState.getBoolean("fromCall");
        } else {
            fromCall = true;
            // The query is retried once if the first draw came back empty; a second empty row
            // would make get(4) throw IndexOutOfBoundsException.
            if (verseParts.size() == 0) {
                verseParts = repository.getRandomVerse();
            }
            verseText = verseParts.get(4);
            bookName = verseParts.get(3);
            verseNumber = Integer.parseInt(verseParts.get(0));
            chapterNumber = Integer.parseInt(verseParts.get(2));
            bookId = Integer.parseInt(verseParts.get(1));
            backgroundId = utils.getRandomBackground(context);
            chapterCount = repository.getChapterCount(bookId);
        }
        // Joined without separators: package name, an underscore, then book 1, chapter 12, verse 3
        // gives "_1123" after the package name.
        shareFileBase = getPackageName() + "_" + bookId + chapterNumber + verseNumber;
        root.setBackground(utils.getBackgroundDrawable(context, backgroundId));
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.lancou_escudos);
        root.startAnimation(fadeIn);
        // Only the text shown by the sizing pass is wrapped in quotes.
        String formattedVerse = "\"" + verseText + "\"";
        caption = bookName + " " + chapterNumber + ":" + verseNumber;
        verseTextSize = 15;
        // Picks the ad layouts and the verse text size from the ad container's height in dp
        layoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs through post, after layout, so the container has a measured height, which
                // is converted to dp. For example, a 200 dp container falls in the band above 190
                // and up to 250, giving pracas_pregacao, fugira_preciosa and base size 16 for
                // fitTextSize.
                int height = utils.pxToDp(context, adContainer.getHeight());
                // Bands include their upper bound. Above 350 dp the two layouts stay the same and
                // only the size grows: 22 up to 450, 24 up to 550, then 26.
                if (height <= 150) {
                    smallAdLayoutId = R.layout.morrer_porque;
                    largeAdLayoutId = R.layout.trouxeram_filhos;
                    verseTextSize = 10;
                } else if (height > 150 && height <= 190) {
                    smallAdLayoutId = R.layout.aquele_sobre;
                    largeAdLayoutId = R.layout.justica_sobre;
                    verseTextSize = 14;
                } else if (height > 190 && height <= 250) {
                    smallAdLayoutId = R.layout.pracas_pregacao;
                    largeAdLayoutId = R.layout.fugira_preciosa;
                    verseTextSize = 16;
                } else if (height > 250 && height <= 350) {
                    smallAdLayoutId = R.layout.responderaml_falou;
                    largeAdLayoutId = R.layout.profetas_habitaram;
                    verseTextSize = 18;
                } else if (height > 350 && height <= 450) {
                    smallAdLayoutId = R.layout.entendidos_estavamos;
                    largeAdLayoutId = R.layout.familias_levantaram;
                    verseTextSize = 22;
                } else if (height > 450 && height <= 550) {
                    smallAdLayoutId = R.layout.entendidos_estavamos;
                    largeAdLayoutId = R.layout.familias_levantaram;
                    verseTextSize = 24;
                } else {
                    verseTextSize = 26;
                    smallAdLayoutId = R.layout.entendidos_estavamos;
                    largeAdLayoutId = R.layout.familias_levantaram;
                }
                // The size is in sp, so it follows the user's font scale
                // applied in onResume.
                verseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, utils.fitTextSize(verseTextSize, formattedVerse));
                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.lancou_escudos);
                verseTextView.startAnimation(fadeIn);
                verseTextView.setText(formattedVerse);
                referenceView.setText(caption);
                // Done: onResume no longer posts it again.
                layoutRunnable = null;
            }
        };
        // Queued on the container so it runs after the first layout pass has set its height.
        adContainer.post(layoutRunnable);
        // The chapter opens with the fields as they are at tap time, so after a background tap in
        // random-verse mode it opens the newly drawn verse.
        verseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.openChapter(activity, bookName, chapterNumber, bookId, verseNumber, chapterCount, 1);
            }
        });
        referenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.openChapter(activity, bookName, chapterNumber, bookId, verseNumber, chapterCount, 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        if (adContainer != null && layoutRunnable != null) {
            adContainer.removeCallbacks(layoutRunnable);
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // The Facebook ad, its layout and its listener references are dropped after release.
        if (facebookNativeAd != null) {
            facebookNativeAd.destroy();
            facebookNativeAd.unregisterView();
            facebookNativeAd = null;
        }
        if (facebookAdLayout != null) {
            facebookAdLayout.removeAllViews();
            facebookAdLayout = null;
        }
        if (facebookAdListener != null) {
            facebookAdListener = null;
        }
        if (facebookMediaView != null) {
            facebookMediaView.destroy();
        }
        if (mediaView != null) {
            mediaView.destroy();
        }
        if (repository != null) {
            repository.close(this.activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        if (utils.isConnected(context) && webView != null) {
            webView.onPause();
        }
        if (admobBanner != null) {
            admobBanner.pause();
        }
        // A sizing pass still pending when the screen pauses is dropped, and onResume posts it
        // again.
        if (adContainer != null && layoutRunnable != null) {
            adContainer.removeCallbacks(layoutRunnable);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // The scale is built as text: fontSize 0 gives 1.0, 2 gives 1.2 and 15 gives 1.15, since
        // parseFloat accepts the trailing f. It is applied before super.onResume.
        String fontSizeOperation = "1." + fontSize + "f";
        utils.applyFontScale(this, getResources().getConfiguration(), Float.parseFloat(fontSizeOperation));
        if (admobBanner != null) {
            admobBanner.resume();
        }
        if (utils.isConnected(context) && webView != null) {
            webView.onResume();
        }
        // The sizing pass, if it has not run yet, is posted afresh.
        if (adContainer != null && layoutRunnable != null) {
            adContainer.removeCallbacks(layoutRunnable);
            adContainer.post(layoutRunnable);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ChapQuant", chapterCount);
        outState.putString("v_text", verseText);
        outState.putString("b_name", bookName);
        outState.putInt("v_number", verseNumber);
        outState.putInt("c_number", chapterNumber);
        outState.putInt("b_id", bookId);
        outState.putInt("imgBg", backgroundId);
        outState.putString("ref", reference);
        outState.putBoolean("fromCall", fromCall);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Click handler that dispatches on the clicked view's id, each pair of ids doing the same
     * thing. The share buttons pass true to shareVerse, which turns on the permission check and is
     * forwarded to saveShareImage.
     */
    public void ypreciosasInsubordinad(View view) {
        switch (view.getId()) {
            case R.id.pbaldesArredores:
            case R.id.sobedeciamDilacerado:
                // A new random background is drawn on every tap; the verse changes only in
                // random-verse mode.
                root.setBackground(utils.getBackgroundDrawable(context, utils.getRandomBackground(context)));
                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.lancou_escudos);
                root.startAnimation(fadeIn);
                if (fromCall) {
                    verseParts = repository.getRandomVerse();
                    // On a non-empty row, the reference and verse views are set directly, without
                    // the sizing pass or the added quotes.
                    if (verseParts.size() > 0) {
                        verseText = verseParts.get(4);
                        bookName = verseParts.get(3);
                        verseNumber = Integer.parseInt(verseParts.get(0));
                        chapterNumber = Integer.parseInt(verseParts.get(2));
                        bookId = Integer.parseInt(verseParts.get(1));
                        chapterCount = repository.getChapterCount(bookId);
                        caption = bookName + " " + chapterNumber + ":" + verseNumber;
                        referenceView.setText(caption);
                        verseTextView.setText(verseText);
                    }
                }
                break;
            case R.id.mexercitoAssentado:
            case R.id.mpessimasFundamentos:
                shareVerse(root, true, "all");
                break;
            case R.id.asegundoJeremias:
            case R.id.passembleiaAssopra:
                shareVerse(root, true, "fb");
                break;
            case R.id.oceusAndares:
            case R.id.iplantasContigo:
                shareVerse(root, true, "wp");
                break;
            case R.id.vabednegoPudestes:
            case R.id.eofereceuOnesimo:
                shareVerse(root, true, "ig");
                break;
            case R.id.fmaltratouaGovernador:
            case R.id.dadulterarasVestido:
                startActivity(new Intent(this, DespedidosMultidao.class));
                break;
            default:
                break;
        }
    }

    private Uri buildShareImageUri(View view, boolean blackAndWhite) {
        // Captures the given view as a bitmap and saves it together with the caption, verse text
        // and shareFileBase. The Uri may be null, and shareVerse then attaches no stream.
        Bitmap bitmap1 = utils.getBitmapFromView(view);
        return utils.saveShareImage(context, bitmap1, blackAndWhite, caption, verseText, shareFileBase, "", true);
    }

    private void incrementAdAttempts() {
        adAttempts++;
    }

    @SuppressLint("InflateParams")
    private void loadAdmobNative() {
        // Past the attempt limit this goes straight to the web banner. With AdMob off or no
        // container, it counts a failure and moves to Facebook. With a native mode other than 1,
        // it goes to the banner without counting.
        if (adAttempts <= maxAdAttempts) {
            if (DiasEsau.admobEnabled && adContainer != null) {
                if (utils.getNativeAdMode(context) == 1) {
                    AdLoader.Builder admobBuilder = new AdLoader.Builder(context, getString(R.string.oprestaraCriadas));
                    admobBuilder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                            boolean isDestroyed = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                isDestroyed = isDestroyed();
                            }

                            // isDestroyed() exists only from API 17, so older devices rely on the
                            // finishing and configuration-change checks alone. An ad arriving
                            // after the activity is going away is not attached. The else path
                            // falls through to nativeAd.destroy() below.
                            if (!isDestroyed && !isFinishing() && !isChangingConfigurations()) {
                                // Only one AdMob native ad is kept. The previous one is handed to
                                // destroy() before the new one replaces it.
                                if (admobNativeAd != null) {
                                    admobNativeAd.destroy();
                                }

                                admobNativeAd = nativeAd;
                                // Inflated from smallAdLayoutId as it stands when the ad arrives,
                                // then filled and made the container's only child.
                                nativeAdView = (NativeAdView) getLayoutInflater().inflate(smallAdLayoutId, null);
                                utils.populateNativeAdView(nativeAd, nativeAdView, true);
                                adContainer.removeAllViews();
                                adContainer.addView(nativeAdView);
                                return;
                            }

                            nativeAd.destroy();
                        }
                    });
                    // Video in the native ad starts muted.
                    VideoOptions videoOptions = new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();
                    NativeAdOptions adOptions = new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();
                    admobBuilder.withNativeAdOptions(adOptions);
                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                    // A location is added to the request only when DiasEsau holds one.
                    if (DiasEsau.location != null) {
                        adBuilder.setLocation(DiasEsau.location);
                    }
                    admobBuilder.withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            analytics.logEvent(context, "Admob", "Native", "Click");
                        }

                        @Override
                        public void onAdClosed() {
                            analytics.logEvent(context, "Admob", "Native", "Closed");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // After a failed native load the attempt is counted and the AdMob
                            // banner is tried next.
                            adContainer.removeView(nativeAdView);
                            analytics.logEvent(context, "Admob", "Native", "Error: " + loadAdError.toString());
                            incrementAdAttempts();
                            loadAdmobBanner();
                        }
                    }).build().loadAd(adBuilder.build());
                } else {
                    loadAdmobBanner();
                }
            } else {
                incrementAdAttempts();
                loadFacebookNative();
            }
        } else {
            loadWebBanner();
        }
    }

    /**
     * Sends the verse through the share sheet. The text always goes, and the rendered screen is
     * attached as a JPEG when some app can take the intent. Keys fb, wp and ig aim at that app
     * when it is available; any other key, or an unavailable app, leaves the chooser open to every
     * receiver.
     */
    private void shareVerse(View view, boolean blackAndWhite, String key) {
        // Write permission is only requested up to API 28, and only from a button (the permission
        // callbacks pass false). The share then waits for the answer: the callbacks share once,
        // with the request code of this key, and do not ask again.
        if (blackAndWhite && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code per key: fb 13, wp 14, ig 15, and anything else 12.
                int requestCode = key.equals("fb") ? 13 : key.equals("wp") ? 14 : key.equals("ig") ? 15 : 12;
                PermissionRequest request = buildPermissionRationale(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                EasyPermissions.requestPermissions(request);
                return;
            }
        }
        // The text body goes with every share, also when the image is attached.
        String emailBody = utils.buildShareText(context, "Other", bookName, String.valueOf(chapterNumber), String.valueOf(verseNumber), verseText);
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
        sendIntent.putExtra("android.intent.extra.TEXT", emailBody);
        sendIntent.setType("image/jpeg");
        switch (key) {
            case "fb":
                // The first installed package in this order wins: katana, orca, android, lite. If
                // none is installed, the intent gets no package.
                if (utils.isFacebookAvailable(context)) {
                    if (analytics != null) {
                        analytics.logEvent(context, "After", "Share image", "Facebook");
                    }
                    String fbPackage;
                    if (utils.isPackageInstalled(context, "com.facebook.katana")) {
                        fbPackage = "com.facebook.katana";
                        sendIntent.setPackage(fbPackage);
                    } else if (utils.isPackageInstalled(context, "com.facebook.orca")) {
                        fbPackage = "com.facebook.orca";
                        sendIntent.setPackage(fbPackage);
                    } else if (utils.isPackageInstalled(context, "com.facebook.android")) {
                        fbPackage = "com.facebook.android";
                        sendIntent.setPackage(fbPackage);
                    } else if (utils.isPackageInstalled(context, "com.facebook.lite")) {
                        fbPackage = "com.facebook.lite";
                        sendIntent.setPackage(fbPackage);
                    }
                }
                break;
            case "wp":
                // The package is set only when WhatsApp is installed; otherwise the intent stays
                // open to any app.
                if (utils.isWhatsAppInstalled(context)) {
                    try {
                        if (analytics != null) {
                            analytics.logEvent(context, "After", "Share image", "Whatsapp");
                        }
                        sendIntent.setPackage("com.whatsapp");
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            case "ig":
                if (utils.isInstagramAvailable(context)) {
                    try {
                        if (analytics != null) {
                            analytics.logEvent(context, "After", "Share image", "Instagram");
                        }
                        sendIntent.setPackage("com.instagram.android");
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            default:
                break;
        }
        String title = context.getResources().getString(R.string.eisaqueDizendo);
        // With a package set, only that app's activities match. When nothing matches, the image is
        // not saved and the type falls back to plain text.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo.size() > 0) {
            Uri uri = buildShareImageUri(view, blackAndWhite);
            if (uri != null) {
                sendIntent.setType("image/jpeg");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        } else {
            sendIntent.setType("text/plain");
        }
        try {
            // The chooser gets the title string; if no activity handles it, the exception is
            // swallowed and nothing happens.
            startActivity(Intent.createChooser(sendIntent, title));
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }

    private PermissionRequest buildPermissionRationale(int requestCode, String permission) {
        // Rationale dialog for the given code, with texts from string resources and the
        // popupRationaleStyle theme.
        return new PermissionRequest.Builder(this, requestCode, permission)
                .setRationale(context.getString(R.string.xrecabitasCaminho))
                .setPositiveButtonText(context.getString(R.string.favancandoSeguranca))
                .setNegativeButtonText(context.getString(R.string.hfermentoApagara))
                .setTheme(R.style.popupRationaleStyle)
                .build();
    }

    private void loadFacebookNative() {
        // Mirror of loadAdmobNative: past the limit it loads the web banner. With Facebook
        // unavailable, disabled or no container, it counts an attempt and moves to AdMob native.
        if (adAttempts <= maxAdAttempts) {
            if (utils.isFacebookAvailable(context) && DiasEsau.facebookAdsEnabled && adContainer != null) {
                facebookNativeAd = new NativeAd(context, getString(R.string.mfarinhaSenhor));
                facebookAdListener = new NativeAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        analytics.logEvent(context, "Facebook", "Native", "Click");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookNativeAd != null) {
                            // Any earlier registration is dropped before new views are registered.
                            facebookNativeAd.unregisterView();
                            facebookAdLayout = findViewById(R.id.restimadoExcelente);
                            facebookAdLayout.setVisibility(View.VISIBLE);
                            LayoutInflater inflater = LayoutInflater.from(AlegresAmom.this);
                            // Inflated from largeAdLayoutId into the Facebook ad layout rather
                            // than into adContainer, and attached in the next steps.
                            nativeAdContainer = (LinearLayout) inflater.inflate(largeAdLayoutId, facebookAdLayout, false);
                            if (nativeAdContainer != null) {
                                if (facebookAdLayout != null) {
                                    facebookAdLayout.addView(nativeAdContainer);
                                    facebookMediaView = nativeAdContainer.findViewById(R.id.dseguinteConvosco);
                                    TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.apescadoresProvincias);
                                    TextView nativeAdBody = nativeAdContainer.findViewById(R.id.abeijarNinguem);
                                    mediaView = nativeAdContainer.findViewById(R.id.native_ad_media);
                                    Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.zinsetosCumprido);
                                    nativeAdTitle.setText(facebookNativeAd.getAdvertiserName());
                                    nativeAdBody.setText(facebookNativeAd.getAdBodyText());
                                    nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());
                                    LinearLayout adChoicesContainer = findViewById(R.id.achefesApresentarem);
                                    // Ad choices icon, 15 dp in single-icon form, placed first in
                                    // its container after clearing it.
                                    AdOptionsView adOptionsView = new AdOptionsView(AlegresAmom.this, facebookNativeAd, facebookAdLayout);
                                    adOptionsView.setIconColor(ContextCompat.getColor(context, R.color.smaquinacoesRebanhos));
                                    adOptionsView.setSingleIcon(true);
                                    adOptionsView.setIconSizeDp(15);
                                    adChoicesContainer.removeAllViews();
                                    adChoicesContainer.addView(adOptionsView, 0);
                                    // The media view, title, body and call-to-action button
                                    // respond to taps on the ad.
                                    List<View> clickableViews = new ArrayList<>();
                                    clickableViews.add(facebookMediaView);
                                    clickableViews.add(nativeAdTitle);
                                    clickableViews.add(nativeAdBody);
                                    clickableViews.add(nativeAdCallToAction);
                                    facebookNativeAd.registerViewForInteraction(nativeAdContainer, mediaView, facebookMediaView, clickableViews);
                                }
                            }
                        } else {
                            // A load callback with no ad held logs an error and moves to AdMob
                            // native without counting an attempt.
                            analytics.logEvent(context, "Facebook", "Native", "Error: null onAdLoaded");
                            adContainer.removeView(nativeAdContainer);
                            loadAdmobNative();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A load error counts the attempt and hands off to AdMob native.
                        analytics.logEvent(context, "Facebook", "Native", "Error: " + adError.getErrorMessage());
                        adContainer.removeView(nativeAdContainer);
                        incrementAdAttempts();
                        loadAdmobNative();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                };
                facebookNativeAd.loadAd(facebookNativeAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
            } else {
                incrementAdAttempts();
                loadAdmobNative();
            }
        } else {
            loadWebBanner();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebBanner() {
        if (utils.isConnected(context)) {
            webView = findViewById(R.id.wconsagracaoEspera);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                // Hardware layers are used from KitKat on, software layers before.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                WebSettings webSettings = webView.getSettings();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Third-party cookies are enabled only from Lollipop, where CookieManager
                    // offers that call.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setAppCacheEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setSupportMultipleWindows(true);
                webView.setWebViewClient(new WebViewClient() {
                    // Links leaving the banner page are opened outside the WebView
                    public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                        // A link with an http, https or market scheme that does not end in
                        // ".banner.html" goes to openUrl and returns true. The banner page itself,
                        // or a link with another scheme, returns false and loads inside the view.
                        if (urlNewString != null) {
                            if (urlNewString.startsWith("http://") ||
                                    urlNewString.startsWith("https://") ||
                                    urlNewString.startsWith("market://")) {
                                if (!urlNewString.endsWith(".banner.html")) {
                                    utils.openUrl(context, urlNewString);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                // The address is the resource base, then "a/", then the package name followed by
                // ".banner.html".
                webView.loadUrl(getResources().getString(R.string.eapartavamAjuntarte) + "a/" + getPackageName() + ".banner.html");
            }
        }
    }

    private void loadAdmobBanner() {
        // Same attempt check as the other loaders, but with AdMob off or no container it hands to
        // Facebook without counting.
        if (adAttempts <= maxAdAttempts) {
            if (DiasEsau.admobEnabled && adContainer != null) {
                // The size comes from getAdSize. The banner is added, centred, to the container
                // before the load starts.
                admobBanner = new AdView(context);
                admobBanner.setAdSize(utils.getAdSize(context, activity));
                admobBanner.setAdUnitId(context.getString(R.string.apropriaExcelencia));
                adContainer.setGravity(Gravity.CENTER);
                AdRequest.Builder adBuilder = new AdRequest.Builder();
                if (DiasEsau.location != null) {
                    adBuilder.setLocation(DiasEsau.location);
                }
                adContainer.addView(admobBanner);
                admobBanner.loadAd(adBuilder.build());
                admobBanner.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        analytics.logEvent(context, "Admob", "Banner", "Click");
                    }

                    @Override
                    public void onAdClosed() {
                        analytics.logEvent(context, "Admob", "Banner", "Closed");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the banner is removed, the attempt counted, and Facebook
                        // native tried next.
                        adContainer.removeView(admobBanner);
                        analytics.logEvent(context, "Admob", "Banner", "Error: " + loadAdError.toString());
                        incrementAdAttempts();
                        loadFacebookNative();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
            } else {
                loadFacebookNative();
            }
        } else {
            loadWebBanner();
        }
    }
}
