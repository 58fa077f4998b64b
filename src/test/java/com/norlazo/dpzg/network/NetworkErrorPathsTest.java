/*
 * Checks the network layer's failure handling against the live test API. An invalid token yields
 * code 401 and reaches a ServerResultInterceptor, while a connection to a closed port yields an
 * empty header and reaches no interceptor. An upload signed with an unknown key reports failure
 * through the upload callback. Each test builds its own HttpCommon or QnUploadHelper, and the
 * intercepted lists record the codes each interceptor receives.
 */
package com.norlazo.dpzg.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norlazo.dpzg.AppTestBase;
import com.veldero.baselib.base.HttpCommon;
import com.veldero.baselib.base.ServerResult;
import com.veldero.baselib.base.ServerResultHeader;
import com.veldero.baselib.base.ServerResultInterceptor;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.uplode.QnUploadHelper;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.NetApiUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The error paths the jobs rest on: a bad token, a refused connection, a refused upload.
 */
public class NetworkErrorPathsTest extends AppTestBase {

    @Test
    public void badTokenGetsTheErrorCodeAndReachesTheInterceptor() {
        // Stores a token the server rejects, so getUserInfo sends it with its request.
        BaseConfigPreferences.getInstance(Global.getContext()).setUserToken("not-a-token");
        ServerResult<UserInfoBean> info = NetApiUtil.getUserInfo();
        assertFalse(info.isRequestSuccess());
        assertEquals(401, info.getResultCode());
        // On failure the result bean still exists but its data is null, and the error message is
        // still filled.
        assertNull(info.getResultBean().getData());
        assertNotNull(info.getCsResult().getResultMessage());

        final List<Integer> intercepted = new ArrayList<>();
        HttpCommon common = new HttpCommon(ApiUrlManager.SHOP_STATISTICS, new ServerResultInterceptor() {
            @Override
            public void onIntercept(String msg, int code) {
                intercepted.add(code);
            }
        });
        // The bad token is passed directly in the header map, independent of the stored
        // preference.
        ServerResultHeader header = common.getResponseAsCsResultGet(
                Collections.singletonMap("Authorization", "not-a-token"), null);
        assertEquals(401, header.getResultCode());
        assertEquals(Collections.singletonList(401), intercepted);
        // a success answer is not intercepted
        common.getResponseAsCsResultGet(Collections.singletonMap("Authorization", loginAs(PHONE_SHOP)), null);
        // Only the 401 from the first call was recorded, so the interceptor fires on the error
        // code alone.
        assertEquals(1, intercepted.size());
    }

    @Test
    public void refusedConnectionGivesAnEmptyHeaderAndNoUpdate() throws Exception {
        String refused;
        // Port 0 makes the system pick a free port, and closing the socket at the end of the block
        // leaves a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            refused = "http://127.0.0.1:" + socket.getLocalPort();
        }
        final List<Integer> intercepted = new ArrayList<>();
        ServerResultHeader header = new HttpCommon(refused + "/api/v1/user/info", new ServerResultInterceptor() {
            @Override
            public void onIntercept(String msg, int code) {
                intercepted.add(code);
            }
        }).getResponseAsCsResultPost(Collections.singletonMap("Authorization", (String) null), "phone=1");
        // A refused connection still returns a non-null header, just with no message and no JSON.
        // Callers must therefore check those fields rather than the header itself.
        assertNotNull(header);
        assertNull(header.getResultMessage());
        assertNull(header.getResponseJson());
        // A connection failure never reaches the interceptor, unlike a server error code.
        assertEquals(0, intercepted.size());

        // UPDATE_CONFIG is a static field, so it is restored in finally; later tests then get the
        // real address even if the assertion fails.
        String configUrl = ApiUrlManager.UPDATE_CONFIG;
        ApiUrlManager.UPDATE_CONFIG = refused + "/api/v1/config/android/version";
        try {
            assertNull(NetApiUtil.checkUpdateInfo2());
        } finally {
            ApiUrlManager.UPDATE_CONFIG = configUrl;
        }
    }

    @Test
    public void uploadWithAForeignTokenReportsPicErr() throws Exception {
        File picture = File.createTempFile("pic", ".jpg");
        // The file starts with the JPEG start marker 0xff 0xd8, followed by three filler bytes.
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // The upload token is an access key, a signature and a URL-safe Base64 policy joined by
        // colons. The key part here makes the server answer with a pic_err of "bad token".
        String policy = Base64.getUrlEncoder().encodeToString(
                "{\"scope\":\"dpzg\",\"deadline\":4102444800}".getBytes("UTF-8"));
        // Single-element arrays let the anonymous callback, which runs asynchronously, hand its
        // results to the test.
        final JSONObject[] failed = new JSONObject[1];
        final String[] failedPath = new String[1];
        QnUploadHelper helper = new QnUploadHelper();
        helper.setUpLoadFileSucessCallback(new QnUploadHelper.upLoadFileSucessCallback() {
            @Override
            public void uploadSucess(String path, JSONObject res) {
                throw new AssertionError("upload with a foreign token succeeded: " + res);
            }

            @Override
            public void upLoadFail(String path, JSONObject res) {
                failedPath[0] = path;
                failed[0] = res;
            }
        });
        helper.uploadFile(picture.getPath(), "someoneelse:sign:" + policy);
        // The upload is asynchronous, so the test waits until the failure callback has filled the
        // array.
        waitUntil(() -> failed[0] != null);
        assertEquals(picture.getPath(), failedPath[0]);
        assertEquals("bad token", failed[0].getString("pic_err"));
    }
}
