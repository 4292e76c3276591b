/*
 * Started with a URL extra, the service names its target file after the URL's last path segment
 * inside the app's files directory and downloads to that file on the shared worker pool. It then
 * stops itself for that start id. A missing intent or URL stops it at once, and download failures
 * are only logged.
 */
package com.norvobex.rcdhid.kmkpbu;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.norvobex.rcdhid.ThreadManager;
import com.norvobex.rcdhid.utils.FLogger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Downloads the update package that UpdateUIDialog offers into the app's files. */
public class DljinshurjabService extends Service {
    public static final String EXTRA_URL = "url";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // For example, a URL ending in /pkg/game.apk saves to files/game.apk.
        File target = new File(getFilesDir(), Uri.parse(url).getLastPathSegment());
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // REPLACE_EXISTING overwrites an earlier download with the same name instead
                    // of throwing FileAlreadyExistsException.
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    FLogger.d("update downloaded to " + target);
                } catch (Exception e) {
                    FLogger.Ex("DljinshurjabService", e);
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so each
                // queued download can still finish.
                stopSelf(startId);
            }
        });
        // NOT_STICKY means the system won't recreate the service to redo a download that was
        // killed along with the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
