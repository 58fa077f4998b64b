package com.veldero.baselib.base;

import android.content.Context;

import com.veldero.corelib.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds request bodies and adds the headers every request of the app carries.
 */
public class HttpRequestParam {

    public static void addCommmonGetRequestValue(Context context, Map<String, String> headers) {
        headers.put("platform", "android");
        headers.put("version", CommonUtils.getVersionName(context));
    }

    public static void addCommmonPostRequestValue(Context context, Map<String, String> headers) {
        addCommmonGetRequestValue(context, headers);
    }

    /**
     * A form body (application/x-www-form-urlencoded, UTF-8); a null value leaves its key out.
     */
    public static String parsePostData(LinkedHashMap<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) continue;
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /**
     * A JSON body is sent as it is.
     */
    public static String parsePostData(String json) {
        return json;
    }
}
