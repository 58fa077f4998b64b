/*
 * Runs the shop form end to end with the ShopFormTestBase helpers. It creates an account with a
 * shop, opens the form, and checks the loaded fields and the two contact rows. It then changes
 * rows, delivers an album pick, renames and submits. Finally it reads the shop back through
 * getUserInfo and fetches its logo address to check the uploaded bytes.
 */
package com.norlazo.dpzg.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.ShopManagerActivity;
import com.veldero.corelib.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * The shop form loads the stand-in's shop, rows are added and removed, an album picture shows
 * and is uploaded to the stand-in on submit, then the shop is posted and reads back the same.
 */
public class ShopManagerJobTest extends ShopFormTestBase {

    @Test
    public void formLoadsEditsRowsUploadsAlbumLogoAndPostsShop() throws Exception {
        // Each test uses its own phone number, so tests never share an account.
        String phone = "13655510001";
        loginWithShop(phone);
        ShopManagerActivity activity = openForm();
        assertEquals("蔬果小铺", text(activity, R.id.activity_shop_manager_shopname_et));
        assertEquals("新鲜蔬果", text(activity, R.id.activity_shop_manager_introduce_et));
        assertEquals("周日休息", text(activity, R.id.activity_shop_manager_notice_et));
        assertEquals(2, rows(activity).getChildCount());
        assertEquals("张三/" + phone, rowText(activity, 0));
        assertEquals("李四/13900000001", rowText(activity, 1));
        ImageView logo = activity.findViewById(R.id.activity_shop_manager_icon_iv);
        // The logo loads after the text fields, and the first drawable is kept to prove the album
        // pick replaces it.
        waitUntil(() -> logo.getDrawable() != null);
        Drawable loaded = logo.getDrawable();

        // Two clicks on row 0 take the rows from 2 to 4, and a click on row 3 removes it, leaving
        // row 2 as the new empty row filled below.
        clickRowIcon(activity, 0);
        clickRowIcon(activity, 0);
        assertEquals(4, rows(activity).getChildCount());
        clickRowIcon(activity, 3);
        assertEquals(3, rows(activity).getChildCount());
        fillRow(activity, 2, "王二", "13700000002");

        ShadowActivity.IntentForResult pick = choosePictureSource(activity, R.id.select_album_tv);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "album.jpg");
        writeJpeg(picture, 64, 48);
        // Delivers a file URI as the result of the pick intent, the way the album would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(logo.getDrawable() != loaded);
        // The shown bitmap keeps the picture's 64-pixel width.
        assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

        ((EditText) activity.findViewById(R.id.activity_shop_manager_shopname_et)).setText("蔬果小铺二店");
        submitAndWaitFor(activity, "修改成功");

        UserInfoBean.DataBean shop = shop();
        assertEquals("蔬果小铺二店", shop.getName());
        assertEquals("新鲜蔬果", shop.getIntroduction());
        // Row 0 holds the owner's name and phone, so the contacts read back from rows 1 and 2: 李四,
        // then 王二.
        assertEquals(2, shop.getDistributorContactVOSs().size());
        assertEquals("王二", shop.getDistributorContactVOSs().get(1).getContactName());
        // The logo is passed as the assertion message, so a failure shows the address.
        assertTrue(shop.getLogo(), shop.getLogo().startsWith(api().baseUrl() + "/qiniu.storefront.example/"));
        try (InputStream in = new URL(shop.getLogo()).openStream()) {
            // The address serves the uploaded JPEG, which starts with the marker 0xff 0xd8.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }
    }
}
