/*
 * Shows one chapter as a list of verses and lets the user highlight, favorite, annotate, copy,
 * share and listen to them, filter the chapter by text, and move to neighbouring chapters. Verse
 * rows come from a CursorLoader (id 112) through a VerseAdapter whose getView reads headings,
 * commentary and notes from BibleDatabase for each row. The comments, notes and numbers flags live
 * both in fields and in shared preferences, and changing one rebuilds the adapter and restarts the
 * loader. Speech uses a static, soft-referenced TextToSpeech: startTts creates and configures the
 * engine, onInit hands off to speakChapter or speakVerse, and the utterance listener advances
 * ttsVerseIndex so a stopped chapter reading can resume. Ads form a chain in which the Facebook
 * native, AdMob native and AdMob banner loaders pass control to one another, counting tries in
 * adAttempt, until loadWebBanner takes over.
 */
package biblia.em.audio.gratis.teussouber;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.DespedidosMultidao;
import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.adapters.VerseAdapter;
import biblia.em.audio.gratis.dialogs.ChapterDialog;
import biblia.em.audio.gratis.dialogs.FontDialog;
import biblia.em.audio.gratis.dialogs.NoteManager;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.BibleDatabase;
import biblia.em.audio.gratis.comendodinheiro.BibleContract;
import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;
import biblia.em.audio.gratis.comendodinheiro.SwipeListener;
import biblia.em.audio.gratis.comendodinheiro.TextLinkMovement;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings({"ConstantConditions", "UnusedAssignment", "deprecation"})
public class ComerSobrevieram extends BaseActivity implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {
    // Columns the adapter binds, paired by index with TO: "numero" (the verse number, parsed as an
    // int elsewhere) goes to the first view id and "texto" (the verse text) to the second. Both
    // arrays must keep the same length and order.
    private static final String[] COLS = new String[]{"numero", "texto"};
    private static final int[] TO = new int[]{R.id.anaqueleSerao, R.id.aencarregadosGuardas};
    // Ads
    private final int maxAdAttempt = 6;
    private final Analytics tracker = Analytics.INSTANCE;
    private final AppHelper appHelper = AppHelper.INSTANCE;
    public AbsListView.OnScrollListener scrollListener;
    // Starts at 1 and only goes up, through advanceAdAttempt. Nothing in this class resets it, so
    // the limit applies to the whole life of the screen.
    private int adAttempt = 1;
    private Context context;
    private AppCompatActivity activity;
    private VerseAdapter adapter;
    private BibleDatabase database;
    private WebView webView;
    private ListView listView;
    private LinearLayout adContainer;
    private LinearLayout navigationBar;
    private LinearLayout fbAdContainer;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private AdView adView;
    // Others
    private String bookName, audioLang, audioVoices;
    private ImageView commentsButton, notesButton, numbersButton;
    // chapterNumber is 1-based. verseIndex comes from the "Ver" extra, where 0 means no target
    // verse. ttsVerseIndex is the cursor position from which a chapter reading resumes. dailyMode
    // is 1 when the screen was opened with "Daily" set to 1. nightMode holds an AppCompatDelegate
    // night-mode constant.
    private int chapterCount, chapterNumber, bookId, verseIndex, bookNumber, bookCount, verseCount,
            backgroundColor, textColor, accentColor, fontSize, secondaryColor, commentColor,
            ttsVerseIndex, shareBgId, dailyMode, nightMode;
    // searching is true while the search field is expanded or holds text, and speakChapter and
    // speakVerse refuse to speak while it is set. The three *DialogShown flags record that a
    // shared dialog singleton was opened from here, so the lifecycle methods dismiss or release
    // only what this screen used.
    private boolean showNotes, showNumbers, showComments, searching, ttsReady, chapterDialogShown,
            noteDialogShown, fontDialogShown;
    private SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private Dialog exitDialog;
    private Cursor cursor;
    private ImageView soundButton;
    private BottomSheetDialog bottomSheet;
    // Filled by startTts from the integer preferences. A stored value of 0 selects the defaults
    // 1.1 for rate and 0.8 for pitch; any other value is divided by 10.
    private double speechRate, speechPitch;
    private TextView chapterTitle, emptyView;
    private UtteranceProgressListener utteranceListener;
    // Static, so every instance of this class shares one engine reference. releaseTts sets it to
    // null, and each use checks both the reference and get(), because the soft reference can also
    // be cleared by the garbage collector.
    private static SoftReference<TextToSpeech> tts;
    private RelativeLayout progressLayout;
    // Per-instance copies of COLS and TO, assigned in the constructor and passed to each
    // VerseAdapter built by createVerseAdapter.
    private final String[] columnNames;
    private final int[] viewIds;
    private Menu menu;
    private ViewGroup rootView;
    // Holder of the row most recently bound in getView, overwritten on every bind and cleared in
    // onDestroy.
    private VerseAdapter.ViewHolder currentHolder;

    // Used only for the delayed message posted by onNewIntent. The posted Runnable is kept in
    // toastRunnable so that onPause and onDestroy can remove it before it runs.
    private final WeakHandler handler;
    private Runnable toastRunnable;
    // A Handler that keeps only a weak reference to the activity and overrides no handleMessage,
    // so the posted Runnables are all it runs.
    private static class WeakHandler extends Handler {
        private final WeakReference<ComerSobrevieram> activityRef;

        public WeakHandler(ComerSobrevieram activity) {
            this.activityRef = new WeakReference<>(activity);
        }

    }

    // Runs before onCreate, so it only sets fields that need no Context: the column and view-id
    // arrays, the handler, and a scroll listener whose two callbacks do nothing. onCreate attaches
    // that listener to the list.
    public ComerSobrevieram() {
        this.columnNames = COLS;
        this.viewIds = TO;
        this.handler = new WeakHandler(this);

        this.scrollListener = new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        };
    }

    // Each failed ad attempt falls back to the next ad source until the attempt limit is reached
    private void loadFacebookNativeAd() {
        // While adAttempt is still at most maxAdAttempt the Facebook native banner is tried; past
        // the limit the chain ends in loadWebBanner.
        if (this.adAttempt <= this.maxAdAttempt) {
            // All three must hold: the Facebook app check from AppHelper, the global Facebook flag
            // in DiasEsau, and an ad container in the layout. If any fails, the attempt is counted
            // and AdMob native is tried.
            if (this.appHelper.isFacebookAvailable(this) && DiasEsau.facebookAdsEnabled && this.adContainer != null) {
                // The placement id comes from a string resource. The ad object is stored in a
                // field so that onAdLoaded can read its texts and onDestroy can destroy it.
                this.nativeBannerAd = new NativeBannerAd(this.context, this.getString(R.string.mfarinhaSenhor));
                NativeAdListener listener = new NativeAdListener() {
                    public void onMediaDownloaded(Ad ad) {
                    }

                    // A failed Facebook load removes any inflated ad view, counts the attempt and
                    // moves on to AdMob native, which may in turn come back here while attempts
                    // remain.
                    public void onError(Ad ad, AdError adError) {
                        ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Facebook", "Native", "Error: " + adError.getErrorMessage());
                        ComerSobrevieram.this.adContainer.removeView(ComerSobrevieram.this.fbAdContainer);
                        ComerSobrevieram.this.advanceAdAttempt();
                        ComerSobrevieram.this.loadAdmobNativeAd();

                    }

                    // On success the previous view registration is dropped first, then the ad
                    // layout is made visible and filled from a freshly inflated container.
                    public void onAdLoaded(Ad ad) {
                        if (ComerSobrevieram.this.nativeBannerAd != null) {
                            ComerSobrevieram.this.nativeBannerAd.unregisterView();
                            ComerSobrevieram.this.nativeAdLayout = ComerSobrevieram.this.findViewById(R.id.restimadoExcelente);
                            ComerSobrevieram.this.nativeAdLayout.setVisibility(View.VISIBLE);
                            LayoutInflater inflater = LayoutInflater.from(ComerSobrevieram.this);
                            // Inflated with attachToRoot false and added by hand on the next
                            // check, so the container is only attached when both it and the layout
                            // were found.
                            ComerSobrevieram.this.fbAdContainer = (LinearLayout) inflater.inflate(R.layout.viverao_destruirei, ComerSobrevieram.this.nativeAdLayout, false);
                            if (ComerSobrevieram.this.fbAdContainer != null) {
                                if (ComerSobrevieram.this.nativeAdLayout != null) {
                                    ComerSobrevieram.this.nativeAdLayout.addView(ComerSobrevieram.this.fbAdContainer);
                                    MediaView nativeAdIcon = ComerSobrevieram.this.fbAdContainer.findViewById(R.id.dseguinteConvosco);
                                    TextView nativeAdAdvertiser = ComerSobrevieram.this.fbAdContainer.findViewById(R.id.apescadoresProvincias);
                                    TextView nativeAdBody = ComerSobrevieram.this.fbAdContainer.findViewById(R.id.abeijarNinguem);
                                    Button nativeAdCallToAction = ComerSobrevieram.this.fbAdContainer.findViewById(R.id.zinsetosCumprido);
                                    // Set the Text.
                                    nativeAdAdvertiser.setText(ComerSobrevieram.this.nativeBannerAd.getAdvertiserName());
                                    nativeAdBody.setText(ComerSobrevieram.this.nativeBannerAd.getAdBodyText());
                                    nativeAdCallToAction.setText(ComerSobrevieram.this.nativeBannerAd.getAdCallToAction());
                                    // The AdChoices icon goes into its own container, which is
                                    // emptied first so that a second successful load does not
                                    // stack a second icon next to the first.
                                    LinearLayout adChoicesContainer = ComerSobrevieram.this.findViewById(R.id.achefesApresentarem);
                                    AdOptionsView adOptionsView = new AdOptionsView(ComerSobrevieram.this, ComerSobrevieram.this.nativeBannerAd, ComerSobrevieram.this.nativeAdLayout);
                                    adOptionsView.setIconColor(ContextCompat.getColor(ComerSobrevieram.this.context, R.color.smaquinacoesRebanhos));
                                    adOptionsView.setSingleIcon(true);
                                    adOptionsView.setIconSizeDp(14);
                                    adChoicesContainer.removeAllViews();
                                    adChoicesContainer.addView(adOptionsView, 0);
                                    // Icon, advertiser, body and call-to-action are all registered
                                    // as clickable, so a tap on any of them counts as an ad click
                                    // for the SDK.
                                    List<View> clickableViews = new ArrayList<>();
                                    clickableViews.add(nativeAdIcon);
                                    clickableViews.add(nativeAdAdvertiser);
                                    clickableViews.add(nativeAdBody);
                                    clickableViews.add(nativeAdCallToAction);
                                    ComerSobrevieram.this.nativeBannerAd.registerViewForInteraction(ComerSobrevieram.this.fbAdContainer, nativeAdIcon, clickableViews);
                                }
                            }
                        } else {
                            // When the ad field is null this branch hands over to AdMob native
                            // without calling advanceAdAttempt, so it does not count toward the
                            // attempt limit.
                            ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Facebook", "Native", "Error: null onAdLoaded");
                            ComerSobrevieram.this.adContainer.removeView(ComerSobrevieram.this.fbAdContainer);
                            ComerSobrevieram.this.loadAdmobNativeAd();
                        }
                    }

                    public void onAdClicked(Ad ad) {
                        ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Facebook", "Native", "Click");
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                };
                // The load runs asynchronously; the listener above receives the outcome, and this
                // method returns at once.
                this.nativeBannerAd.loadAd(this.nativeBannerAd.buildLoadAdConfig().withAdListener(listener).build());
            } else {
                // Facebook unavailable or disabled still costs one attempt. Trace with neither
                // network usable, starting at 1: Facebook raises it to 2, AdMob native to 3,
                // Facebook to 4, AdMob to 5, Facebook to 6, AdMob to 7, and Facebook then finds 7
                // > 6 and calls loadWebBanner.
                this.advanceAdAttempt();
                this.loadAdmobNativeAd();
            }
        } else {
            // Reached once the attempt limit is exceeded; the web banner has no further fallback.
            this.loadWebBanner();
        }

    }

    // Stops any speech, shuts the engine down and drops the static reference, so the next speech
    // request must create a new engine through startTts. The sound button is tinted back to its
    // idle accent color. Called before a new engine is built, on back, on the night-mode switch
    // and in onDestroy.
    private void releaseTts() {
        if (tts != null && tts.get() != null) {
            tts.get().stop();
            tts.get().shutdown();
            tts = null;
        }

        if (this.utteranceListener != null) {
            this.utteranceListener = null;
        }

        if (this.soundButton != null) {
            this.soundButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
        }

    }

    // AdMob banner step of the ad chain, reached from a failed AdMob native load or when the
    // native mode setting does not ask for a native ad.
    private void loadAdmobBanner() {
        if (this.adAttempt <= this.maxAdAttempt) {
            if (DiasEsau.admobEnabled && this.adContainer != null) {
                this.adView = new AdView(this.context);
                // The banner size is computed by AppHelper from the context and the activity, and
                // the unit id comes from a string resource.
                this.adView.setAdSize(this.appHelper.getAdSize(this.context, this.activity));
                this.adView.setAdUnitId(this.getString(R.string.apropriaExcelencia));
                this.adContainer.setGravity(Gravity.CENTER);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // A location stored in DiasEsau, if any, is attached to the request.
                if (DiasEsau.location != null) {
                    adRequestBuilder.setLocation(DiasEsau.location);
                }

                // The view is attached before loading and removed again in onAdFailedToLoad, so a
                // failed banner leaves no empty view behind.
                this.adContainer.addView(this.adView);
                this.adView.loadAd(adRequestBuilder.build());
                this.adView.setAdListener(new AdListener() {
                    // Failure counts an attempt and hands over to the Facebook native loader,
                    // which checks the limit again.
                    public void onAdFailedToLoad(LoadAdError error) {
                        ComerSobrevieram.this.adContainer.removeView(ComerSobrevieram.this.adView);
                        ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Admob", "Banner", "Error: " + error.toString());
                        ComerSobrevieram.this.advanceAdAttempt();
                        ComerSobrevieram.this.loadFacebookNativeAd();
                    }

                    @Override
                    public void onAdClicked() {
                        ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Admob", "Banner", "Click");
                    }

                    @Override
                    public void onAdClosed() {
                        ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Admob", "Banner", "Closed");
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
            } else {
                // AdMob disabled or no container: control goes to Facebook without counting an
                // attempt. Progress toward the limit then depends on the Facebook and AdMob-native
                // steps, which do count.
                this.loadFacebookNativeAd();
            }
        } else {
            this.loadWebBanner();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebBanner() {
        // Without a connection nothing is shown and no further ad step follows.
        if (this.appHelper.isConnected(this)) {
            this.webView = this.findViewById(R.id.kvaidadesPois);
            if (this.webView != null) {
                this.webView.setVisibility(View.VISIBLE);
                // Hardware layer from KitKat on, software layer below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // The banner page runs JavaScript, may open windows and uses DOM storage and an
                // app cache; third-party cookies are allowed from Lollipop on, where that API
                // exists.
                final WebSettings webSettings = this.webView.getSettings();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
                }

                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setAppCacheEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setSupportMultipleWindows(true);
                this.webView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url != null
                                && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("market://"))
                                && !url.endsWith(".banner.html")) {
                            ComerSobrevieram.this.appHelper.openUrl(ComerSobrevieram.this.context, url);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                // URL = base string resource + "a/" + package name + ".banner.html", so each app
                // package fetches its own banner page.
                this.webView.loadUrl(this.getResources().getString(R.string.eapartavamAjuntarte) + "a/" + this.getPackageName() + ".banner.html");
            }
        }
    }

    // Flips one display flag and redraws the list. Option 1 toggles comments, 2 notes and 3 verse
    // numbers; any other value skips the switch and only rebuilds. Each flip updates the toolbar
    // button tint (accent when on), the overflow menu title when the menu exists, and the
    // preference of the same name.
    private void toggleDisplayOption(int option) {
        // The empty view is hidden, since the list is rebuilt with a new adapter below.
        this.emptyView.setVisibility(View.GONE);
        MenuItem mComments = null;
        MenuItem mNotes = null;
        MenuItem mNumbers = null;
        // menu is null until onCreateOptionsMenu has run; in that case only the buttons and
        // preferences change.
        if (this.menu != null) {
            mComments = this.menu.findItem(R.id.comen);
            mNotes = this.menu.findItem(R.id.note);
            mNumbers = this.menu.findItem(R.id.numbers);
        }

        SharedPreferences.Editor editor;
        switch (option) {
            case 1:
                if (this.showComments) {
                    this.showComments = false;
                    this.commentsButton.setColorFilter(this.getResources().getColor(R.color.hziclagueMoises));
                    if (mComments != null) {
                        mComments.setTitle(this.getResources().getString(R.string.ddestruidaAbiel));
                    }
                } else {
                    this.showComments = true;
                    this.commentsButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
                    if (mComments != null) {
                        mComments.setTitle(this.getResources().getString(R.string.xrespondeulheSenhor));
                    }
                }

                editor = this.prefs.edit();
                editor.putBoolean("showComments", this.showComments).apply();
                break;
            case 2:
                // Notes can only be toggled when the database holds at least one note. With zero
                // notes a message is shown and the break leaves the switch with showNotes
                // unchanged, but the adapter below is still rebuilt.
                Cursor notes = this.database.getNotes();
                int noteCount = notes.getCount();
                notes.close();
                if (noteCount == 0) {
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.nsepulturaVossos)), "LONG", 2);
                    break;
                }

                if (this.showNotes) {
                    this.showNotes = false;
                    this.notesButton.setColorFilter(this.getResources().getColor(R.color.hziclagueMoises));
                    if (mNotes != null) {
                        mNotes.setTitle(this.getResources().getString(R.string.dordenancasSenhor));
                    }
                } else {
                    this.showNotes = true;
                    this.notesButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
                    if (mNotes != null) {
                        mNotes.setTitle(this.getResources().getString(R.string.hchegadoMelhor));
                    }
                }

                editor = this.prefs.edit();
                editor.putBoolean("showNotes", this.showNotes).apply();
                break;
            case 3:
                if (this.showNumbers) {
                    this.showNumbers = false;
                    this.numbersButton.setColorFilter(this.getResources().getColor(R.color.hziclagueMoises));
                    if (mNumbers != null) {
                        mNumbers.setTitle(this.getResources().getString(R.string.fdesfeitoDeulhe));
                    }
                } else {
                    this.showNumbers = true;
                    this.numbersButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
                    if (mNumbers != null) {
                        mNumbers.setTitle(this.getResources().getString(R.string.ooprimindooAcrescentari));
                    }
                }

                editor = this.prefs.edit();
                editor.putBoolean("showNumbers", this.showNumbers).apply();
                break;
        }

        // A new adapter is needed because the three flags are captured when it is built. It keeps
        // the search of the one it replaces.
        FilterQueryProvider search = this.adapter.getFilterQueryProvider();
        // The new adapter starts without a cursor; the row data reach it when the restarted loader
        // delivers a cursor to onLoadFinished, which swaps it in.
        this.listView.setAdapter(this.adapter = this.createVerseAdapter(this.showComments, this.showNotes, this.showNumbers));
        this.adapter.setFilterQueryProvider(search);
        // Loader id 112 is the single loader of this screen; restarting it makes onCreateLoader
        // build a fresh CursorLoader for the current book and chapter.
        LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
        // The list animation lasts 650 ms.
        this.appHelper.animateList(this.listView, 650);
        this.adapter.notifyDataSetChanged();
    }

    // Builds a new speech engine and, once it reports ready, acts on ttsType: 1 reads the current
    // chapter, 2 reads the given verse, and any other value only closes the progress dialog.
    // verseText and verseNumber are used only for type 2.
    private void startTts(final int ttsType, String verseText, String verseNumber) {
        // An engine left from an earlier request is shut down before it is replaced.
        this.releaseTts();
        this.progressDialog = new ProgressDialog(this.context);
        // A non-empty verse number selects the single-verse title; the chapter call passes "" and
        // gets the other one.
        if (verseNumber != null && !verseNumber.equals("")) {
            this.progressDialog.setTitle(this.getResources().getString(R.string.iminimoDizendo));
        } else {
            this.progressDialog.setTitle(this.getResources().getString(R.string.nmoisesSacerdote));
        }

        this.progressDialog.setMessage(this.getResources().getString(R.string.xescondidosAicao));
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(true);
        // The dialog is shown only while the activity is not finishing, but it is created in
        // either case, so later dismiss calls always have an object.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.progressDialog.show();
        }

        // Audio settings come from the default shared preferences, not from the screen preferences
        // in prefs. The language falls back to a string resource, and the voice record to null.
        SharedPreferences audioPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.audioLang = audioPrefs.getString("pref_audio_lang", this.getString(R.string.mquebrareisBezaleel));
        this.audioVoices = audioPrefs.getString("pref_audio_voices", null);
        this.speechRate = audioPrefs.getInt("pref_audio_speed", 0);
        this.speechPitch = audioPrefs.getInt("pref_audio_voice", 0);
        // Example: a stored speed of 15 becomes 1.5, while 0 (also the default when unset) becomes
        // 1.1. Pitch works the same way: 12 becomes 1.2, and 0 becomes 0.8.
        this.speechRate = this.speechRate == 0.0D ? 1.1D : (float) this.speechRate / 10.0F;
        this.speechPitch = this.speechPitch == 0.0D ? 0.8D : (float) this.speechPitch / 10.0F;
        // The engine is created with the application context and asks for the
        // "com.google.android.tts" engine package. onInit arrives later, so every setting that
        // needs a ready engine is applied there.
        tts = new SoftReference<>(new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            public void onInit(int initStatus) {
                // Only SUCCESS configures the engine and starts speech; ERROR is handled below,
                // and any other status does nothing.
                if (initStatus == TextToSpeech.SUCCESS) {
                    try {
                        if (ComerSobrevieram.tts != null && ComerSobrevieram.tts.get() != null) {
                            // audioLang is used whole as the language tag, so a value such as "pt"
                            // yields Locale("pt").
                            ComerSobrevieram.tts.get().setLanguage(new Locale(ComerSobrevieram.this.audioLang));
                            ComerSobrevieram.tts.get().setPitch((float) ComerSobrevieram.this.speechPitch);
                        }

                        // The stored voice is a ';'-separated record: name;locale;quality;latency;network;[features]
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ComerSobrevieram.this.audioVoices != null && ComerSobrevieram.this.audioVoices.contains(";")) {
                            // Worked example: "v1;pt_BR;400;200;false;[a,b]" gives name "v1",
                            // locale pt_BR, quality 400, latency 200, requiresNetwork false and
                            // features {a, b}. The record needs at least six fields, a locale with
                            // an underscore, and a last field wrapped in one leading and one
                            // trailing character, which substring removes.
                            String[] audioVoiceStrings = ComerSobrevieram.this.audioVoices.split(";");
                            String[] localeStrings = audioVoiceStrings[1].split("_");
                            String featuresString = audioVoiceStrings[5].substring(1, audioVoiceStrings[5].length() - 1);
                            String[] featuresArray = featuresString.split(",");
                            Set<String> features = new HashSet<>(Arrays.asList(featuresArray));
                            // A gender tag is added from the voice name. The checks run in order,
                            // so the first one that matches decides which single tag is added.
                            if (audioVoiceStrings[0].contains("male")) {
                                features.add("male");
                            } else if (audioVoiceStrings[0].contains("female")) {
                                features.add("female");
                            }

                            Voice finalFemaleVoice = new Voice(audioVoiceStrings[0], new Locale(localeStrings[0], localeStrings[1]), Integer.parseInt(audioVoiceStrings[2]), Integer.parseInt(audioVoiceStrings[3]), Boolean.parseBoolean(audioVoiceStrings[4]), features);
                            if (ComerSobrevieram.tts != null && ComerSobrevieram.tts.get() != null) {
                                ComerSobrevieram.tts.get().setVoice(finalFemaleVoice);
                            }
                        }

                        if (ComerSobrevieram.tts != null && ComerSobrevieram.tts.get() != null) {
                            ComerSobrevieram.tts.get().setSpeechRate((float) ComerSobrevieram.this.speechRate);
                        }

                        // ttsReady lets later requests skip startTts and speak at once through the
                        // existing engine.
                        ComerSobrevieram.this.ttsReady = true;
                        switch (ttsType) {
                            default:
                                ComerSobrevieram.this.progressDialog.dismiss();
                                break;
                            case 1:
                                // A chapter reading uses the adapter's current cursor, which may
                                // be a filtered one.
                                ComerSobrevieram.this.speakChapter(ComerSobrevieram.this.adapter.getCursor());
                                break;
                            case 2:
                                ComerSobrevieram.this.speakVerse(verseText, verseNumber);
                        }
                    } catch (NullPointerException e) {
                    }
                } else if (initStatus == TextToSpeech.ERROR) {
                    // On an engine error the first entry of the error-message string array is
                    // shown, and ttsReady stays false so the next request tries startTts again.
                    ComerSobrevieram.this.ttsReady = false;
                    ComerSobrevieram.this.progressDialog.dismiss();
                    Toast.makeText(ComerSobrevieram.this.activity, ComerSobrevieram.this.getResources().getStringArray(R.array.alibacaoConfundidos)[0], Toast.LENGTH_LONG).show();
                }

            }
        }, "com.google.android.tts"));
        // The listener is attached only while the soft reference still holds the engine; the field
        // keeps it so lifecycle methods can clear it.
        if (tts.get() != null) {
            tts.get().setOnUtteranceProgressListener(this.utteranceListener = new UtteranceProgressListener() {
                public void onDone(String utteranceId) {
                    // Every finished utterance, header and silence included, closes the progress
                    // dialog.
                    ComerSobrevieram.this.progressDialog.dismiss();
                    // Every finished verse of a chapter reading ("Chapter") advances the resume
                    // index; headers and silences leave it. When the index has reached the verse
                    // count, or after a single verse, it goes back to 0, so the next chapter
                    // reading starts with the header again.
                    if (ComerSobrevieram.this.ttsVerseIndex != ComerSobrevieram.this.verseCount && !utteranceId.equals("Verse")) {
                        if (utteranceId.equals("Chapter")) ++ComerSobrevieram.this.ttsVerseIndex;
                    } else {
                        ComerSobrevieram.this.listView.post(new Runnable() {
                            public void run() {
                                try {
                                    ComerSobrevieram.this.soundButton.setColorFilter(ComerSobrevieram.this.getResources().getColor(R.color.smaquinacoesRebanhos));
                                } catch (Exception e) {
                                }

                            }
                        });
                        // Trace for a three-verse chapter: the three "Chapter" completions raise
                        // the index from 0 to 3, and the trailing "Silence" completion then finds
                        // 3 == verseCount and lands here. A "Verse" utterance lands here directly.
                        ComerSobrevieram.this.ttsVerseIndex = 0;
                    }
                }

                // Any utterance error resets the resume position and marks the engine not ready,
                // so the next request rebuilds it through startTts.
                public void onError(String utteranceId) {
                    ComerSobrevieram.this.ttsVerseIndex = 0;
                    ComerSobrevieram.this.ttsReady = false;
                    ComerSobrevieram.this.progressDialog.dismiss();
                    // Like the tint in onDone, the toast is posted to the list's UI thread.
                    ComerSobrevieram.this.listView.post(new Runnable() {
                        public void run() {
                            Toast.makeText(ComerSobrevieram.this.activity, ComerSobrevieram.this.getResources().getStringArray(R.array.alibacaoConfundidos)[0], Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // The dialog is closed as soon as audio starts, and again on each spoken range.
                public void onStart(String utteranceId) {
                    ComerSobrevieram.this.progressDialog.dismiss();
                }

                public void onRangeStart(String utteranceId, int start, int end, int frame) {
                    ComerSobrevieram.this.progressDialog.dismiss();
                }
            });
        }

    }

    // The only place adAttempt changes; each step of the ad chain calls it before passing control
    // on after a counted failure.
    private void advanceAdAttempt() {
        ++this.adAttempt;
    }

    // The map key "utteranceId" is the engine's utterance-id parameter, so the listener's onDone
    // and onError receive the given id ("Chapter", "Verse", "Header" or "Silence").
    private HashMap<String, String> createUtteranceParams(String utteranceID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("utteranceId", utteranceID);
        return params;
    }

    // Stops speech but keeps the engine and ttsReady, so the next request can speak at once; a
    // chapter reading resumes at ttsVerseIndex.
    private void stopSpeaking() {
        if (tts != null && tts.get() != null) {
            tts.get().stop();
        }

    }

    @SuppressLint("InflateParams")
    private void loadAdmobNativeAd() {
		if (this.adAttempt <= this.maxAdAttempt) {
			if (DiasEsau.admobEnabled && this.adContainer != null) {
				// Native mode 1 loads a native ad; any other mode goes straight to the banner
				// without counting an attempt.
				if (this.appHelper.getNativeAdMode(this.context) == 1) {
					AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this.context, this.getString(R.string.nezequiasNacao));
					adLoaderBuilder.forNativeAd((new NativeAd.OnNativeAdLoadedListener() {
						public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
							// isDestroyed exists only from API 17, so below that only the
							// finishing and configuration-change checks apply. An ad that arrives
							// after the screen is gone is destroyed instead of shown.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !ComerSobrevieram.this.isDestroyed()) {
								if (!ComerSobrevieram.this.isFinishing() && !ComerSobrevieram.this.isChangingConfigurations()) {
									// The previous native ad is destroyed before the field is
									// replaced, so at most one ad object is held.
									if (ComerSobrevieram.this.nativeAd != null) {
										ComerSobrevieram.this.nativeAd.destroy();
									}

									ComerSobrevieram.this.nativeAd = unifiedNativeAd;
									// The ad view is inflated without a parent, filled by
									// AppHelper, and replaces everything in the container.
									ComerSobrevieram.this.nativeAdView = (NativeAdView) ComerSobrevieram.this.getLayoutInflater().inflate(R.layout.grande_pendurarao, null);
									ComerSobrevieram.this.appHelper.populateNativeAdView(unifiedNativeAd, ComerSobrevieram.this.nativeAdView, false);
									ComerSobrevieram.this.adContainer.removeAllViews();
									ComerSobrevieram.this.adContainer.addView(ComerSobrevieram.this.nativeAdView);
								} else {
									unifiedNativeAd.destroy();
								}
							} else {
								unifiedNativeAd.destroy();
							}
						}
					})).withNativeAdOptions(
							(new NativeAdOptions.Builder())
									.setVideoOptions((new VideoOptions.Builder()).setStartMuted(true).build())
									.build()
					);
					AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
					if (DiasEsau.location != null) {
						adRequestBuilder.setLocation(DiasEsau.location);
					}

					adLoaderBuilder.withAdListener(new AdListener() {
						// Failure counts an attempt and falls to the AdMob banner, which may pass
						// control on to Facebook.
						public void onAdFailedToLoad(LoadAdError error) {
							ComerSobrevieram.this.adContainer.removeView(ComerSobrevieram.this.nativeAdView);
							ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Admob", "Native", "Error: " + error.toString());
							ComerSobrevieram.this.advanceAdAttempt();
							ComerSobrevieram.this.loadAdmobBanner();
						}

						@Override
						public void onAdClicked() {
							ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Admob", "Native", "Click");
						}

						@Override
						public void onAdClosed() {
							ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Admob", "Native", "Closed");
						}


					}).build().loadAd(adRequestBuilder.build());
				} else {
					this.loadAdmobBanner();
				}
			} else {
				// AdMob disabled or no container: the attempt is counted and Facebook is tried.
				this.advanceAdAttempt();
				this.loadFacebookNativeAd();
			}
		} else {
			this.loadWebBanner();
		}
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Speech is released on every back press, whether or not the prompt appears.
        this.releaseTts();
		// DiasEsau.backPressCount is static, so presses from any screen that increments it add up.
		// The 10th press opens the exit prompt. Only the prompt's buttons reset the count, so a
		// prompt dismissed by cancel appears again on the next press.
		if (++DiasEsau.backPressCount >= 10) {
            this.exitDialog = new Dialog(this, R.style.popupRationaleStyle);
            this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.exitDialog.setCancelable(true);
            LinearLayout exitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.senhor_fomos, null);
            Button yesButton = exitView.findViewById(R.id.yes);
            Button moreButton = exitView.findViewById(R.id.more);
            Button noButton = exitView.findViewById(R.id.no);
            this.exitDialog.setContentView(exitView);
            if (this.activity != null && !this.activity.isFinishing()) {
                this.exitDialog.show();
            }

            // "Yes" clears the running flag through AppHelper and closes every activity of the
            // task.
            yesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ComerSobrevieram.this.exitDialog.dismiss();
                    ComerSobrevieram.this.exitDialog.cancel();
                    DiasEsau.backPressCount = 0;
                    ComerSobrevieram.this.appHelper.setRunning(ComerSobrevieram.this.getApplicationContext(), false);
                    ComerSobrevieram.this.finishAffinity();
                }
            });
            // "More" opens the URI from a string resource in a VIEW intent, then closes the task
            // the same way as "Yes".
            moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ComerSobrevieram.this.exitDialog.dismiss();
                    ComerSobrevieram.this.exitDialog.cancel();
                    DiasEsau.backPressCount = 0;
                    if (ComerSobrevieram.this.tracker != null) {
                        ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Exit menu", "Button", "More");
                    }

                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(ComerSobrevieram.this.getString(R.string.gcompraraoOvelhas)));
                    ComerSobrevieram.this.startActivity(intent);
                    ComerSobrevieram.this.appHelper.setRunning(ComerSobrevieram.this.getApplicationContext(), false);
                    ComerSobrevieram.this.finishAffinity();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DiasEsau.backPressCount = 0;
                    ComerSobrevieram.this.exitDialog.dismiss();
                    // Calls the superclass directly so the counter is not raised again and the
                    // prompt is not shown a second time.
                    ComerSobrevieram.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int verseRowId = info.position;
        this.cursor = this.adapter.getCursor();
        // Positions the adapter cursor on the pressed row so that the "mark" column read below
        // belongs to this verse.
        this.cursor.moveToPosition(info.position);
        if (this.cursor.getCount() != 0 && this.cursor != null) {
            LinearLayout verseRow = (LinearLayout) info.targetView;
            VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) verseRow.getTag();
            TextView vnumber = holder.number;
            TextView vtext = holder.text;
            TextView vcomment = holder.comment;
            TextView vnote = holder.note;
            String idString = String.valueOf(info.id);
            String number = String.valueOf(vnumber.getText());
            String text = String.valueOf(vtext.getText());
            String comment = String.valueOf(vcomment.getText());
            String note = String.valueOf(vnote.getText());
            // Three share texts are built up front for the Facebook, generic and WhatsApp
            // channels, even though a given menu item uses at most one of them.
            String fShareFB = this.appHelper.buildShareText(this.context, "FB", this.bookName, String.valueOf(this.chapterNumber), number, text);
            String fShareOther = this.appHelper.buildShareText(this.context, "Other", this.bookName, String.valueOf(this.chapterNumber), number, text);
            String fShareWA = this.appHelper.buildShareText(this.context, "WA", this.bookName, String.valueOf(this.chapterNumber), number, text);
            switch (item.getItemId()) {
                case R.id.fav:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Favorites");
                    }

                    // toggleFavorite's result picks between the two messages; the loader restart
                    // then refreshes the rows.
                    if (this.database.toggleFavorite(idString)) {
                        this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.uconsagradasMultidao)), "SHORT", 1);
                    } else {
                        this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.zcargosCompadecerei)), "SHORT", 1);
                    }

                    LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                    return true;
                case R.id.mark:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Mark");
                    }

                    // The row background is a plain ColorDrawable because getView sets it with
                    // setBackgroundColor; its current color becomes the start color of the
                    // highlight animation.
                    int bgColor = ((ColorDrawable) verseRow.getBackground()).getColor();
                    // An unmarked verse ("0") opens the color sheet; a marked one is cleared to 0
                    // and its row animates back to the plain background over 300 ms.
                    if (this.cursor.getString(this.cursor.getColumnIndex("mark")).equals("0")) {
                        this.showHighlightMenu(idString, verseRowId, bgColor, number, text);
                    } else {
                        this.database.setMark(idString, 0);
                        this.appHelper.animateBackground(this.context, verseRow, bgColor, this.backgroundColor, 300, 0);
                        this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.msinedrioDiligencia)), "SHORT", 3);
                    }

                    LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                    return true;
                case R.id.listen:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Listen");
                    }

                    // The same three-way rule as the sound button: stop if speaking, speak at once
                    // if the engine is ready, otherwise build the engine with type 2 so it reads
                    // this verse once ready.
                    if (tts != null && tts.get() != null && tts.get().isSpeaking()) {
                        tts.get().stop();
                        this.soundButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
                    } else if (this.ttsReady) {
                        this.speakVerse(text, number);
                    } else {
                        this.startTts(2, text, number);
                    }

                    return true;
                case R.id.whats:
                    // WhatsApp sharing is attempted only when AppHelper finds the app; a missing
                    // handler is caught and ignored.
                    if (this.appHelper.isWhatsAppInstalled(this.context)) {
                        try {
                            if (this.tracker != null) {
                                this.tracker.logEvent(this.context, "Chapter", "Menu", "Whatsapp");
                            }

                            Intent waIntent = new Intent();
                            waIntent.setAction("android.intent.action.SEND");
                            waIntent.setPackage("com.whatsapp");
                            waIntent.putExtra("android.intent.extra.TEXT", fShareWA);
                            waIntent.setType("text/plain");
                            this.startActivity(waIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }

                    return true;
				case R.id.note:
					if (this.tracker != null) {
						this.tracker.logEvent(this.context, "Chapter", "Menu", "Notes");
					}

					// The note dialog is keyed by the verse row id; noteDialogShown makes
					// onDestroy release the NoteManager singleton.
					NoteManager.INSTANCE.show(this.context, Integer.parseInt(idString), 0);
					this.noteDialogShown = true;
					return true;
				// Item 7777 is the copy-note entry that onCreateContextMenu adds when the row
				// shows a note; it copies the note text as shown.
				case 7777:
					ClipboardManager noteClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
					if (noteClipboard != null) {
						noteClipboard.setPrimaryClip(ClipData.newPlainText(this.getResources().getText(R.string.app_name), note));
						this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
					}

					return true;
                case R.id.share:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Share");
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.mabrireisIgrejas));
                    shareIntent.putExtra("android.intent.extra.TEXT", fShareOther);
                    shareIntent.setType("text/plain");
                    // The generic share goes through a chooser with a subject from a string
                    // resource.
                    this.startActivity(Intent.createChooser(shareIntent, this.getResources().getString(R.string.eisaqueDizendo)));
                    return true;
                case R.id.face:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Facebook");
                    }

                    // The Facebook share quotes the verse text and links to the app's store page,
                    // tagged with a referrer that names the package.
                    ShareLinkContent content = (new ShareLinkContent.Builder())
                            .setQuote(fShareFB)
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                                    + this.getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + this.getPackageName()))
                            .build();
                    new com.facebook.share.widget.ShareDialog(this).show(content);
                    return true;
                case R.id.copy:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Copy");
                    }

                    ClipboardManager shareITxt = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (shareITxt != null) {
                        ClipData shareIClip = ClipData.newPlainText(this.getResources().getText(R.string.app_name), fShareOther);
                        shareITxt.setPrimaryClip(shareIClip);
                        this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
                    }

                    return true;
                case R.id.copycom:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Copy commentary");
                    }

                    // Commentary is copied only when the row shows some text.
                    if (!comment.equals("")) {
                        ClipboardManager cShareITxt = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cShareITxt != null) {
                            ClipData cShareIClip = ClipData.newPlainText(this.getResources().getText(R.string.app_name), comment);
                            cShareITxt.setPrimaryClip(cShareIClip);
                            this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
                        }
                    }

                    return true;
                case R.id.share_as_img:
                    if (this.tracker != null) {
                        this.tracker.logEvent(this.context, "Chapter", "Menu", "Share with img");
                    }

                    // Opens the share-as-image screen with the book, chapter, verse number
                    // (parsed, so it must be numeric), verse text and the background chosen by
                    // getShareBackground.
                    Intent intent = new Intent(this.context, AlegresAmom.class);
                    intent.putExtra("ChapQuant", this.chapterCount);
                    intent.putExtra("v_text", text);
                    intent.putExtra("b_name", this.bookName);
                    intent.putExtra("v_number", Integer.parseInt(number));
                    intent.putExtra("c_number", this.chapterNumber);
                    intent.putExtra("b_id", this.bookId);
                    intent.putExtra("imgBg", this.shareBgId);
                    intent.putExtra("ref", "Verses");
                    intent.putExtra("from", "verse");
                    // The current time as the action gives every such intent a different action
                    // string.
                    intent.setAction(Long.toString(System.currentTimeMillis()));
                    this.startActivity(intent);
                    return true;
			}
        }

        // Items not handled above, or a cursor that turns out empty, fall through to the default
        // handling.
        return super.onContextItemSelected(item);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout and views come first, then preferences, ads, intent
        // extras, the list and loader, the database, and finally the buttons, which call into
        // fields set earlier.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.enfado_manifesto);
        this.context = this;
        this.activity = this;
        // Analytics and ads are initialised at most once per process, guarded by flags held in
        // DiasEsau.
        if (!DiasEsau.analyticsReady) {
            this.appHelper.initAnalytics(this.getApplicationContext());
        }

        if (!DiasEsau.adsReady) {
            this.appHelper.initAds(this.context.getApplicationContext());
        }

        ActionBar ab = this.getSupportActionBar();
        this.appHelper.setupWindow(this.context, this.getWindow());
        this.rootView = this.findViewById(android.R.id.content);
        this.navigationBar = this.findViewById(R.id.kprosperarOuvirem);
        this.adContainer = this.findViewById(R.id.djustificadoServos);
        this.emptyView = this.findViewById(android.R.id.empty);
        // The action bar shows an up arrow and a custom view whose text view becomes the chapter
        // title; without an action bar chapterTitle stays null.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            @SuppressLint("InflateParams")
            View customNav = LayoutInflater.from(this).inflate(R.layout.outrora_maravilhosa, null);
            this.chapterTitle = customNav.findViewById(R.id.pocidenteDisseme);
            ab.setCustomView(customNav);
            ab.setDisplayShowCustomEnabled(true);
        }

        // getPreferences returns the one BiblePreferences file that every screen shares.
        this.prefs = this.appHelper.getPreferences(this.context, this.getClass().getSimpleName());
        // Defaults when nothing is stored: font size 0, book total 0, all three display flags on,
        // night mode 1 (MODE_NIGHT_NO) and ads not removed.
        this.fontSize = this.prefs.getInt("fontSize", 0);
        this.bookCount = this.prefs.getInt("bookTotal", 0);
        this.showComments = this.prefs.getBoolean("showComments", true);
        this.showNotes = this.prefs.getBoolean("showNotes", true);
        this.showNumbers = this.prefs.getBoolean("showNumbers", true);
        boolean nob = this.prefs.getBoolean("noBanner", false);
        this.nightMode = this.prefs.getInt("modType", 1);
        boolean isPurchased = this.prefs.getBoolean("isPurchased", false);
        int calledStatus = this.prefs.getInt("ShorcutInstalled", 0);
        // A static count of screen creations in this process, used by the shortcut rule below.
        ++DiasEsau.activityOpens;
        DiasEsau.textVariant = this.prefs.getString("pazrcolocarasPertencer", "DEFAULT");
        if (!isPurchased) {
            this.appHelper.checkPurchase(this.context, this.activity);
        }

        // A home shortcut is offered from the second creation on, only if the stored shortcut
        // version differs from the current one and the launcher allows it.
        if (DiasEsau.activityOpens >= 2 && calledStatus != this.appHelper.getShortcutVersion(this.context) && this.appHelper.canAddShortcut(this.context)) {
            this.appHelper.addShortcut(this.context, this.tracker);
        }

        if (this.tracker != null) {
            this.tracker.logScreen(this, "Verses");
        }

        LinearLayout contentView = this.findViewById(R.id.contenido);
        // Ads are requested only with a connection and only when neither "noBanner" nor
        // "isPurchased" is set.
        if (this.appHelper.isConnected(this.context)) {
            if (!nob && !isPurchased) {
                switch (this.appHelper.getAdType(this)) {
                    // Type 0 hides and empties the banner container and removes the content
                    // padding, then still tries the Facebook native ad, which is shown in its own
                    // layout rather than in that container.
                    case 0:
                        if (this.adContainer != null) {
                            this.adContainer.removeAllViews();
                            this.adContainer.setVisibility(View.GONE);
                            contentView.setPadding(0, 0, 0, 0);
                        }
                        this.loadFacebookNativeAd();
                        break;
                    case 1:
                        this.loadFacebookNativeAd();
                        break;
                    case 2:
                        this.loadAdmobNativeAd();
                        break;
                    case 3:
                        this.loadWebBanner();
                        break;
                }
            }

        }

        // With ads removed, the container is hidden and the content padding cleared, whether or
        // not a connection exists.
        if (nob || isPurchased) {
            this.adContainer.setVisibility(View.GONE);
            contentView.setPadding(0, 0, 0, 0);
        }

        // Colors are read once here and reused for every row in getView.
        this.backgroundColor = this.getResources().getColor(R.color.manseiaPerfeito);
        this.textColor = this.getResources().getColor(R.color.dimpoelheLados);
        this.accentColor = this.getResources().getColor(R.color.smaquinacoesRebanhos);
        this.secondaryColor = this.getResources().getColor(R.color.ztenhoPaternas);
        this.commentColor = this.getResources().getColor(R.color.dcarpinteiroLamentai);
        // Applies the stored night mode before the list is filled.
        AppCompatDelegate.setDefaultNightMode(this.nightMode);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.bookId = extras.getInt("Book");
            this.chapterNumber = extras.getInt("Chap");
            this.verseIndex = extras.getInt("Ver");
            this.chapterCount = extras.getInt("ChapQuant");
            this.bookName = extras.getString("BookName");
            this.dailyMode = extras.getInt("Daily");
            // A daily-reading launch records this chapter as the last one read in the book,
            // records the book, and cancels the notification posted under id 3010.
            if (this.dailyMode == 1) {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString("last" + this.bookName, String.valueOf(this.chapterNumber));
                editor.putInt("lastBook", this.bookId);
                editor.apply();
                NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.cancel(3010);
                }
            }
        }

        this.listView = this.findViewById(android.R.id.list);
        this.listView.setTextFilterEnabled(true);
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.listView.setSelector(R.color.qentregaraViesse);
        // A full-screen overlay with a large spinner covers the content until the first cursor
        // arrives; onLoadFinished hides it.
        this.progressLayout = new RelativeLayout(this.context);
        this.progressLayout.setBackgroundColor(this.getResources().getColor(R.color.manseiaPerfeito));
        ProgressBar progress = new ProgressBar(this.context, null, android.R.attr.progressBarStyleLarge);
        progress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress.setIndeterminate(true);
        this.listView.setEmptyView(progress);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.progressLayout.addView(progress, params);
        this.rootView.addView(this.progressLayout);
        // initLoader reuses an existing loader with id 112 on a recreate and otherwise calls
        // onCreateLoader.
        LoaderManager.getInstance(this.activity).initLoader(112, null, this);
        this.database = BibleDatabase.getInstance(this.context);
        this.database.open();
        // The title reads "<book> <chapter>", for example "John 3".
        this.chapterTitle.setText(MessageFormat.format("{0} {1}", this.bookName, this.chapterNumber));
        // bookNumber is the book index used for every heading, comment and note lookup in getView
        // and in speech.
        this.bookNumber = this.database.getBookNumber(this.bookId);
        // The adapter starts without a cursor; onLoadFinished swaps the loaded one in.
        this.listView.setAdapter(this.adapter = this.createVerseAdapter(this.showComments, this.showNotes, this.showNumbers));
        if (this.verseIndex != 0) {
            // Posted so it runs after the list has been attached. Verse numbers are 1-based and
            // list positions 0-based, so verse 5 scrolls to position 4; any exception is ignored.
            this.listView.post(new Runnable() {
                public void run() {
                    try {
                        ComerSobrevieram.this.listView.smoothScrollToPositionFromTop(ComerSobrevieram.this.verseIndex - 1, 0, 120);
                        ComerSobrevieram.this.listView.setSelection(ComerSobrevieram.this.verseIndex - 1);
                    } catch (Exception e) {
                    }

                }
            });
        }

        this.findViewById(R.id.home)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new Intent(ComerSobrevieram.this, DespedidosMultidao.class);
                        ComerSobrevieram.this.startActivity(i);
                    }
                });
        ImageView prevButton = this.findViewById(R.id.prev);
        ImageView nextButton = this.findViewById(R.id.next);
        // Previous is shown disabled only at book 1, chapter 1, and next only at the last chapter
        // of book bookCount; navigateChapter also returns without effect in those two cases.
        prevButton.setColorFilter(this.bookId == 1 && this.chapterNumber == 1 ? this.getResources().getColor(R.color.dprincipesCadaver) : this.getResources().getColor(R.color.smaquinacoesRebanhos));
        nextButton.setColorFilter(this.bookId == this.bookCount && this.chapterNumber == this.chapterCount ? this.getResources().getColor(R.color.dprincipesCadaver) : this.getResources().getColor(R.color.smaquinacoesRebanhos));
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ComerSobrevieram.this.navigateChapter("prev");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ComerSobrevieram.this.navigateChapter("next");
            }
        });
        this.soundButton = this.findViewById(R.id.sound);
        this.soundButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
        // Stops speech if the engine is speaking, reads the chapter if the engine is ready, and
        // otherwise builds the engine with type 1 so the chapter is read once it is ready.
        this.soundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ComerSobrevieram.tts != null && ComerSobrevieram.tts.get() != null && ComerSobrevieram.tts.get().isSpeaking()) {
                    ComerSobrevieram.tts.get().stop();
                    ComerSobrevieram.this.soundButton.setColorFilter(ComerSobrevieram.this.getResources().getColor(R.color.smaquinacoesRebanhos));
                } else if (ComerSobrevieram.this.ttsReady) {
                    ComerSobrevieram.this.speakChapter(ComerSobrevieram.this.adapter.getCursor());
                } else {
                    ComerSobrevieram.this.startTts(1, "", "");
                }

            }
        });
        this.commentsButton = this.findViewById(R.id.comments);
        // A string resource equal to "0" removes the comments feature from the toolbar; the same
        // resource also gates commentary in getView and the copy-commentary menu item.
        if (this.getResources().getString(R.string.dqueimadasTomandoos).equals("0")) {
            this.commentsButton.setVisibility(View.GONE);
        } else {
            this.commentsButton
					.setColorFilter(this.showComments ?
							this.getResources().getColor(R.color.smaquinacoesRebanhos) :
							this.getResources().getColor(R.color.hziclagueMoises));
            this.commentsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComerSobrevieram.this.toggleDisplayOption(1);
                }
            });
        }

        this.notesButton = this.findViewById(R.id.notes);
        // The same switch for notes, using a second string resource.
        if (this.getResources().getString(R.string.qperguntoulhePorem).equals("0")) {
            this.notesButton.setVisibility(View.GONE);
        } else {
            this.notesButton
					.setColorFilter(this.showNotes ?
							this.getResources().getColor(R.color.smaquinacoesRebanhos) :
							this.getResources().getColor(R.color.hziclagueMoises));
            this.notesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComerSobrevieram.this.toggleDisplayOption(2);
                }
            });
        }

        this.numbersButton = this.findViewById(R.id.numbers);
        this.numbersButton
				.setColorFilter(this.showNumbers ?
						this.getResources().getColor(R.color.smaquinacoesRebanhos) :
						this.getResources().getColor(R.color.hziclagueMoises));
        this.numbersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ComerSobrevieram.this.toggleDisplayOption(3);
            }
        });
        ImageView fontSizeButton = this.findViewById(R.id.text);
        fontSizeButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
        fontSizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ComerSobrevieram.this.tracker != null) {
                    ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Chapter", "Click", "Font");
                }

                // The font dialog receives the book, chapter, verse and daily mode of this screen.
                FontDialog.INSTANCE.show(ComerSobrevieram.this.context, ComerSobrevieram.this.verseIndex, ComerSobrevieram.this.bookId, ComerSobrevieram.this.chapterNumber, ComerSobrevieram.this.chapterCount, ComerSobrevieram.this.bookName, ComerSobrevieram.this.dailyMode);
                ComerSobrevieram.this.fontDialogShown = true;
            }
        });
        this.registerForContextMenu(this.listView);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap toggles a highlight just as the context menu does: an unmarked verse opens the
            // color sheet, a marked one is cleared and animated back. Here the animation is also
            // given dailyMode.
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                ComerSobrevieram.this.cursor = (Cursor) ComerSobrevieram.this.adapter.getItem(position);
                VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) item.getTag();
                String vtext = String.valueOf(holder.text.getText());
                String vnumber = String.valueOf(holder.number.getText());
                String idString = String.valueOf(id);
                String markString = ComerSobrevieram.this.cursor.getString(ComerSobrevieram.this.cursor.getColumnIndex("mark"));
                int bgColor = ((ColorDrawable) item.getBackground()).getColor();
                if (markString.equals("0")) {
                    ComerSobrevieram.this.showHighlightMenu(idString, position, bgColor, vnumber, vtext);
                } else {
                    ComerSobrevieram.this.database.setMark(idString, 0);
                    ComerSobrevieram.this.appHelper.animateBackground(ComerSobrevieram.this.context, item, bgColor, ComerSobrevieram.this.backgroundColor, 300, ComerSobrevieram.this.dailyMode);
                    ComerSobrevieram.this.appHelper.showMessage(ComerSobrevieram.this.context, ComerSobrevieram.this.rootView, String.valueOf(ComerSobrevieram.this.getResources().getText(R.string.msinedrioDiligencia)), "SHORT", 3);
                }

                // The tapped row is marked selected and the loader is restarted so every row is
                // rebound from fresh data.
                item.setSelected(true);
                LoaderManager.getInstance(ComerSobrevieram.this.activity).restartLoader(112, null, ComerSobrevieram.this);
            }
        });
        this.adapter.setFilterQueryProvider(new FilterQueryProvider() {
            // Filter rule: null or empty returns the adapter's current cursor, a single character
            // returns the whole chapter, and two or more characters run a text search within the
            // chapter. Example: "a" lists the full chapter; "am" searches for "am".
            public Cursor runQuery(CharSequence constraint) {
                if (constraint != null && constraint.length() != 0) {
                    return constraint.length() > 1 ? ComerSobrevieram.this.database.searchVerses(ComerSobrevieram.this.bookId, ComerSobrevieram.this.chapterNumber, constraint.toString()) : ComerSobrevieram.this.database.getVerses(ComerSobrevieram.this.bookId, ComerSobrevieram.this.chapterNumber);
                } else {
                    return ComerSobrevieram.this.adapter.getCursor();
                }
            }
        });
        this.chapterTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // chapterDialogShown is set so that onPause and onDestroy dismiss the shared
                // chapter dialog.
                ChapterDialog.INSTANCE.show(ComerSobrevieram.this.context, ComerSobrevieram.this.bookId, ComerSobrevieram.this.chapterCount, ComerSobrevieram.this.bookName);
                ComerSobrevieram.this.chapterDialogShown = true;
            }
        });
        // Touch gestures on the list show or hide the bottom navigation bar and swipe to the next
        // or previous chapter.
        this.listView.setOnTouchListener(new SwipeListener(this.context) {
            @Override
            public void onShowControls() {
                ComerSobrevieram.this.navigationBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwipeNext() {
                ComerSobrevieram.this.navigateChapter("next");
            }

            @Override
            public void onSwipePrevious() {
                ComerSobrevieram.this.navigateChapter("prev");
            }

            @Override
            public void onHideControls() {
                ComerSobrevieram.this.navigationBar.setVisibility(View.GONE);
            }
        });
        // The background id for shared images is read once and reused by both image-share paths.
        this.shareBgId = this.appHelper.getShareBackground(this.context);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.designou_segueme, menu);
        MenuItem fav = menu.findItem(R.id.fav);
        MenuItem mark = menu.findItem(R.id.mark);
        MenuItem whats = menu.findItem(R.id.whats);
        MenuItem note = menu.findItem(R.id.note);
        MenuItem copyComment = menu.findItem(R.id.copycom);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        LinearLayout verseRow = (LinearLayout) info.targetView;
        VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) verseRow.getTag();
        TextView wComment = holder.comment;
        TextView wVnote = holder.note;
        String wCommentString = String.valueOf(wComment.getText());
        String idString = String.valueOf(info.id);
        String wVnoteString = String.valueOf(wVnote.getText());
        // Copy-commentary is hidden when the feature is off, when the row shows no commentary, or
        // when the commentary text equals that string resource.
        if (this.getResources().getString(R.string.dqueimadasTomandoos).equals("0")) {
            copyComment.setVisible(false);
        }

        if (wCommentString.equals("") || wCommentString.contentEquals(this.context.getResources().getText(R.string.hdisselhesConhecer))) {
            copyComment.setVisible(false);
        }

        // With notes enabled and a real note on the row (not empty and not the placeholder text),
        // the note item is retitled and item 7777 is added at order 9 to copy the note.
        if (this.getResources().getString(R.string.qperguntoulhePorem).equals("0")) {
            note.setVisible(false);
        } else if (!wVnoteString.equals("")
                && !wVnoteString.contentEquals(this.context
				.getResources()
				.getText(R.string.babnerApascentar))) {
            note.setTitle(this.getResources().getText(R.string.tmercadoresConvulsionou));
            menu.add(Menu.NONE, 7777, 9, this.context.getResources().getText(R.string.nmultidoesEscurecido));
        }

        // The WhatsApp item is visible only when the app is found.
        whats.setVisible(this.appHelper.isWhatsAppInstalled(this.context));
        if (this.database.isFavorite(idString)) {
            fav.setTitle(this.getResources().getText(R.string.iqueimavaEsquerda));
        }

        // A row whose background equals the plain background color is treated as unmarked and gets
        // the mark title; any other color gets the clear-mark title.
        mark.setTitle(((ColorDrawable) verseRow.getBackground())
                .getColor() == this.backgroundColor ? this.getResources().getText(R.string.vdeclararaProjeta) : this.getResources().getText(R.string.gdestruiuLivrara));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu with group dividers enabled.
        MenuCompat.setGroupDividerEnabled(menu, true);
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.enrolara_alimento, menu);
        inflater.inflate(R.menu.senhor_hananias, menu);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        MenuItem m = menu.findItem(R.id.uprostrareiImpoelhe);
        @SuppressWarnings("ConstantConditions")
        SearchView searchView = (SearchView) m.getActionView();
        // The hint appends the book and chapter, for example "<label> John 3...".
        searchView.setQueryHint(this.getResources().getString(R.string.lsubistesDeixame) + " " + this.bookName + " " + this.chapterNumber + "...");
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
            searchView.setSubmitButtonEnabled(true);
            // The listener is set only when the search service exists; without it the search view
            // has no searchable info and typing does not filter.
            searchView.setOnQueryTextListener(this);
        }

        // Titles are changed only for flags that are on; the off titles are those given in the
        // menu resources.
        MenuItem mComments = menu.findItem(R.id.comen);
        MenuItem mNotes = menu.findItem(R.id.note);
        MenuItem mNumbers = menu.findItem(R.id.numbers);
        MenuItem mNightMode = menu.findItem(R.id.menu_night);
        if (this.showComments) {
            mComments.setTitle(this.getResources().getString(R.string.xrespondeulheSenhor));
        }

        if (this.showNotes) {
            mNotes.setTitle(this.getResources().getString(R.string.hchegadoMelhor));
        }

        if (this.showNumbers) {
            mNumbers.setTitle(this.getResources().getString(R.string.ooprimindooAcrescentari));
        }

        if (this.nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            mNightMode.setTitle(this.getResources().getString(R.string.pdisfarcouseExercitos));
        }

        // Expanding search sets searching and greys the sound button, since speaking is refused
        // during a search; collapsing clears both.
        m.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ComerSobrevieram.this.searching = false;
                ComerSobrevieram.this.emptyView.setVisibility(View.INVISIBLE);
                ComerSobrevieram.this.soundButton.setColorFilter(ComerSobrevieram.this.getResources().getColor(R.color.smaquinacoesRebanhos));
                return true;
            }

            public boolean onMenuItemActionExpand(MenuItem item) {
                if (ComerSobrevieram.this.tracker != null) {
                    ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Chapter", "Click", "Search");
                }

                ComerSobrevieram.this.searching = true;
                ComerSobrevieram.this.soundButton.setColorFilter(ComerSobrevieram.this.getResources().getColor(R.color.hziclagueMoises));
                return true;
            }
        });
        // Kept so that toggleDisplayOption can update the titles later.
        this.menu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        this.releaseTts();
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }

        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }

        if (this.adView != null) {
            this.adView.destroy();
        }

        if (this.webView != null) {
            this.webView.destroy();
        }

        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
        }

        if (this.currentHolder != null) {
            this.currentHolder = null;
        }

        if (this.listView != null) {
            this.listView.setAdapter(null);
        }

        if (this.handler != null && this.toastRunnable != null) {
            this.handler.removeCallbacks(this.toastRunnable);
        }

        // The cursor is detached from the adapter; its loader closes it, and on a recreate hands
        // the same cursor to the new screen.
        if (this.adapter != null) {
            this.adapter.swapCursor(null);
        }

        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
            this.exitDialog.cancel();
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog.cancel();
        }

        if (this.bottomSheet != null) {
            this.bottomSheet.dismiss();
            this.bottomSheet.cancel();
            this.bottomSheet = null;
        }

        // The shared dialog singletons are touched only if this screen opened them.
        if (this.noteDialogShown) {
            NoteManager.INSTANCE.release();
        }

        if (this.chapterDialogShown) {
            ChapterDialog.INSTANCE.dismiss();
        }

        if (this.fontDialogShown) {
            FontDialog.INSTANCE.dismiss();
        }

        if (this.database != null) {
            // The database is closed with this class's simple name as the caller tag.
            this.database.close(this.activity.getClass().getSimpleName());
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            final int fromActivity = extras.getInt("From");
            if (fromActivity != 0) {
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                final int messageId = fromActivity == 1 ? R.string.hmataraAfasta : R.string.areprovadoAbundar;
                // The runnable is kept in a field so that onPause or onDestroy can remove it if it
                // has not run yet.
                this.handler.postDelayed(this.toastRunnable = new Runnable() {
                    public void run() {
                        ComerSobrevieram.this.appHelper.showMessage(ComerSobrevieram.this.context, ComerSobrevieram.this.rootView, String.valueOf(ComerSobrevieram.this.getResources().getText(messageId)), "LONG", 2);
                    }
                }, 300L);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.favorites:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Favorites");
                }

                intent = new Intent(this, PoderosoSacerdote.class);
                this.startActivity(intent);
                return true;
            case R.id.highlighted:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Highlighted");
                }

                intent = new Intent(this, SeiscentosCoracao.class);
                this.startActivity(intent);
                return true;
            case R.id.listen:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Listen");
                }

                // The same stop, speak or build rule as the sound button, for the whole chapter.
                if (tts != null && tts.get() != null && tts.get().isSpeaking()) {
                    tts.get().stop();
                    this.soundButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
                } else if (this.ttsReady) {
                    this.speakChapter(this.adapter.getCursor());
                } else {
                    this.startTts(1, "", "");
                }

                return true;
            case R.id.comen:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Show comments");
                }

                this.toggleDisplayOption(1);
                return true;
            // R.id.note here toggles note display; in the long-press menu the same id opens the
            // note editor.
            case R.id.note:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Show notes");
                }

                this.toggleDisplayOption(2);
                return true;
            case R.id.notes:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Notes");
                }

                intent = new Intent(this, CereaisMestra.class);
                this.startActivity(intent);
                return true;
            case R.id.numbers:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Show numbers");
                }

                this.toggleDisplayOption(3);
                return true;
            case R.id.chapters:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Chap modal");
                }

                ChapterDialog.INSTANCE.show(this.context, this.bookId, this.chapterCount, this.bookName);
                this.chapterDialogShown = true;
                return true;
            case R.id.text_size:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Text size");
                }

                FontDialog.INSTANCE.show(this.context, this.verseIndex, this.bookId, this.chapterNumber, this.chapterCount, this.bookName, this.dailyMode);
                this.fontDialogShown = true;
                return true;
            case R.id.init:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Home");
                }

                intent = new Intent(this, DespedidosMultidao.class);
                this.startActivity(intent);
                return true;
            case R.id.menu_ads:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Remove ads");
                }

                intent = new Intent(this, ArditasSaul.class);
                this.startActivity(intent);
                return true;
            case R.id.menu_settings:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Settings");
                }

                intent = new Intent(this, PalavrasProprias.class);
                this.startActivity(intent);
                return true;
            case R.id.menu_night:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Top Menu", "Night");
                }

                // The mode alternates between YES and NO; any other stored value, such as
                // follow-system, is replaced with NO.
                if (this.nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    this.nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                } else if (this.nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    this.nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    this.nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                }

                // The new mode is stored, the speech engine is released and the activity is
                // recreated so that the resources of the new mode apply.
                this.prefs.edit().putInt("modType", this.nightMode).apply();
                this.releaseTts();
                this.recreate();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech stops whenever the screen leaves the foreground, and the sound button returns to
        // its idle tint.
        this.stopSpeaking();
        if (this.utteranceListener != null) {
            this.utteranceListener = null;
        }

        if (this.soundButton != null) {
            this.soundButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
        }

        // The web banner is paused only with a connection; onResume applies the same condition
        // when resuming it.
        if (this.appHelper.isConnected(this) && this.webView != null) {
            this.webView.onPause();
        }

        if (this.chapterDialogShown) {
            ChapterDialog.INSTANCE.dismiss();
        }

        if (this.adView != null) {
            this.adView.pause();
        }

        if (this.handler != null && this.toastRunnable != null) {
            this.handler.removeCallbacks(this.toastRunnable);
        }

        if (this.bottomSheet != null) {
            this.bottomSheet.dismiss();
            this.bottomSheet.cancel();
            this.bottomSheet = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the scale from the stored font size: 0 gives "1.0f" = 1.0 and 3 gives "1.3f" =
        // 1.3. Float.parseFloat accepts the trailing f.
        String imagePath = "1." + this.fontSize + "f";
        this.appHelper.applyFontScale(this, this.getResources().getConfiguration(), Float.parseFloat(imagePath));
        if (this.adView != null) {
            this.adView.resume();
        }

        if (this.appHelper.isConnected(this) && this.webView != null) {
            this.webView.onResume();
        }

        // Any highlight sheet left open is closed on resume, so the stored selection must be
        // picked again.
        if (this.bottomSheet != null) {
            this.bottomSheet.dismiss();
            this.bottomSheet.cancel();
            this.bottomSheet = null;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops speech and resets the button tint, just like onPause, and destroys the native ad,
        // whose field is kept and destroyed again in onDestroy.
        this.stopSpeaking();
        if (this.utteranceListener != null) {
            this.utteranceListener = null;
        }

        if (this.soundButton != null) {
            this.soundButton.setColorFilter(this.getResources().getColor(R.color.smaquinacoesRebanhos));
        }

        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }

        super.onStop();
        if (this.fontDialogShown) {
            FontDialog.INSTANCE.dismiss();
        }

    }

    @Override
    public synchronized boolean onQueryTextChange(String newText) {
        if (newText != null && !newText.equals("")) {
            this.emptyView.setVisibility(View.VISIBLE);
        }

        this.searching = true;
        if (newText != null && newText.equals("")) {
            this.adapter.getFilter().filter("");
            this.searching = false;
            LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
        } else {
            this.adapter.getFilter().filter(newText);
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    // The three flags are captured by the anonymous adapter when it is built. Rows show comments
    // or notes only when the captured flag and the current field are both true, which is why
    // toggleDisplayOption builds a new adapter.
    public VerseAdapter createVerseAdapter(boolean showComments, boolean showNotes, boolean showNumbers) {
        return new VerseAdapter(this.context, R.layout.ministravam_sabedoria, null, this.columnNames, this.viewIds, 2) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The shared cursor field is overwritten on every bind; the item-click handler
                // also writes it.
                ComerSobrevieram.this.cursor = this.getCursor();
                View row = super.getView(position, convertView, parent);
				final int itemPos;
                ComerSobrevieram.this.currentHolder = (VerseAdapter.ViewHolder) row.getTag();
                TextView vtext = ComerSobrevieram.this.currentHolder.text;
                TextView vnumber = ComerSobrevieram.this.currentHolder.number;
                TextView vcomment = ComerSobrevieram.this.currentHolder.comment;
                TextView vnote = ComerSobrevieram.this.currentHolder.note;
                TextView valt = ComerSobrevieram.this.currentHolder.heading;
                ImageView highlight = ComerSobrevieram.this.currentHolder.menuIcon;
                ImageView share = ComerSobrevieram.this.currentHolder.shareIcon;
                // text keeps the row's raw string, which is used later for sharing, while the view
                // shows it converted from HTML.
                String text = String.valueOf(vtext.getText());
                vtext.setText(Html.fromHtml(text));
                final String verseRaw;
				highlight.setColorFilter(ComerSobrevieram.this.context.getResources().getColor(R.color.smaquinacoesRebanhos));
                share.setColorFilter(ComerSobrevieram.this.context.getResources().getColor(R.color.krecolhidoRepartiu));
				// "mark" holds a highlight color id ("0" means unmarked) and "bis" flags an italic
				// verse ("1").
				String mark = ComerSobrevieram.this.cursor.getString(ComerSobrevieram.this.cursor.getColumnIndex("mark"));
                String bis = ComerSobrevieram.this.cursor.getString(ComerSobrevieram.this.cursor.getColumnIndex("bis"));
                // The verse number is read back from the number view, which the adapter filled
                // from "numero", so that value must be numeric.
                final int verseNum = Integer.parseInt(vnumber.getText().toString());
                // The row id becomes the key for the note dialog opened from this row.
                itemPos = (int) ComerSobrevieram.this.adapter.getItemId(position);
                // A string resource equal to "1" enables section headings; the database heading
                // for book, chapter and verse is shown above the verse when one exists.
                if (ComerSobrevieram.this.context.getResources().getString(R.string.qvanglorieisDesobedienci).equals("1")) {
                    verseRaw = text;
                    String heading = ComerSobrevieram.this.database.getHeading(ComerSobrevieram.this.bookNumber, ComerSobrevieram.this.chapterNumber, verseNum);
                    if (heading != null) {
						valt.setVisibility(View.VISIBLE);
						valt.setText(heading);
					} else {
						valt.setVisibility(View.GONE);
					}
                } else {
					verseRaw = text;
					valt.setVisibility(View.GONE);
				}

                // Commentary appears only with the feature resource set to "1", both comment flags
                // on and a commentary row in the database; links in it are made clickable.
                if (ComerSobrevieram.this.context.getResources().getString(R.string.dqueimadasTomandoos).equals("1") && showComments) {
                    vcomment.setMovementMethod(TextLinkMovement.getInstance());
                    String comment = ComerSobrevieram.this.database.getCommentary(ComerSobrevieram.this.bookNumber, ComerSobrevieram.this.chapterNumber, verseNum);
                    if (comment != null && ComerSobrevieram.this.showComments) {
                        vcomment.setVisibility(View.VISIBLE);
                        vcomment.setText(Html.fromHtml(comment));
                    } else {
                        vcomment.setVisibility(View.GONE);
                    }
                } else {
                    vcomment.setVisibility(View.GONE);
                }

                if (ComerSobrevieram.this.context.getResources().getString(R.string.qperguntoulhePorem).equals("1") && showNotes) {
                    String note = ComerSobrevieram.this.database.getNote(ComerSobrevieram.this.bookNumber, ComerSobrevieram.this.chapterNumber, verseNum);
                    if (note != null && ComerSobrevieram.this.showNotes) {
						vnote.setVisibility(View.VISIBLE);
						// Only the part before the first "|" is shown: a note "Text|rest" displays
						// as "Text".
						vnote.setText(note.split("\\|")[0]);
					} else {
						vnote.setVisibility(View.GONE);
					}
                } else {
                    vnote.setVisibility(View.GONE);
                }

                // In daily mode the target verse, when unmarked, is drawn with accent background
                // and inverted text colors. Every other row takes the normal colors below.
                if (ComerSobrevieram.this.dailyMode == 1 && verseNum == ComerSobrevieram.this.verseIndex && mark.equals("0")) {
                    row.setBackgroundColor(ComerSobrevieram.this.accentColor);
                    vtext.setTextColor(ComerSobrevieram.this.backgroundColor);
                    vnumber.setTextColor(ComerSobrevieram.this.secondaryColor);
                    highlight.setColorFilter(ComerSobrevieram.this.secondaryColor);
                    valt.setTextColor(ComerSobrevieram.this.secondaryColor);
                    share.setColorFilter(ComerSobrevieram.this.context.getResources().getColor(R.color.ccomunicacaoAquele));
                } else {
                    row.setBackgroundColor(ComerSobrevieram.this.backgroundColor);
                    vtext.setTextColor(ComerSobrevieram.this.textColor);
                    vnumber.setTextColor(ComerSobrevieram.this.accentColor);
                    highlight.setColorFilter(ComerSobrevieram.this.accentColor);
                    valt.setTextColor(ComerSobrevieram.this.commentColor);
                    share.setColorFilter(ComerSobrevieram.this.context.getResources().getColor(R.color.krecolhidoRepartiu));
                    // A marked row's id maps to a color name and from there to a color; in night
                    // mode the number, heading and icons switch to colors readable on that
                    // highlight.
                    int id = Integer.parseInt(mark);
                    if (!mark.equals("0")) {
                        row.setBackgroundColor(ComerSobrevieram.this.appHelper.getHighlightColor(ComerSobrevieram.this.context, ComerSobrevieram.this.appHelper.getColorName(id)));
                        if (ComerSobrevieram.this.nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
                            valt.setTextColor(ComerSobrevieram.this.context.getResources().getColor(R.color.ztenhoPaternas));
                            share.setColorFilter(ComerSobrevieram.this.context.getResources().getColor(R.color.dimpoelheLados));
                            highlight.setColorFilter(ComerSobrevieram.this.context.getResources().getColor(R.color.ztenhoPaternas));
                            vnumber.setTextColor(ComerSobrevieram.this.context.getResources().getColor(R.color.ztenhoPaternas));
                        }
                    } else {
                        // An unmarked row for the target verse outside daily mode gets its own
                        // background color; other unmarked rows get the plain one.
                        row.setBackgroundColor(verseNum == ComerSobrevieram.this.verseIndex ? ComerSobrevieram.this.getResources().getColor(R.color.fsonhosHavotejair) : ComerSobrevieram.this.backgroundColor);
                    }
                }

                // Both branches set the typeface, so a recycled row never keeps the italic style
                // of another verse.
                if (bis.equals("1")) {
                    vtext.setTypeface(null, Typeface.ITALIC);
                } else {
                    vtext.setTypeface(null, Typeface.NORMAL);
                }

                // With numbers off, the number view shrinks to 10 dp and becomes INVISIBLE,
                // keeping a small gap instead of removing the column.
                if (!ComerSobrevieram.this.showNumbers && !showNumbers) {
                    vnumber.setWidth(ComerSobrevieram.this.appHelper.dpToPx(ComerSobrevieram.this.context, 10.0F));
                    vnumber.setVisibility(View.INVISIBLE);
                }

                vnote.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        NoteManager.INSTANCE.show(ComerSobrevieram.this.context, itemPos, 0);
                        ComerSobrevieram.this.noteDialogShown = true;
                    }
                });
                // The row's highlight icon opens the long-press menu.
                highlight.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ComerSobrevieram.this.openContextMenu(view);
                    }
                });
                share.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The Facebook share from a row uses the raw verse text and the parsed
                        // verse number captured at bind time.
                        String fShareFB = ComerSobrevieram.this.appHelper.buildShareText(ComerSobrevieram.this.context, "FB", ComerSobrevieram.this.bookName, String.valueOf(ComerSobrevieram.this.chapterNumber), String.valueOf(verseNum), verseRaw);
                        if (ComerSobrevieram.this.tracker != null) {
                            ComerSobrevieram.this.tracker.logEvent(ComerSobrevieram.this.context, "Verse", "Menu", "Facebook");
                        }

                        ShareLinkContent content = (new ShareLinkContent.Builder())
                                .setQuote(fShareFB)
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                                        + ComerSobrevieram.this.getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + ComerSobrevieram.this.getPackageName()))
                                .build();
                        new com.facebook.share.widget.ShareDialog(ComerSobrevieram.this).show(content);
                    }
                });
                return row;
            }
        };
    }

    public void wirrepreensivMinguara(View view) {

        if (this.bottomSheet != null) {
            this.bottomSheet.dismiss();
            this.bottomSheet.cancel();
            this.bottomSheet = null;
        }

        String idStr = this.prefs.getString("ver_id_color", "1");
        String numberStr = this.prefs.getString("ver_number", "1");
        String textStr = this.prefs.getString("ver_text", "");
        int position = this.prefs.getInt("ver_position_color", 0);
        int priorColor = this.prefs.getInt("ver_prior_color", this.backgroundColor);
        View itemView = this.appHelper.getViewByPosition(position, this.listView);
        String fShareOther = this.appHelper.buildShareText(this.context, "Other", this.bookName, String.valueOf(this.chapterNumber), numberStr, textStr);
        // A successful mark animates to the new color; otherwise the row animates back to its prior color
        switch (view.getId()) {
            // Each color case follows the same rule. Example for gray: setMark true animates the
            // row from priorColor to soft gray over 300 ms and shows a message; false animates
            // from soft gray back to priorColor.
            case R.id.gray:
                // The color id passed to setMark comes from AppHelper.getColorId for the color
                // name.
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftGray"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftGray"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftGray"), priorColor, 300, this.dailyMode);
                }
                // Every case marks the tapped view selected and restarts the loader so the row is
                // redrawn from the stored mark.
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.blue:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftBlue"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftBlue"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftBlue"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.pink:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftPink"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftPink"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftPink"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.skyblue:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftSkyblue"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftSkyblue"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftSkyblue"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.marineblue:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftMarineblue"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftMarineblue"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftMarineblue"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.yellow:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftYellow"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftYellow"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftYellow"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.orange:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftOrange"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftOrange"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftOrange"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.violet:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftViolet"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftViolet"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftViolet"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.green:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftGreen"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftGreen"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftGreen"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.brown:
                if (this.database.setMark(idStr, this.appHelper.getColorId("SoftBrown"))) {
                    this.appHelper.animateBackground(this.context, itemView, priorColor, this.appHelper.getHighlightColor(this.context, "SoftBrown"), 300, this.dailyMode);
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
                } else {
                    this.appHelper.animateBackground(this.context, itemView, this.appHelper.getHighlightColor(this.context, "SoftBrown"), priorColor, 300, this.dailyMode);
                }
                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
            case R.id.txt_favorites:
            case R.id.eresponderamEstabelecido:
                if (this.tracker != null) {
                    this.tracker.logEvent(this.context, "Chapter", "Bottom menu", "Favorites");
                }

                // The favorite toggle uses the verse id stored by showHighlightMenu; the result
                // picks between the two messages, as in the long-press menu.
                if (this.database.toggleFavorite(idStr)) {
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.uconsagradasMultidao)), "SHORT", 1);
                } else {
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.zcargosCompadecerei)), "SHORT", 1);
                }

                view.setSelected(true);
                LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
                break;
			case R.id.txt_note:
			case R.id.aaspidesHebrom:
				if (this.tracker != null) {
					this.tracker.logEvent(this.context, "Chapter", "Bottom menu", "Notes");
				}

				// The note editor is opened for the stored verse id, which must be numeric.
				NoteManager.INSTANCE.show(this.context, Integer.parseInt(idStr), 0);
				this.noteDialogShown = true;
				view.setSelected(true);
				LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
				break;
			case R.id.mexercitoAssentado:
			case R.id.mpessimasFundamentos:
				if (this.tracker != null) {
					this.tracker.logEvent(this.context, "Chapter", "Menu", "Share");
				}

				Intent shareIntent = new Intent();
				shareIntent.setAction("android.intent.action.SEND");
				shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.mabrireisIgrejas));
				// Shares the generic share text built above from the stored number and text.
				shareIntent.putExtra("android.intent.extra.TEXT", fShareOther);
				shareIntent.setType("text/plain");
				this.startActivity(Intent.createChooser(shareIntent, this.getResources().getString(R.string.eisaqueDizendo)));

				view.setSelected(true);
				LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
				break;
			case R.id.hmoloqueVarao:
			case R.id.txt_copy:
				if (this.tracker != null) {
					this.tracker.logEvent(this.context, "Chapter", "Menu", "Copy");
				}

				ClipboardManager shareITxt = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
				if (shareITxt != null) {
					// The sheet copies the plain verse text, while the long-press copy item copies
					// the full share text.
					ClipData shareIClip = ClipData.newPlainText(this.getResources().getText(R.string.app_name), textStr);
					shareITxt.setPrimaryClip(shareIClip);
					this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
				}

				view.setSelected(true);
				LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
				break;
			case R.id.iconsumidosVindouras:
			case R.id.txt_img:
				if (this.tracker != null) {
					this.tracker.logEvent(this.context, "Chapter", "Menu", "Share as img");
				}

				// The same image-share extras as the long-press menu, taken from the stored number
				// and text.
				Intent intent = new Intent(this.context, AlegresAmom.class);
				intent.putExtra("ChapQuant", this.chapterCount);
				intent.putExtra("v_text", textStr);
				intent.putExtra("b_name", this.bookName);
				intent.putExtra("v_number", Integer.parseInt(numberStr));
				intent.putExtra("c_number", this.chapterNumber);
				intent.putExtra("b_id", this.bookId);
				intent.putExtra("imgBg", this.shareBgId);
				intent.putExtra("ref", "Verses");
				intent.putExtra("from", "verse");
				intent.setAction(Long.toString(System.currentTimeMillis()));
				this.startActivity(intent);
				view.setSelected(true);
				LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
				break;
			default:
				// A tap on any other view only marks it selected and reloads the rows.
				view.setSelected(true);
				LoaderManager.getInstance(this.activity).restartLoader(112, null, this);
				break;
        }

    }

    // Queues a whole chapter, or its remainder, on the engine. All items use QUEUE_ADD, so they
    // play in order after anything already queued. The tracker event is logged even when speech is
    // refused.
    public void speakChapter(Cursor cursor) {
        if (this.tracker != null) {
            this.tracker.logEvent(this.context, "Chapter", "TTS", this.bookName + " " + this.chapterNumber);
        }

        // Speech needs a ready engine and no active search; otherwise the error message is shown
        // instead. If the engine reference is null the call does nothing.
        if (this.ttsReady && !this.searching) {
            if (tts != null && tts.get() != null) {
                HashMap<String, String> params = this.createUtteranceParams("Chapter");
                HashMap<String, String> paramsHeader = this.createUtteranceParams("Header");
                HashMap<String, String> paramsSilence = this.createUtteranceParams("Silence");
                // The volume warning appears when AppHelper reports that one is needed; reading
                // goes ahead either way.
                if (this.appHelper.needsVolumeWarning(this.context)) {
                    this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.flevantarHomens)), "SHORT", 4);
                }

                // The sound button takes the "speaking" tint; onDone, onError paths and the stop
                // actions restore it.
                this.soundButton.setColorFilter(this.getResources().getColor(R.color.dimpoelheLados));
                // The "<book> <chapter>" header and a one-second pause are queued only at the
                // start of a reading, not when resuming.
                if (this.ttsVerseIndex == 0) {
                    tts.get().speak(this.bookName + " " + this.chapterNumber, TextToSpeech.QUEUE_ADD, paramsHeader);
                    tts.get().playSilence(1000L, TextToSpeech.QUEUE_ADD, paramsSilence);
                }

                if (cursor != null && !cursor.isClosed()) {
                    // verseCount is the row count of the cursor being read, which onDone compares
                    // against ttsVerseIndex to see when the reading is finished.
                    this.verseCount = cursor.getCount();
                    // Reading resumes at position ttsVerseIndex. Example: stopped after two verses
                    // have finished, the index is 2 and reading restarts at the third verse
                    // without the header. A position past the end queues no verses.
                    if (cursor.moveToPosition(this.ttsVerseIndex)) {
                        do {
                            int verseNum = Integer.parseInt(cursor.getString(cursor.getColumnIndex("numero")));
                            String heading = this.database.getHeading(this.bookNumber, this.chapterNumber, verseNum);
                            if (heading != null && !heading.equals("")) {
                                // Headings are spoken without an utterance id, so they do not move
                                // the resume index; a 900 ms pause follows.
                                tts.get().speak(heading, TextToSpeech.QUEUE_ADD, null);
                                tts.get().playSilence(900L, TextToSpeech.QUEUE_ADD, paramsSilence);
                            }

                            String vText = cursor.getString(cursor.getColumnIndex("texto"));
                            if (vText != null && !vText.equals("")) {
                                // Each verse carries the "Chapter" id, whose completion advances
                                // ttsVerseIndex; an 800 ms pause follows. Empty verse texts are
                                // skipped and so do not advance it.
                                tts.get().speak(vText, TextToSpeech.QUEUE_ADD, params);
                                tts.get().playSilence(800L, TextToSpeech.QUEUE_ADD, paramsSilence);
                            }
                        } while (cursor.moveToNext());
                    }

                }
            }
        } else {
            Toast.makeText(this.activity, this.getResources().getStringArray(R.array.alibacaoConfundidos)[0], Toast.LENGTH_LONG).show();
        }

    }

    // Queues a single verse: a header "<book> <chapter> <verse>", a one-second pause, the heading
    // if any, then the verse under the "Verse" id, whose completion resets the resume index to 0.
    public void speakVerse(String verseText, String verseNumber) {
        if (this.ttsReady && !this.searching && tts != null && tts.get() != null) {
            HashMap<String, String> params = this.createUtteranceParams("Verse");
            HashMap<String, String> paramsHeader = this.createUtteranceParams("Header");
            HashMap<String, String> paramsSilence = this.createUtteranceParams("Silence");
            if (this.appHelper.needsVolumeWarning(this.context)) {
                this.appHelper.showMessage(this.context, this.rootView, String.valueOf(this.getResources().getText(R.string.flevantarHomens)), "SHORT", 4);
            }

            this.soundButton.setColorFilter(this.getResources().getColor(R.color.dimpoelheLados));
            tts.get().speak(this.bookName + " " + this.chapterNumber + " " + verseNumber, TextToSpeech.QUEUE_ADD, paramsHeader);
            tts.get().playSilence(1000L, TextToSpeech.QUEUE_ADD, paramsSilence);
            // verseNumber must be numeric, since it is parsed to look up the heading.
            String heading = this.database.getHeading(this.bookNumber, this.chapterNumber, Integer.parseInt(verseNumber));
            if (heading != null && !heading.equals("")) {
                tts.get().speak(heading, TextToSpeech.QUEUE_ADD, null);
                tts.get().playSilence(900L, TextToSpeech.QUEUE_ADD, paramsSilence);
            }

            // No pause is queued after the verse, so its "Verse" completion is the last callback
            // of the request.
            tts.get().speak(verseText, TextToSpeech.QUEUE_ADD, params);
        } else {
            Toast.makeText(this.activity, this.getResources().getStringArray(R.array.alibacaoConfundidos)[0], Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (this.adapter != null) {
            Cursor oldCursor = this.adapter.swapCursor(null);
            if (oldCursor != null) {
                oldCursor.close();
            }
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri versesUri = BibleContract.getInstance().versesUri;
        return new CursorLoader(this.context, versesUri, null, String.valueOf(this.chapterNumber), null, String.valueOf(this.bookId));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        this.progressLayout.setVisibility(View.INVISIBLE);
        if (data != null) {
            this.adapter.swapCursor(data);
        }

    }

    // Stores the selected verse (id, list position, current background color, number and text) in
    // preferences and opens the color sheet. wirrepreensivMinguara reads these values back when a
    // sheet view is tapped.
    public void showHighlightMenu(final String verseId, final int position, final int priorColor, final String verseNumber, final String verseText) {
        this.runOnUiThread(new Runnable() {
            @SuppressWarnings("ConstantConditions")
            public void run() {
                SharedPreferences.Editor editor = ComerSobrevieram.this.prefs.edit();
                editor.putString("ver_id_color", verseId);
                editor.putInt("ver_position_color", position);
                editor.putInt("ver_prior_color", priorColor);
                editor.putString("ver_number", verseNumber);
                editor.putString("ver_text", verseText);
                editor.apply();
                // From Lollipop on one sheet layout is used, below it the other.
                int menuLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.layout.anunciou_avisaste : R.layout.conhecimento_dentre;
                @SuppressLint("InflateParams")
                View contentView = ComerSobrevieram.this.getLayoutInflater().inflate(menuLayout, null);
                ComerSobrevieram.this.bottomSheet = new BottomSheetDialog(ComerSobrevieram.this);
                ComerSobrevieram.this.bottomSheet.setContentView(contentView);
                if (ComerSobrevieram.this.activity != null && !ComerSobrevieram.this.activity.isFinishing()) {
                    // The sheet is shown only while the activity is not finishing, but the field
                    // is set in either case so later dismiss calls find it.
                    ComerSobrevieram.this.bottomSheet.show();
                }

            }
        });
    }

    // Opens the previous or next chapter as a new instance of this screen and records it as the
    // last chapter read; any other value of which does nothing after closing the sheet. The new
    // intent carries no "Daily" or "Ver" extras, so the new screen starts with dailyMode and
    // verseIndex at 0.
    public void navigateChapter(String which) {
        if (this.bottomSheet != null) {
            this.bottomSheet.dismiss();
            this.bottomSheet.cancel();
            this.bottomSheet = null;
        }

        Intent intent;
        SharedPreferences.Editor editor;
        switch (which) {
            case "prev":
                // Speech stops before leaving, since the new screen cannot continue this reading.
                this.stopSpeaking();
                if (this.chapterNumber != 1) {
                    editor = this.prefs.edit();
                    editor.putString("last" + this.bookName, String.valueOf(this.chapterNumber - 1));
                    editor.apply();
                    intent = new Intent(this, ComerSobrevieram.class);
                    intent.putExtra("Book", this.bookId);
                    intent.putExtra("Chap", this.chapterNumber - 1);
                    intent.putExtra("ChapQuant", this.chapterCount);
                    intent.putExtra("BookName", this.bookName);
                    // In daily mode the current screen is finished before the new one starts, so
                    // back does not return to it.
                    if (this.dailyMode != 0) {
                        this.finish();
                    }

                    this.startActivity(intent);
                } else {
                    // At chapter 1 of book 1 there is no previous chapter and nothing happens.
                    if (this.bookId - 1 == 0) {
                        return;
                    }

                    // The previous book's name is converted to the current text variant before it
                    // is used in the title and the "last" key; its chapter count becomes both the
                    // target chapter and ChapQuant. Example: going back from book 2, chapter 1
                    // opens the last chapter of book 1.
                    String bookString = this.database.getBookName(this.bookId - 1);
                    bookString = this.appHelper.convertText(bookString, DiasEsau.textVariant);
                    int count = this.database.getChapterCount(this.bookId - 1);
                    editor = this.prefs.edit();
                    editor.putString("last" + bookString, String.valueOf(count));
                    editor.apply();
                    intent = new Intent(this, ComerSobrevieram.class);
                    intent.putExtra("Book", this.bookId - 1);
                    intent.putExtra("Chap", count);
                    intent.putExtra("ChapQuant", count);
                    intent.putExtra("BookName", bookString);
                    if (this.dailyMode != 0) {
                        this.finish();
                    }

                    this.startActivity(intent);
                }

                // Direction-specific enter and exit animations for moving backwards.
                this.overridePendingTransition(R.anim.grande_cingiras, R.anim.senhor_palavra);
                break;
            case "next":
                this.stopSpeaking();
                if (this.chapterNumber != this.chapterCount) {
                    editor = this.prefs.edit();
                    editor.putString("last" + this.bookName, String.valueOf(this.chapterNumber + 1));
                    editor.apply();
                    intent = new Intent(this, ComerSobrevieram.class);
                    intent.putExtra("Book", this.bookId);
                    intent.putExtra("Chap", this.chapterNumber + 1);
                    intent.putExtra("ChapQuant", this.chapterCount);
                    intent.putExtra("BookName", this.bookName);
                    if (this.dailyMode != 0) {
                        this.finish();
                    }

                    this.startActivity(intent);
                } else {
                    // At the last chapter of book bookCount nothing happens.
                    if (this.bookId + 1 > this.bookCount) {
                        return;
                    }

                    // Moving past a book's last chapter opens chapter 1 of the next book, with
                    // that book's chapter count and converted name.
                    String bookString = this.database.getBookName(this.bookId + 1);
                    bookString = this.appHelper.convertText(bookString, DiasEsau.textVariant);
                    int count = this.database.getChapterCount(this.bookId + 1);
                    editor = this.prefs.edit();
                    editor.putString("last" + bookString, String.valueOf(1));
                    editor.apply();
                    intent = new Intent(this, ComerSobrevieram.class);
                    intent.putExtra("Book", this.bookId + 1);
                    intent.putExtra("Chap", 1);
                    intent.putExtra("ChapQuant", count);
                    intent.putExtra("BookName", bookString);
                    if (this.dailyMode != 0) {
                        this.finish();
                    }

                    this.startActivity(intent);
                }

                // Direction-specific enter and exit animations for moving forwards.
                this.overridePendingTransition(R.anim.assuntos_profeta, R.anim.nacao_israel);
        }

    }
}
