package com.brideno.refactor.epub;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brideno.core.base.BaseActivity;
import com.brideno.refactor.epub.core.EpubBook;
import com.brideno.refactor.epub.core.EpubCommon;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class EpubActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches to resume opening the stored file path.
     */
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 13;
    private static final int DEFAULT_ZOOM_SIZE_TEXT = 100;
    private static final int MAX_ZOOM_SIZE_TEXT = 200;
    private static final int MIN_ZOOM_SIZE_TEXT = 50;
    /**
     * Each zoomIn or zoomOut changes the WebView text zoom percent by this step, kept within MIN
     * and MAX inclusive.
     */
    private static final int VALUE_EACH_ZOOM_SIZE_TEXT = 5;
    public static final String ROOT_FILE = "file://";
    protected WebView mWebView;
    private EpubCommon mEpubCommon;
    private EpubBook mBook = null;
    /**
     * The latest preparation task, kept so that a new open or onDestroy can cancel it.
     */
    private PrepareBookAsyncTask prepareBookTask;
    /**
     * Holds the path across the permission request so the grant callback can still open it.
     */
    private String epubFilePath;

    @LayoutRes
    protected abstract int getLayout();

    @IdRes
    protected abstract int getIdWebView();

    protected abstract String getUnzipEpubFilePath();

    protected abstract void onPageFinished();

    protected abstract void onError(Exception e);

    protected abstract void setupView();

    /**
     * Entry point for subclasses: it opens the file at once if storage read is granted; otherwise
     * it asks for the permission and leaves the rest to onRequestPermissionsResult, and a denial
     * ends the flow with no callback.
     */
    protected void openEpubFile(String filePath) {
        this.epubFilePath = filePath;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                    , READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            onEpubFile(filePath);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mWebView = findViewById(getIdWebView());
        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // The outer class qualifier is required: inside this anonymous class the name
                // onPageFinished refers only to its own two-argument method.
                EpubActivity.this.onPageFinished();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every link itself rather than handing it
                // to another app.
                return false;
            }

            // A page of the book reads files of the book's folder only.
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                // Only file: URLs are checked, and other schemes fall through to null and load
                // normally. A file outside the book folder gets a response with no data in place
                // of its content.
                if ("file".equals(url.getScheme()) && !isInBookFolder(url.getPath())) {
                    return new WebResourceResponse("text/plain", "utf-8", null);
                }
                return null;
            }
        });
        // Called last, so subclasses see the WebView already found and configured.
        setupView();
    }

    private boolean isInBookFolder(String path) {
        try {
            // Canonical paths resolve ".." and symlinks before the prefix test. The trailing
            // separator stops a sibling such as /books/a2 from passing for the folder /books/a,
            // and the folder itself fails as well. A null path or an IOException counts as
            // outside.
            return path != null && new File(path).getCanonicalPath()
                    .startsWith(new File(getUnzipEpubFilePath()).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            // Only the storage request resumes the open, and only when it is granted; an empty
            // result, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onEpubFile(epubFilePath);
            }
        }
    }

    private void onEpubFile(String path) {
        // The new EpubBook holds only the source path until the background task replaces it with
        // the parsed book.
        mBook = new EpubBook(getUnzipEpubFilePath());
        mBook.path = path;
        prepareBookForReader();
    }


    /**
     * Load EPUB to WebView
     *
     */
    private void loadEpub2Webview() {
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
            Queue<String> pages = new LinkedList<>();
            Map<String, String> pageMap = new HashMap<>();
            String bookBasePath = mEpubCommon.getBasePath();
            // Each failure here goes to onError with an exception that names the missing part, and
            // nothing is loaded.
            if (mBook.manifestList == null || mBook.manifestList.size() == 0) {
                onError(new NullPointerException("mBook.manifestList"));
                return;
            }
            for (EpubBook.Manifest mf : mBook.manifestList) {
                pageMap.put(mf._id, ROOT_FILE + bookBasePath + "/" + mf.href);
            }
            if (mBook.spineList == null || mBook.spineList.size() == 0) {
                onError(new NullPointerException("mBook.spineList"));
                return;
            }
            // Spine order sets reading order; an id absent from the manifest adds a null entry,
            // which LinkedList accepts.
            for (String sp : mBook.spineList) {
                pages.add(pageMap.get(sp));
            }
            if (pages.isEmpty()) {
                onError(new NullPointerException("pages.isEmpty()"));
                return;
            }
            // EpubBook turns the ordered page URLs into an index file path; null means it could
            // not produce one.
            String indexPath = mBook.getIndexPath(this, pages);
            if (indexPath == null) {
                onError(new NullPointerException("Not found index.html"));
                return;
            }
            mWebView.loadUrl(ROOT_FILE + indexPath);
        }
    }

    /**
     * Increase text size
     *
     * @return false if the maximum text zoom is reached
     */
    protected boolean zoomIn() {
        WebSettings setting = mWebView.getSettings();
        // Example: at 195 a step reaches 200 and is allowed; at 200 it would reach 205, so zoomIn
        // returns false and changes nothing.
        if (isExcessLimitZoomIn(setting)) {
            return false;
        }
        setting.setTextZoom(setting.getTextZoom() + VALUE_EACH_ZOOM_SIZE_TEXT);
        // Runs the loaded page's resizeAllIframe function after each change; no result is awaited.
        mWebView.evaluateJavascript("resizeAllIframe()", null);
        return true;
    }

    protected boolean isExcessLimitZoomIn(WebSettings setting){
        // True when one more step would pass 200, so 200 itself can still be reached.
        return setting.getTextZoom() + VALUE_EACH_ZOOM_SIZE_TEXT > MAX_ZOOM_SIZE_TEXT;
    }
    /**
     * Decrease text size
     *
     * @return false if the minimum text zoom is reached
     */
    protected boolean zoomOut() {
        WebSettings setting = mWebView.getSettings();
        // Example: at 55 a step gives 50 and is allowed; at 50 it would give 45, so nothing
        // changes.
        if (isExcessLimitZoomOut(setting)) {
            return false;
        }
        setting.setTextZoom(setting.getTextZoom() - VALUE_EACH_ZOOM_SIZE_TEXT);
        mWebView.evaluateJavascript("resizeAllIframe()", null);
        return true;
    }


    protected boolean isExcessLimitZoomOut(WebSettings setting){
        return setting.getTextZoom() - VALUE_EACH_ZOOM_SIZE_TEXT < MIN_ZOOM_SIZE_TEXT;
    }

    /**
     * Prepare book before reading
     */
    @SuppressLint("NewApi")
    protected void prepareBookForReader() {
        // A running task is cancelled before the new one starts, so its onPostExecute does not
        // run; cancel(true) also interrupts its thread.
        if (prepareBookTask != null && prepareBookTask.getStatus() == AsyncTask.Status.RUNNING) {
            prepareBookTask.cancel(true);
        }
        prepareBookTask = new PrepareBookAsyncTask();
        prepareBookTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onPostExecute, which uses the WebView and onError, from running after
        // the activity is destroyed.
        if (prepareBookTask != null) {
            prepareBookTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Prepare book
     */
    private final class PrepareBookAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs on the main
         * thread after doInBackground.
         */
        private Exception error;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs off the main thread. The parsed result replaces mBook, and mEpubCommon
                // keeps the base path used later for page URLs.
                mEpubCommon = new EpubCommon(mBook.path, getUnzipEpubFilePath(), null, true);
                mBook = mEpubCommon.parseBookInfo();
            } catch (Exception e) {
                // Any exception is kept for onPostExecute instead of being thrown, so the failure
                // reaches onError on the main thread.
                e.printStackTrace();
                error = e;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            Log.i(toString(), "PrepareBookAsyncTask onPreExecute");
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(toString(), "PrepareBookAsyncTask onPostExecute");
            // Each completed task leads to exactly one of onError or loading the book.
            if (error != null) {
                onError(error);
            } else {
                loadEpub2Webview();
            }
            this.cancel(true);
        }

    }
}
