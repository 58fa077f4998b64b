package com.veldero.corelib.uplode;

import android.text.TextUtils;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads files to Qiniu with a token from the server's upload settings and reports each file,
 * by the path it was given, on the main thread. The upload host is the SDK's own choice unless the
 * setting {@code dpzg.upload.host} (host:port, a JVM system property) names one; then the SDK's
 * usage statistics stay off as well, so no traffic leaves that host.
 */
public class QnUploadHelper {

    private final UploadManager uploadManager;
    private upLoadFileSucessCallback callback;

    public QnUploadHelper() {
        String host = System.getProperty("dpzg.upload.host");
        if (TextUtils.isEmpty(host)) {
            uploadManager = new UploadManager();
        } else {
            Config.isRecord = false;
            Config.isUpload = false;
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .build());
        }
    }

    public void setUpLoadFileSucessCallback(upLoadFileSucessCallback callback) {
        this.callback = callback;
    }

    /**
     * The service names the stored file: its answer's "key" is appended to the settings' domain.
     */
    public void uploadFile(final String path, String token) {
        uploadManager.put(path, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    callback.uploadSucess(path, res);
                } else {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("pic_err", info.error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.upLoadFail(path, error);
                }
            }
        }, null);
    }

    public interface upLoadFileSucessCallback {
        void uploadSucess(String path, JSONObject res);

        void upLoadFail(String path, JSONObject res);
    }
}
