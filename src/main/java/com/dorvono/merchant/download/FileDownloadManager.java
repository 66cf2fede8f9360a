/*
 * Streams one URL into a file under the external storage root on a new thread and relays progress
 * and state to a listener through a Handler bound to the main looper. start() clears the stop flag
 * and spawns a thread that runs download(). stop() only sets the flag, which the copy loop checks
 * before each read. Every callback is posted rather than called directly, so listener code runs on
 * the main thread in the order the background thread posted it.
 */
package com.dorvono.merchant.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into the external storage root on a background thread and reports its
 * progress and state on the main thread.
 */
public class FileDownloadManager {

    /**
     * STATE_DOWNLOADING is posted once per run, after the connection and both streams are open and
     * before the first read.
     */
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_FAILED = 4;
    /** The file is complete. */
    public static final int STATE_FINISHED = 5;

    public interface IDownloadProgressChangedListener {
        void onProgressChanged(long size, long total);

        void onStateChanged(int state);
    }

    private final String mUrl;
    private final File mFile;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IDownloadProgressChangedListener mListener;
    /**
     * Volatile so the download thread sees a stop() made on another thread at its next loop check.
     */
    private volatile boolean mStopped;

    public FileDownloadManager(String url, String fileName) {
        mUrl = url;
        mFile = new File(Environment.getExternalStorageDirectory(), fileName);
    }

    public void setListener(IDownloadProgressChangedListener listener) {
        mListener = listener;
    }

    public void start() {
        mStopped = false;
        new Thread() {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    public void stop() {
        mStopped = true;
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // getContentLength gives -1 when the server sends no length, so total reaches
            // listeners as -1 in that case.
            long total = connection.getContentLength();
            // FileOutputStream truncates, so each start writes the file again from its first byte.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[8192];
                long size = 0;
                int read;
                postState(STATE_DOWNLOADING);
                while (!mStopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    size += read;
                    postProgress(size, total);
                }
            }
            // Reached only after try-with-resources has closed both streams, so FINISHED means the
            // file is fully written. A stop leaves the bytes copied so far in place.
            postState(mStopped ? STATE_STOPPED : STATE_FINISHED);
        } catch (Exception e) {
            // Any failure ends with FAILED, including one that comes after DOWNLOADING was already
            // posted.
            postState(STATE_FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final long size, final long total) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mListener is read when the runnable runs, so a listener set or cleared later
                // still applies to events already queued.
                if (mListener != null) {
                    mListener.onProgressChanged(size, total);
                }
            }
        });
    }

    private void postState(final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStateChanged(state);
                }
            }
        });
    }
}
