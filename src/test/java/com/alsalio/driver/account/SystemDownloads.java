package com.alsalio.driver.account;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's download service, which Robolectric's DownloadManager only records: an enqueued
 * request is fetched over HTTP into a file, its progress and status are what queries read, and its
 * end is broadcast as the system does. {@link Provider} is the system's downloads provider, which
 * answers the file of a finished download.
 */
@Implements(DownloadManager.class)
public class SystemDownloads extends ShadowDownloadManager {

    private static final Map<Long, File> FILES = new ConcurrentHashMap<Long, File>();

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        final long id = super.enqueue(request);
        final ShadowRequest download = Shadow.extract(request);
        final Context context = RuntimeEnvironment.getApplication();
        new Thread(() -> {
            File file = new File(context.getCacheDir(), id + "-" + download.getUri().getLastPathSegment());
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(download.getUri().toString()).openConnection();
                download.setTotalSize(connection.getContentLengthLong());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        download.setBytesSoFar(download.getBytesSoFar() + n);
                    }
                }
                FILES.put(id, file);
                download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
            new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        }).start();
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Cursor requests = super.query(query);
        String[] columns = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES};
        MatrixCursor rows = new MatrixCursor(columns);
        while (requests.moveToNext()) {
            rows.addRow(new Object[]{requests.getLong(requests.getColumnIndex(columns[0])),
                    requests.getInt(requests.getColumnIndex(columns[1])),
                    requests.getLong(requests.getColumnIndex(columns[2])),
                    requests.getLong(requests.getColumnIndex(columns[3]))});
        }
        requests.close();
        return rows;
    }

    /** content://downloads/all_downloads/ID answers the downloaded file's path as "_data". */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            File file = FILES.get(ContentUris.parseId(uri));
            if (file != null) {
                cursor.addRow(new Object[]{file.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
