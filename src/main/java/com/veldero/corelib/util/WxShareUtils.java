package com.veldero.corelib.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through its open SDK. Each share returns the SDK's answer: false when WeChat
 * is not installed or refuses the request.
 */
public class WxShareUtils {

    /**
     * JPEG bytes of bmp, the quality lowered step by step until they fit in maxBytes (or the
     * lowest step is reached).
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Sends bitmap as an image message with thumbData as its thumbnail. scene 0 is a chat, 1 the
     * moments. flag tells a shop (0) from a goods (1) share and goes into the transaction id.
     */
    public static boolean sharePicture(Context context, String appId, int flag, Bitmap bitmap, byte[] thumbData, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumbData;
        return send(context, appId, "img" + flag, msg,
                scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Sends a web page (title, url, thumbnail thumbData). scene 1 is a chat, 2 the moments. flag as
     * in sharePicture; bitmap is the picture the thumbnail was made from.
     */
    public static boolean shareCircle(Context context, String appId, int flag, Bitmap bitmap, byte[] thumbData, String title, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.thumbData = thumbData;
        return send(context, appId, "webpage" + flag, msg,
                scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    private static boolean send(Context context, String appId, String type, WXMediaMessage msg, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        boolean sent = api.sendReq(req);
        LogUtils.e("WxShareUtils", type + (scene == SendMessageToWX.Req.WXSceneTimeline ? " to moments" : " to chat") + " sent: " + sent);
        return sent;
    }
}
