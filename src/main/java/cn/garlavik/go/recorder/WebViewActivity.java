/*
 * Shows one web page inside an in-app WebView, with a progress bar and a title taken from the
 * intent or, when that is empty, from the page. onCreate reads KEY_URL and KEY_TITLE, sets up the
 * WebView and wires in three inner helpers. PageClient decides which links stay inside and handles
 * titles and certificate errors, ChromeClient drives the progress bar and answers location
 * prompts, and FileDownloadListener hands downloads to other apps. Back presses walk the WebView
 * history before closing, and onDestroy detaches and destroys the WebView. The view fields are set
 * in onCreate, and later reads throw if they are still null.
 */
package cn.garlavik.go.recorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.recorder.ui.BaseActivity;
import app.recorder.ui.DialogActionClickListener;
import app.recorder.ui.DialogActionListener;

public final class WebViewActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Shown at 0 when loading starts and hidden once ChromeClient reports 100.
     */
    public ProgressBar progressBar;

    /**
     * Parent layout that the WebView is removed from in onDestroy.
     */
    public RelativeLayout parentView;

    /**
     * Holds at most one certificate-error dialog. A new error dismisses the old one, and onDestroy
     * dismisses whichever is left.
     */
    public AlertDialog sslDialog;

    public WebView webView;
    /**
     * Page to load, read from KEY_URL. A null or empty value closes the screen in onCreate.
     */
    public String url;
    /**
     * Title read from KEY_TITLE. While it is null or empty, page titles reported by the WebView
     * fill the title bar instead.
     */
    public String title;

    /**
     * Static entry point that opens this screen for a URL. It always passes an empty title, so the
     * page's own title ends up in the bar.
     */
    public static final class Launcher {
        public static void start(Context context, String url) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(url, "url");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("KEY_TITLE", "");
            intent.putExtra("KEY_URL", url);
            context.startActivity(intent);
        }


    }

    @Override
    public final void onBackPressed() {
        WebView it = this.webView;
        if (it == null) {
            // Throws, so the null assignment after it is never reached; the same pattern recurs
            // throughout.
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            it = null;
        }

        if (it.canGoBack()) {
            WebView it2 = this.webView;
            if (it2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                it2 = null;
            }
            it2.goBack();
        } else {
            finish();
        }
    }

    /**
     * Keeps links whose URL begins with "http" inside this WebView and hands any other scheme to
     * the system as a VIEW intent.
     */
    public final class PageClient extends WebViewClient {
        public static final int DEFAULT_INDEX = 0;

        public PageClient() {
        }

        @Override // android.webkit.WebViewClient
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            if (!StringsKt.startsWith(url, "http", false)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // NEW_TASK with SINGLE_TOP opens the target in its own task without stacking a
                    // duplicate on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    WebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);
            return false;
        }

        @Override // android.webkit.WebViewClient
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(request, "request");
            // Request overload, used from API 24; the request URI is turned into a string for the
            // same prefix test.
            String url = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
            if (!StringsKt.startsWith(url, "http", false)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", request.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    WebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);
            return false;
        }

        @Override // android.webkit.WebViewClient
        public final void onPageFinished(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            String title = view.getTitle();
            // A null page title becomes empty, so the check below skips it.
            if (title == null) {
                title = "";
            }
            WebViewActivity activity = WebViewActivity.this;
            // The page title is only used when no title was passed in
            if (!TextUtils.isEmpty(title)) {
                String currentTitle = activity.title;
                if (currentTitle == null || currentTitle.length() == 0) {
                    activity.setTitle(title);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override // android.webkit.WebViewClient
        public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Intrinsics.checkNotNullParameter(webView, "webView");
            Intrinsics.checkNotNullParameter(sslErrorHandler, "sslErrorHandler");
            Intrinsics.checkNotNullParameter(sslError, "sslError");
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setMessage(WebViewActivity.this.getString(R.string.ssl_error));
            builder.setPositiveButton(R.string.dialog_ok, new DialogActionClickListener(1, sslErrorHandler));
            builder.setNegativeButton(R.string.dialog_cancel, new DialogActionListener(1, sslErrorHandler));

            // The earlier dialog is dismissed before being replaced, so repeated errors never
            // stack dialogs.
            Dialog dialog = WebViewActivity.this.sslDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            WebViewActivity webViewActivity = WebViewActivity.this;
            // The new dialog is stored before it is shown, so a later error or onDestroy can find
            // and dismiss it.
            webViewActivity.sslDialog = builder.create();

            Dialog dialog2 = webViewActivity.sslDialog;

            if (dialog2 != null) {
                dialog2.show();
            }
        }


    }

    /**
     * Hands a download to whichever app handles a VIEW intent for its URL. User agent, content
     * disposition, MIME type and size are only null-checked and are not used.
     */
    public final class FileDownloadListener implements DownloadListener {
        public FileDownloadListener() {
        }

        @Override // android.webkit.DownloadListener
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long size) {
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(userAgent, "userAgent");
            Intrinsics.checkNotNullParameter(contentDisposition, "contentDisposition");
            Intrinsics.checkNotNullParameter(mimetype, "mimetype");
            Context context = WebViewActivity.this;
            // Downloads are handed over to another app
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        // A missing extra leaves the field null; Launcher always supplies an empty title.
        if (intent != null) {
            this.url = intent.getStringExtra("KEY_URL");
            this.title = intent.getStringExtra("KEY_TITLE");
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }


        String str = this.title;
        // Only a non-null title is applied here. An empty one clears the bar until a page title
        // replaces it.
        if (str != null) {
            setTitle(str);
        }


        View findViewById = findViewById(R.id.web_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.parentView = (RelativeLayout) findViewById;


        View findViewById2 = findViewById(R.id.web_progress);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.progressBar = (ProgressBar) findViewById2;
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            progressBar = null;
        }

        // The bar starts visible at 0; ChromeClient then advances it and hides it at 100.
        progressBar.setVisibility(View.VISIBLE);
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            progressBar2 = null;
        }

        progressBar2.setProgress(0);


        View findViewById3 = findViewById(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.webView = (WebView) findViewById3;


        WebSettings webSettings = this.webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(webSettings, "getSettings(...)");
        webSettings.setJavaScriptEnabled(true);
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView = null;
        }

        // Removes the searchBoxJavaBridge_ object, which some older platform WebViews registered
        // on their own, so page scripts cannot reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setGeolocationEnabled(true);
        // Wide viewport plus overview mode lay the page out at its declared width and zoom out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Compatibility mode lets an HTTPS page load some HTTP sub-resources, such as images,
        // instead of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Fixed at 100 so the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView3 = null;
        }
        webView3.setWebViewClient(new PageClient());
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView4 = null;
        }

        webView4.setWebChromeClient(new ChromeClient());

        WebView webView5 = this.webView;
        if (webView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView5 = null;
        }

        webView5.setDownloadListener(new FileDownloadListener());
        // Checked only after setup, so onDestroy still finds every field set when an empty URL
        // closes the screen.
        if (TextUtils.isEmpty(this.url)) {
            finish();
            return;
        }

        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView2 = null;
        }

        String str2 = this.url;
        // Cannot fail here, because an empty or null URL has already returned above.
        Intrinsics.checkNotNull(str2);
        webView2.loadUrl(str2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            Dialog dialog = this.sslDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            RelativeLayout relativeLayout = this.parentView;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parentView");
                relativeLayout = null;
            }

            WebView webView = this.webView;
            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                webView = null;
            }
            relativeLayout.removeView(webView);
            WebView webView2 = this.webView;

            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                webView2 = null;
            }
            webView2.setWebChromeClient(null);

            WebView webView3 = this.webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                webView3 = null;
            }
            webView3.setDownloadListener(null);
            WebView webView4 = this.webView;

            if (webView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                webView4 = null;
            }
            webView4.removeAllViews();

            WebView webView5 = this.webView;
            if (webView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                webView5 = null;
            }
            webView5.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Drives the progress bar and the page-title fallback, and answers location permission prompts
     * from pages.
     */
    public final class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override // android.webkit.WebChromeClient
        public final void onProgressChanged(WebView view, int newProgress) {
            ProgressBar progressBar = null;
            // At 100 the bar is hidden and keeps its last value. A later load reporting below 100
            // makes it visible again with the new value.
            if (newProgress == 100) {
                ProgressBar progressBar2 = WebViewActivity.this.progressBar;
                if (progressBar2 == null) {
                    // Throws here, so progressBar is never null when used below.
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    progressBar = progressBar2;
                }

                progressBar.setVisibility(View.GONE);
                return;
            }
            ProgressBar progressBar3 = WebViewActivity.this.progressBar;
            if (progressBar3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                progressBar3 = null;
            }

            progressBar3.setVisibility(View.VISIBLE);
            ProgressBar progressBar4 = WebViewActivity.this.progressBar;
            if (progressBar4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            } else {
                progressBar = progressBar4;
            }

            progressBar.setProgress(newProgress);
        }

        @Override // android.webkit.WebChromeClient
        public final void onReceivedTitle(WebView view, String title) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(title, "title");
            // Either this callback or onPageFinished may set the title first. While no title was
            // passed in, each later non-empty page title overwrites the bar.
            super.onReceivedTitle(view, title);
            WebViewActivity activity = WebViewActivity.this;
            // The page title is only used when no title was passed in
            if (!TextUtils.isEmpty(title)) {
                String currentTitle = activity.title;
                if (currentTitle == null || currentTitle.length() == 0) {
                    activity.setTitle(title);
                }
            }
        }

        @Override // android.webkit.WebChromeClient
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Intrinsics.checkNotNullParameter(origin, "origin");
            Intrinsics.checkNotNullParameter(callback, "callback");
            final String requestOrigin = origin;
            final GeolocationPermissions.Callback requestCallback = callback;
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setMessage(requestOrigin);
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCallback.invoke(requestOrigin, true, false);
                }
            });
            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCallback.invoke(requestOrigin, false, false);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCallback.invoke(requestOrigin, false, false);
                }
            });
            // A finishing activity gets no dialog, so the request is denied at once rather than
            // left unanswered.
            if (!WebViewActivity.this.isFinishing()) {
                builder.show();
            } else {
                requestCallback.invoke(requestOrigin, false, false);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }
}
