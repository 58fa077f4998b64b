/*
 * Downloads a URL into saveDir/fileName using one shared OkHttpClient. The download runs
 * asynchronously through enqueue, and the body is copied in 4 KB chunks. The listener gets
 * progress, then exactly one success or failure.
 */
package com.veldero.corelib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a folder, reporting progress in percent. The listener is called on
 * OkHttp's worker thread.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Synchronized, so two threads calling get at the same time still get the same single
     * instance.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      the file's address
     * @param saveDir  folder to write to (created when missing)
     * @param fileName name of the file in that folder; an older one is replaced
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx answer is closed and reported as an IOException with the HTTP status
                // code. Nothing is written to disk in that case.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                byte[] buf = new byte[4096];
                int len;
                long sum = 0;
                // contentLength is -1 when the server does not send a length. Progress is then
                // never reported, but the copy still completes.
                long total = body.contentLength();
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Progress is the share of bytes written so far. For example, 8192 of
                            // 16384 bytes gives 8192 * 100 / 16384 = 50. The long arithmetic keeps
                            // large files from overflowing before the division.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (Exception e) {
                    // After a read or write error, the listener gets the failure and success is
                    // skipped. The finally block still closes the response, and any partly written
                    // file stays on disk.
                    listener.onDownloadFailed(e);
                    return;
                } finally {
                    response.close();
                }
                // Called only after both streams and the response are closed, so the file is
                // complete when the listener sees it.
                listener.onDownloadSuccess(file);
            }
        });
    }

    public interface OnDownloadListener {
        /** The file is complete. */
        void onDownloadSuccess(File file);

        /** @param progress percent done, 0-100 */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
