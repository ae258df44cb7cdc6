package com.garnonex.android.ui.activities;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnonex.android.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the profile jobs (issue 12) as a user takes them. */
public final class ProfileSteps {

    private ProfileSteps() {
    }

    /** Whether a visible TextView under the view shows exactly that text. */
    public static boolean shows(View view, String text) {
        // A view that is not VISIBLE (GONE or INVISIBLE) prunes its whole subtree, so hidden text
        // never counts.
        if (view.getVisibility() != View.VISIBLE) return false;
        // The match is exact after converting the text to a String; a substring or different case
        // does not match.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof ViewGroup) {
            // The search is depth-first and stops at the first child subtree that matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The last request the app handed to the download service. */
    public static DownloadManager.Request lastRequest(DownloadManager dm) {
        DownloadManager.Request last = null;
        // Walks every row of the download query and keeps the last one. The request returned is
        // the one on the final row, looked up in the shadow by its id.
        Cursor c = dm.query(new DownloadManager.Query());
        while (c.moveToNext()) last = shadowOf(dm).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        // With no rows the request count is put in the failure message to help diagnosis.
        if (last == null) throw new AssertionError("no download requested; count " + shadowOf(dm).getRequestCount());
        return last;
    }

    /** What the system download service does with the app's last request: fetch it with its headers, report it done. */
    public static File download(DownloadManager dm) throws Exception {
        ShadowDownloadManager.ShadowRequest r = shadowOf(lastRequest(dm));
        // The download is made for real against the request's URI, with every header the app set
        // copied onto the connection.
        HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
        for (android.util.Pair<String, String> h : r.getRequestHeaders()) c.setRequestProperty(h.first, h.second);
        File file = new File(r.getDestination().getPath());
        // Creates the destination's missing parent directories so the file stream can be opened.
        file.getParentFile().mkdirs();
        // A non-200 answer still writes its error body to the file, so the caller can inspect what
        // the server sent.
        try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read reports no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        r.setStatus(c.getResponseCode() == 200 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        // The broadcast carries the request's id so the app can tell which of its downloads
        // finished.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, r.getId()));
        // Gives the app 100 ms to handle the completion broadcast before the file is returned.
        Host.idleFor(100);
        return file;
    }
}
