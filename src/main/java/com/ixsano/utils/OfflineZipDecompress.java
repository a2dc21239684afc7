/*
 * Extracts a zip file into a target folder on the calling thread, reading it through a
 * byte-counting stream so progress is the compressed bytes consumed against zipSize. Progress
 * updates are posted to the main looper, so unzip can run off the UI thread while the bar still
 * changes on it. Each entry's path is resolved and checked against the canonical destination
 * before anything is written.
 */
package com.ixsano.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.ixsano.presenter.DebugHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a downloaded zip archive into a folder, moving the progress bar (if any) with the
 * compressed bytes read. Callers check success by the archive being gone afterwards.
 */
public class OfflineZipDecompress {

    private final Context context;
    private final String zipFile;
    /**
     * Expected compressed size in bytes; it is the bar's maximum and the final progress value, and
     * does not limit reading.
     */
    private final int zipSize;
    private final String location;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OfflineZipDecompress(Context context, String zipFile, int zipSize, String location, ProgressBar progressBar) {
        this.context = context;
        this.zipFile = zipFile;
        this.zipSize = zipSize;
        // A trailing separator is added so entry names can be appended by plain string
        // concatenation.
        this.location = location.endsWith(File.separator) ? location : location + File.separator;
        this.progressBar = progressBar;
    }

    /**
     * Extracts every entry under the location; with deleteZip, the archive is deleted once all
     * entries are out. An error stops the extraction and leaves the archive in place.
     */
    public void unzip(boolean deleteZip) {
        File destination = new File(location);
        if (!destination.exists()) {
            destination.mkdirs();
        }
        String canonicalLocation;
        try {
            // The separator is appended so a sibling folder with the same prefix is rejected:
            // /data/out2/x does not start with /data/out/.
            canonicalLocation = destination.getCanonicalPath() + File.separator;
        } catch (IOException e) {
            DebugHandler.LogException(e);
            return;
        }

        final CountingInputStream counted;
        try {
            counted = new CountingInputStream(new FileInputStream(zipFile));
        } catch (IOException e) {
            DebugHandler.LogException(e);
            return;
        }
        setProgress(0);
        ZipInputStream zipInputStream = new ZipInputStream(counted);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File out = new File(location + entry.getName());
                // entries may not leave the destination folder
                if (!out.getCanonicalPath().startsWith(canonicalLocation)) {
                    // Throwing ends the whole extraction through the catch below, so files already
                    // written stay and the archive is not deleted.
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(out));
                    try {
                        int read;
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop copies exactly one entry.
                        while ((read = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                    } finally {
                        outputStream.close();
                    }
                }
                zipInputStream.closeEntry();
                // Example: with zipSize 1,000,000 and 250,000 compressed bytes read so far, the
                // bar shows a quarter.
                setProgress(counted.count);
            }
            zipInputStream.close();
            // Setting exactly zipSize fills the bar even when the counted bytes differ from the
            // expected size.
            setProgress(zipSize);
            if (deleteZip) {
                // Deletion happens only after every entry was extracted and the stream closed.
                new File(zipFile).delete();
            }
        } catch (IOException e) {
            DebugHandler.LogException(e);
            try {
                zipInputStream.close();
            } catch (IOException ignored) {
                // already failing
            }
        }
    }

    private void setProgress(final long bytes) {
        if (progressBar == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Math.max keeps the maximum at least 1 when zipSize is 0 or negative.
                progressBar.setMax(Math.max(1, zipSize));
                // The long count is clamped to int range before it reaches the bar.
                progressBar.setProgress((int) Math.min(bytes, Integer.MAX_VALUE));
            }
        });
    }

    /** counts the compressed bytes read so far */
    private static final class CountingInputStream extends java.io.FilterInputStream {

        long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int value = super.read();
            if (value != -1) {
                count++;
            }
            return value;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int read = super.read(b, off, len);
            if (read > 0) {
                count += read;
            }
            return read;
        }

        @Override
        public long skip(long n) throws IOException {
            long skipped = super.skip(n);
            // Skipped bytes are counted too, since they were consumed from the file.
            count += skipped;
            return skipped;
        }
    }
}
