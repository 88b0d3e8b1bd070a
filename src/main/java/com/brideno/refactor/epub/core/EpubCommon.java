/*
 * Turns an .epub on disk into an EpubBook: parseBookInfo optionally extracts the archive, reads
 * container.xml to find the package file, records that file's folder as the base path, then
 * collects the item and itemref start tags into the book's lists. The unzip folder is the only
 * thing the steps share, so when isUnzip is false it must already hold the extracted files.
 * getBasePath returns null until a parseBookInfo call has got past the container step.
 */
package com.brideno.refactor.epub.core;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an .epub: unzips it (when isUnzip) into the unzip folder, finds the package file (OPF)
 * named by META-INF/container.xml, and fills the book's manifest and spine from it. The pages'
 * hrefs are relative to getBasePath(), the folder of the OPF.
 */
public class EpubCommon {

    /**
     * Resolved against the unzip folder, never inside the archive, so the container is always read
     * from the extracted files.
     */
    private static final String CONTAINER_FILE = "META-INF/container.xml";

    private final String mEpubPath;
    private final String mUnzipPath;
    /**
     * Not final because parseBookInfo replaces a null here with a new book for this file.
     */
    private EpubBook mBook;
    private final boolean mIsUnzip;
    private String mBasePath;

    /**
     * A null book means a new one for this file.
     */
    public EpubCommon(String epubPath, String unzipPath, EpubBook book, boolean isUnzip) {
        this.mEpubPath = epubPath;
        this.mUnzipPath = unzipPath;
        this.mBook = book;
        this.mIsUnzip = isUnzip;
    }

    public String getBasePath() {
        return mBasePath;
    }

    public EpubBook parseBookInfo() throws IOException, XmlPullParserException {
        if (mIsUnzip) {
            unzip();
        }
        String opfPath = readRootFilePath(new File(mUnzipPath, CONTAINER_FILE));
        if (opfPath == null) {
            throw new IOException("No rootfile in " + CONTAINER_FILE);
        }
        // full-path is relative to the unzip root; for example OEBPS/content.opf gives a base path
        // of the unzip folder plus /OEBPS.
        File opf = new File(mUnzipPath, opfPath);
        mBasePath = opf.getParentFile().getAbsolutePath();

        // A book passed to the constructor is reused as is, and only its two lists are replaced by
        // readPackage.
        if (mBook == null) {
            mBook = new EpubBook(mUnzipPath);
            mBook.path = mEpubPath;
        }
        readPackage(opf, mBook);
        return mBook;
    }

    private void unzip() throws IOException {
        File unzipDir = new File(mUnzipPath);
        // Made first so entries at the top of the archive have a folder to land in.
        unzipDir.mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(mEpubPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Each entry name is taken as a path under the unzip folder.
                File target = new File(unzipDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // The archive may list a file without listing its folder first, so each file's
                // parent is made here.
                target.getParentFile().mkdirs();
                // FileOutputStream truncates, so an existing file from an earlier unzip is
                // overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one entry.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /**
     * The full-path of the first rootfile of container.xml, or null.
     */
    private String readRootFilePath(File container) throws IOException, XmlPullParserException {
        try (InputStream in = new FileInputStream(container)) {
            XmlPullParser parser = newParser(in);
            // Stops at the first rootfile tag; later ones are never read.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("rootfile")) {
                    return parser.getAttributeValue(null, "full-path");
                }
            }
        }
        return null;
    }

    private void readPackage(File opf, EpubBook book) throws IOException, XmlPullParserException {
        // Fresh lists on every call, so a reused book does not keep entries from an earlier parse.
        book.manifestList = new ArrayList<>();
        book.spineList = new ArrayList<>();
        try (InputStream in = new FileInputStream(opf)) {
            XmlPullParser parser = newParser(in);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // With namespace processing on, getName is the local name, so a prefixed tag such
                // as opf:item still matches. Missing attributes are stored as null.
                if (parser.getName().equals("item")) {
                    book.manifestList.add(new EpubBook.Manifest(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href")));
                } else if (parser.getName().equals("itemref")) {
                    // Kept in document order, which is the reading order.
                    book.spineList.add(parser.getAttributeValue(null, "idref"));
                }
            }
        }
    }

    private XmlPullParser newParser(InputStream in) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser take the encoding from the XML declaration.
        parser.setInput(in, null);
        return parser;
    }
}
