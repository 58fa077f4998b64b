/*
 * Checks the shop form's rules one case per test, each on a fresh account. The cases are a blank
 * shop name, a first creation without a shop, incomplete contact rows, and a camera logo followed
 * by the back button. Each test reads the result back from the server through shop(), or from the
 * intent the form starts. The camera test also drives the permission request before opening the
 * picture dialog.
 */
package com.norlazo.dpzg.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.MainActivity;
import com.norlazo.dpzg.ui.ShopManagerActivity;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.config.BaseConfig;
import com.veldero.corelib.widget.dialog.SelectPicDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The shop form's rules: required fields, first creation, dropped rows, camera logo and back. */
public class ShopManagerRulesTest extends ShopFormTestBase {

    @Test
    public void emptyNameShowsMessageAndPostsNothing() {
        loginWithShop("13655510002");
        ShopManagerActivity activity = openForm();
        ((EditText) activity.findViewById(R.id.activity_shop_manager_shopname_et)).setText(" ");
        submitAndWaitFor(activity, "请将信息填写完整后再点击确认！");
        // The name is unchanged on the server, so nothing was posted.
        assertEquals("蔬果小铺", shop().getName());
    }

    @Test
    public void firstCreationWithoutPhotoPostsDefaultLogoAndOpensMainActivity() {
        // Only logging in, with no shop, makes the form open for a first creation.
        loginAs("13655510003");
        ShopManagerActivity activity = openForm();
        // For a new account, row 0 has an empty name and the login phone already filled in.
        assertEquals("/13655510003", rowText(activity, 0));
        ShadowActivity.IntentForResult capture = choosePictureSource(activity, R.id.select_take_photo_tv);
        // A cancelled camera result leaves no picture chosen.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null); // no photo taken
        ((EditText) activity.findViewById(R.id.activity_shop_manager_shopname_et)).setText("新开小店");
        fillRow(activity, 0, "小明", "13655510003");
        submitAndWaitFor(activity, "操作成功");
        // A first creation finishes the form and opens MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfoBean.DataBean shop = shop();
        assertEquals("新开小店", shop.getName());
        // With no picture chosen, the posted logo is the default image.
        assertTrue(shop.getLogo().endsWith("/corelib_home_shop_default.png"));
    }

    @Test
    public void contactRowsMissingNameOrPhoneAreDropped() {
        loginWithShop("13655510004");
        ShopManagerActivity activity = openForm();
        // Three clicks on row 0's icon make five rows: the owner, 李四, then three new rows at 2 to
        // 4.
        for (int i = 0; i < 3; i++) clickRowIcon(activity, 0);
        fillRow(activity, 2, "只有名字", "");
        fillRow(activity, 3, "", "13700000003");
        fillRow(activity, 4, "赵四", "13700000004");
        // Row 2 lacks a phone and row 3 lacks a name, so both are dropped, and the contacts read
        // back as 李四, then 赵四.
        submitAndWaitFor(activity, "修改成功");
        UserInfoBean.DataBean shop = shop();
        assertEquals(2, shop.getDistributorContactVOSs().size());
        assertEquals("李四", shop.getDistributorContactVOSs().get(0).getContactName());
        assertEquals("13700000004", shop.getDistributorContactVOSs().get(1).getPhone());
        // No new picture was chosen, so the logo stays the one loginWithShop posted.
        assertEquals(api().baseUrl() + "/qiniu.storefront.example/images.shop.example/logo-101.png", shop.getLogo());
    }

    @Test
    public void cameraLogoIsUploadedAndBackHandsNameAndLogoToMainActivity() throws Exception {
        loginWithShop("13655510005");
        ShopManagerActivity activity = openForm();
        // without the camera right the system asks first, and its answer opens the picture dialog
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.activity_shop_manager_icon_ll).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Answers the request with both results 0, which is PackageManager.PERMISSION_GRANTED, and
        // that answer opens the picture dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectPicDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // With the camera granted again, the next logo click opens the dialog directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        waitUntil(() -> true);
        ShadowActivity.IntentForResult capture = choosePictureSource(activity, R.id.select_take_photo_tv);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output is a content URI under the app's FileProvider authority, naming a
        // photo_shop_ file in the photo folder.
        assertEquals("com.norlazo.dpzg.fileprovider", output.getAuthority());
        assertTrue(output.getPath(), output.getPath().startsWith("/photo/photo_shop_"));
        // The URI's last segment names the file in MAIN_PHOTO_BASE_DIR, and writing the JPEG there
        // plays the camera's part.
        File photo = new File(BaseConfig.MAIN_PHOTO_BASE_DIR, output.getLastPathSegment());
        writeJpeg(photo, 40, 30);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // A 90-degree orientation on a 40 by 30 picture means the upright image is 30 wide, which
        // the wait below checks.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The result carries no data, so the form reads the file it named in the capture intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // shown upright: turned by the photo's EXIF orientation
        ImageView logo = activity.findViewById(R.id.activity_shop_manager_icon_iv);
        waitUntil(() -> logo.getDrawable() != null && logo.getDrawable().getIntrinsicWidth() == 30);

        ((EditText) activity.findViewById(R.id.activity_shop_manager_shopname_et)).setText("街口小铺");
        submitAndWaitFor(activity, "修改成功");
        String uploaded = shop().getLogo();
        assertTrue(uploaded, uploaded.startsWith(api().baseUrl() + "/qiniu.storefront.example/"));

        // Back after saving passes the current name and the uploaded logo address to MainActivity
        // as extras, then closes the form.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("街口小铺", back.getStringExtra("shopNameStr"));
        assertEquals(uploaded, back.getStringExtra("shopLogoStr"));
        assertTrue(activity.isFinishing());
    }
}
