package com.brideno.refactor.epub.core;

import android.text.TextUtils;
import android.util.Log;

import com.brideno.refactor.epub.EpubActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Queue;

/**
 * A book unzipped into a folder: the .epub file (path), the package manifest (id and href of
 * each file) and the spine (manifest ids in reading order).
 */
public class EpubBook {

    private static final String INDEX_FILE = "index.html";

    public String path;
    public List<Manifest> manifestList;
    public List<String> spineList;
    private final String mUnzipPath;
    private String mIndexPath;

    public static class Manifest {
        public String _id;
        public String href;

        public Manifest(String id, String href) {
            this._id = id;
            this.href = href;
        }
    }

    public EpubBook(String unzipPath) {
        this.mUnzipPath = unzipPath;
    }

    /**
     * Writes index.html into the unzip folder: the pages one after another, each in an iframe
     * sized to its content (resizeAllIframe() sizes them again after a text zoom). Returns its
     * path, or null when it cannot be written.
     */
    public String getIndexPath(EpubActivity activity, Queue<String> pages) {
        if (mIndexPath == null) {
            StringBuilder html = new StringBuilder();
            html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                    .append("<style>body{margin:0;}iframe{display:block;width:100%;border:none;}</style>")
                    .append("<script>")
                    .append("function resizeIframe(frame){frame.style.height=frame.contentWindow.document.body.scrollHeight+'px';}")
                    .append("function resizeAllIframe(){var frames=document.getElementsByTagName('iframe');")
                    .append("for(var i=0;i<frames.length;i++){resizeIframe(frames[i]);}}")
                    .append("</script></head><body>");
            for (String page : pages) {
                // A spine id missing from the manifest has no page.
                if (page != null) {
                    html.append("<iframe scrolling=\"no\" onload=\"resizeIframe(this)\" src=\"")
                            .append(TextUtils.htmlEncode(page)).append("\"></iframe>");
                }
            }
            html.append("</body></html>");

            File index = new File(mUnzipPath, INDEX_FILE);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(index), "UTF-8")) {
                writer.write(html.toString());
                mIndexPath = index.getAbsolutePath();
            } catch (IOException e) {
                Log.e("BRIDENO", "Cannot write " + index, e);
            }
        }
        return mIndexPath;
    }
}
