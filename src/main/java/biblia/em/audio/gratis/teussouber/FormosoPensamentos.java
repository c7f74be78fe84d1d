/*
 * Shows a remote page in a WebView, chosen by the "whoUrl" extra; the same extra picks the
 * action-bar title and is appended with a trailing "/" to a base URL string resource. JavaScript
 * runs, but every alert, confirm and prompt is cancelled without showing a dialog. The progress
 * bar is shown at page start, advanced by the chrome client and hidden at page finish. Links with
 * mailto, tel, sms, smsto, whatsapp and map schemes are intercepted and handed to other apps
 * instead of being loaded. Back steps through the page history first, and the WebView is paused
 * and resumed only while the device is connected.
 */
package biblia.em.audio.gratis.teussouber;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;

public class FormosoPensamentos extends BaseActivity {
    private Context context;
    private final Analytics analytics = Analytics.INSTANCE;
    private final AppHelper appHelper = AppHelper.INSTANCE;
    private WebView webView;
    private TextView titleView;
    private String pageUrl;

    @Override
    public void onBackPressed(){
        // Back walks the WebView's own history first and leaves the activity only when no earlier
        // page remains.
        if (webView.canGoBack()) { webView.goBack(); }else{super.onBackPressed();}
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confias_introduzidos);//SET LAYOUT
        context = this;
        ProgressBar mProgressBar = findViewById(R.id.jrabsaqueAtras);
        // Hidden until onPageStarted shows it, so nothing appears when no page is loaded.
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        webView = findViewById(R.id.balcancaramIsrael);
        appHelper.setupWindow(context, getWindow());
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            View mCustomView =  LayoutInflater.from(FormosoPensamentos.this).inflate(R.layout.outrora_maravilhosa, null);
            titleView = mCustomView.findViewById(R.id.pocidenteDisseme);
            actionBar.setCustomView(mCustomView);   // show custom title
            actionBar.setDisplayShowCustomEnabled(true);
        }
        DiasEsau.counter = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageUrl = bundle.getString("whoUrl");
            if(pageUrl !=null) {
                // Default title; only "str" and "vid" select their own strings, and any other
                // value keeps this one.
                int resource = R.string.gconsideraRestituo;
                switch (pageUrl) {
                    case "str": resource = R.string.blampadasLinguas; break;
                    case "vid": resource = R.string.vcontrarioNovilho; break;
                }
                if (analytics != null) {
                    analytics.logScreen(this, pageUrl);
                }
                titleView.setText(getResources().getString(resource));
            }
        }
        // Hardware layer from KitKat on, software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings webSettings = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling returns a dismissal to the script, and returning true tells the
                // WebView that no dialog is needed.
                result.cancel();// window.alert
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();// window.confirm
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();// window.prompt
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, matching the bar reset to 0 in onPageStarted.
                mProgressBar.setProgress(newProgress);
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // Scripts cannot open windows, and with multiple windows unsupported, pages stay in this
        // single view.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Focus moves to the WebView at the start of each page so it receives input.
                webView.requestFocus();
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each scheme is checked by its own if rather than else-if; true stops the WebView
                // from loading the URL, false lets it load normally.
                boolean handled = false;
                if (MailTo.isMailTo(url)) {
                    String to, subject, body;
                    Intent intent = new Intent(Intent.ACTION_SEND);

                    MailTo mailTo = MailTo.parse(url);
                    // Missing mailto fields become "" so the send intent never carries null
                    // extras.
                    if (mailTo.getTo() != null) { to = mailTo.getTo(); }else{ to = ""; }
                    if (mailTo.getSubject() != null) { subject = mailTo.getSubject(); }else{ subject = ""; }
                    if (mailTo.getBody() != null) { body = mailTo.getBody(); }else{ body = ""; }

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, body);
                    intent.setType("message/rfc822");
                    try {
                        startActivity(Intent.createChooser(intent, "Send email using:"));
                    } catch (ActivityNotFoundException e) {
                        // A missing handler is caught and logged, and the URL still counts as
                        // handled, so nothing is loaded.
                        e.printStackTrace(); //TODO: handle the exception
                    }
                    handled = true;
                }
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills in the dialer; it does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); //TODO: handle the exception
                    }
                    handled = true;
                }
                if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        //TODO: handle the exception
                    }
                    handled = true;
                }
                if (url.startsWith("whatsapp:")) {
                    // Consumed without opening anything
                    handled = true;
                }
                if (url.startsWith("map:")) {
                    // substring(4) removes "map:", so "map:Lisbon" becomes a maps search for
                    // "Lisbon".
                    String uri = "http://maps.google.com/maps?q=" + url.substring(4);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        //TODO: handle the exception
                    }
                    handled = true;
                }
                return handled;
            }

        }
        );
        // Loads only when connected and whoUrl was given: "vid" loads the base URL followed by
        // "vid/". Otherwise a long message is shown and the view stays empty.
        if(appHelper.isConnected(context) && pageUrl !=null){
            webView.loadUrl(context.getResources().getString(R.string.eapartavamAjuntarte) + pageUrl + "/");
        } else {
            appHelper.showMessage(context, findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.habrirselheaMataram)),"LONG", 0);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity is gone.
        if(webView !=null){ webView.destroy(); }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Handle action bar item clicks here.

        int id = item.getItemId();
        if(id == android.R.id.home){
            // Up finishes the activity directly, unlike back, which first walks the page history.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onPause() {
        super.onPause();
        // The pause and resume calls are skipped while offline, so they are not always paired when
        // connectivity changes in between.
        if(appHelper.isConnected(context)){
            if(webView !=null){ webView.onPause(); }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(appHelper.isConnected(context)){
            if(webView !=null){ webView.onResume(); }
        }
    }

}
