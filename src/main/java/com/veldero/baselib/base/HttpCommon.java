package com.veldero.baselib.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One request to the API at a URL. Every call returns a header, never null: the answer's
 * {"code","msg"} and its JSON text, or, when the request cannot connect, a null message and a
 * null JSON (so does an answer that is not JSON). An answer whose code is not 200 is handed to
 * the interceptor too.
 */
public class HttpCommon {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final String url;
    private final ServerResultInterceptor interceptor;

    public HttpCommon(String url, ServerResultInterceptor interceptor) {
        this.url = url;
        this.interceptor = interceptor;
    }

    /**
     * GET with the given headers. The callers put the query into the URL and pass no params.
     */
    public ServerResultHeader getResponseAsCsResultGet(Map<String, String> headers, Map<String, String> params) {
        return request(url, "GET", headers, null, null);
    }

    /**
     * POST of a url-encoded form body.
     */
    public ServerResultHeader getResponseAsCsResultPost(Map<String, String> headers, String formBody) {
        return request(url, "POST", headers, "application/x-www-form-urlencoded;charset=UTF-8", formBody);
    }

    /**
     * POST of a JSON body.
     */
    public ServerResultHeader getResponseAsCsResultPostBody(Map<String, String> headers, String jsonBody) {
        return request(url, "POST", headers, "application/json;charset=UTF-8", jsonBody);
    }

    private ServerResultHeader request(String requestUrl, String method, Map<String, String> headers, String contentType, String body) {
        HttpURLConnection connection = null;
        String text;
        int httpCode;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // a header without a value (no token yet) is not sent
                    if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            httpCode = connection.getResponseCode();
            InputStream in = httpCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            text = in == null ? null : read(in);
        } catch (IOException e) {
            return new ServerResultHeader(0, null, null);
        } finally {
            if (connection != null) connection.disconnect();
        }
        JSONObject json;
        try {
            json = text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) {
            // an answer that is not JSON counts as no answer
            return new ServerResultHeader(0, null, null);
        }
        int code = json.optInt("code", httpCode);
        String msg = json.isNull("msg") ? null : json.optString("msg");
        if (code != 200) {
            interceptor.onIntercept(msg, code);
        }
        return new ServerResultHeader(code, msg, text);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
