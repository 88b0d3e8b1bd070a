package com.brideno.refactor.epub;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brideno.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The EPUB reader: shows the book at URL_EPUB with zoom in and zoom out buttons. The book is kept
 * in the app's storage like PngViewerActivity's images (files dir / ID_VIDEO / last URL segment),
 * so it is downloaded once; each book is unzipped into its own folder of the cache.
 */
public class EpubReaderActivity extends EpubActivity {

    public static final String URL_EPUB = "url_epub";
    public static final String ID_VIDEO = "id_video";

    private View loading;
    private View error;

    @Override
    protected int getLayout() {
        return R.layout.activity_epub_reader;
    }

    @Override
    protected int getIdWebView() {
        return R.id.epub_web_view;
    }

    @Override
    protected String getUnzipEpubFilePath() {
        return new File(getCacheDir(), "epub/" + getIntent().getStringExtra(ID_VIDEO)).getAbsolutePath();
    }

    @Override
    protected void onPageFinished() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Also called on the thread that downloads the book.
     */
    @Override
    protected void onError(Exception e) {
        Log.e("BRIDENO", "Cannot open the book - " + e);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void setupView() {
        loading = findViewById(R.id.epub_loading);
        error = findViewById(R.id.epub_error);
        findViewById(R.id.epub_zoom_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomIn();
            }
        });
        findViewById(R.id.epub_zoom_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomOut();
            }
        });

        final String url = getIntent().getStringExtra(URL_EPUB);
        if (TextUtils.isEmpty(url)) {
            onError(new IOException("The book has no URL"));
            return;
        }
        final File book = new File(new File(getFilesDir(), getIntent().getStringExtra(ID_VIDEO)), Uri.parse(url).getLastPathSegment());
        if (book.isFile()) {
            openEpubFile(book.getAbsolutePath());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, book);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openEpubFile(book.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    onError(e);
                }
            }
        }).start();
    }

    /**
     * The download goes to the cache first, so a broken one leaves no book behind.
     */
    private void download(String url, File book) throws IOException {
        File part = new File(getCacheDir(), book.getName() + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        book.getParentFile().mkdirs();
        if (!part.renameTo(book)) {
            throw new IOException("Cannot store " + book);
        }
    }
}
