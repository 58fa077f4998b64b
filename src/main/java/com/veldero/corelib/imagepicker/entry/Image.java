package com.veldero.corelib.imagepicker.entry;

import android.net.Uri;

import com.veldero.corelib.bean.UploadBean;

/**
 * A picture of the goods form. A remote picture only has its picture string (see UploadBean); a
 * picture picked from the device also has its file path and content uri. The uri is kept as text
 * so the list stays Serializable as the "selectImages" extra.
 */
public class Image extends UploadBean {

    private String path;
    private String uri;

    public Image(String picStr) {
        super(picStr);
    }

    public Image(String picStr, String path, Uri uri) {
        super(picStr);
        this.path = path;
        this.uri = uri == null ? null : uri.toString();
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }
}
