/*
 * Walks a new phone number through the app's NetApiUtil calls in order. Logging in registers the
 * number, then a shop is created. A picture is uploaded with the token from the storage settings
 * and fetched back from the settings' domain plus the returned key. Finally a goods record that
 * references that URL is created and read back. Each step builds on the one before: the settings
 * come from the logged-in session, and the detail is looked up by the id the create call returns.
 */
package com.norlazo.dpzg.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlazo.dpzg.AppTestBase;
import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.bean.DataIntBean;
import com.veldero.corelib.bean.GoodsBean;
import com.veldero.corelib.bean.QiniuSettingBean;
import com.veldero.corelib.uplode.QnUploadHelper;
import com.veldero.corelib.util.NetApiUtil;
import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * A new user through the app's own network layer: code login (registers), shop creation, a
 * picture upload whose URL serves the file, a goods create and its detail.
 */
public class NewUserHappyPathTest extends AppTestBase {

    @Test
    public void newUserCreatesShopUploadsPictureAndCreatesGoods() throws Exception {
        String phone = "13512345678";
        loginAs(phone); // code login through NetApiUtil, registering the phone
        // The shop is posted with a null logo and an empty contact array.
        assertTrue(NetApiUtil.postShopManger(0, null, "新店", "小明", phone, "", "", new JsonArray()).isRequestSuccess());

        // The storage settings supply both the upload token and the domain that later serves the
        // file.
        QiniuSettingBean.DataBean qiniu = NetApiUtil.getQiniuSetting().getResultBean().getData();
        File picture = File.createTempFile("goods", ".jpg");
        byte[] content = {(byte) 0xff, (byte) 0xd8, 7, 7, 7};
        Files.write(picture.toPath(), content);
        final JSONObject[] uploaded = new JSONObject[1];
        QnUploadHelper helper = new QnUploadHelper();
        helper.setUpLoadFileSucessCallback(new QnUploadHelper.upLoadFileSucessCallback() {
            @Override
            public void uploadSucess(String path, JSONObject res) {
                uploaded[0] = res;
            }

            @Override
            public void upLoadFail(String path, JSONObject res) {
                throw new AssertionError("upload failed: " + res);
            }
        });
        helper.uploadFile(picture.getPath(), qiniu.getToken());
        waitUntil(() -> uploaded[0] != null);
        // The public address is the domain joined directly to the returned key, with no separator
        // added here.
        String url = qiniu.getDomain() + uploaded[0].getString("key");
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            // Reads byte by byte until read returns -1; the served body must equal the five bytes
            // written.
            for (int b; (b = in.read()) >= 0; ) served.write(b);
            assertArrayEquals(content, served.toByteArray());
        }

        JSONObject goods = new JSONObject().put("name", "青菜").put("brandName", "本地").put("pics", new JSONArray().put(url));
        ServerResult<DataIntBean> created = NetApiUtil.postCreateGoods(goods.toString(), false);
        assertTrue(created.isRequestSuccess());
        // The data of the create result is the new goods id, which the detail call takes.
        GoodsBean detail = NetApiUtil.getGoodsDetail(created.getResultBean().getData()).getResultBean().getData();
        assertEquals("青菜", detail.getName());
        assertEquals(url, detail.getPics().get(0));
    }
}
