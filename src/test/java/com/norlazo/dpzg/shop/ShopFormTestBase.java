/*
 * Shared setup and helpers for the shop form tests. Before each test it mounts external storage,
 * clears FileProvider's cached roots and grants camera and storage permissions. The static helpers
 * log in and create a shop, open ShopManagerActivity once its progress overlay is gone, read, fill
 * and click contact rows, submit, and pick a logo source. Tests call loginWithShop or loginAs
 * before openForm, because the form loads the logged-in account's shop when it starts.
 */
package com.norlazo.dpzg.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.ShopManagerActivity;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.config.BaseConfig;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.NetApiUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

/** Opens the shop form against the API stand-in; each test uses its own new account. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ShopFormTestBase extends AppTestBase {

    /**
     * BaseConfig keeps the external storage folder of the first test that loaded it, and
     * FileProvider caches its roots: point both at that one folder.
     */
    @Before
    public void storage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The parent of BASE_DIR becomes the external storage root, so the paths BaseConfig
        // computed fall under the mounted folder.
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseConfig.BASE_DIR).getParentFile().toPath());
        // sCache is FileProvider's private static cache; clearing it by reflection makes the
        // provider rebuild its roots from the storage set above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Granting these up front lets the picture dialog open without a permission request; a
        // test that wants the request denies the camera again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs phone in and gives it a shop like the seeded one, with one extra contact. */
    static void loginWithShop(String phone) {
        loginAs(phone);
        JsonObject contact = new JsonObject();
        contact.addProperty("contactName", "李四");
        contact.addProperty("phone", "13900000001");
        JsonArray contacts = new JsonArray();
        contacts.add(contact);
        assertTrue(NetApiUtil.postShopManger(0, api().baseUrl() + "/qiniu.storefront.example/images.shop.example/logo-101.png", "蔬果小铺",
                "张三", phone, "周日休息", "新鲜蔬果", contacts).isRequestSuccess());
        // Takes the account's id from getUserInfo after the shop post and stores it as the app
        // user id.
        BaseConfigPreferences.getInstance(Global.getContext()).setAppUserId(shop().getId());
    }

    static UserInfoBean.DataBean shop() {
        return NetApiUtil.getUserInfo().getResultBean().getData();
    }

    static ShopManagerActivity openForm() {
        ShopManagerActivity activity = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        // The form loads the shop asynchronously, and the progress layout turning GONE marks the
        // end of loading. Fields read before that would still be empty.
        waitUntil(() -> activity.findViewById(R.id.activity_progressbar_rl).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Contact rows are this layout's children, starting with the owner's row at index 0.
     */
    static LinearLayout rows(Activity activity) {
        return activity.findViewById(R.id.simple_user_info_view_ll);
    }

    /**
     * Row 0's icon adds a row, while other rows' icons remove their own row. For example, two
     * clicks on row 0 take two rows to four, and a click on row 3 takes them back to three.
     */
    static void clickRowIcon(Activity activity, int row) {
        rows(activity).getChildAt(row).findViewById(R.id.simple_user_info_add_reduce_iv).performClick();
        // Idling applies the row change before the caller counts the children.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void fillRow(Activity activity, int row, String name, String phone) {
        View view = rows(activity).getChildAt(row);
        ((EditText) view.findViewById(R.id.simple_user_info_name_et)).setText(name);
        ((EditText) view.findViewById(R.id.simple_user_info_phone_et)).setText(phone);
    }

    /**
     * Joins name and phone with a slash, for example "张三/13655510001"; an empty name gives "/"
     * followed by the phone.
     */
    static String rowText(Activity activity, int row) {
        View view = rows(activity).getChildAt(row);
        return text(view, R.id.simple_user_info_name_et) + "/" + text(view, R.id.simple_user_info_phone_et);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Submits and waits for the screen's answer toast. */
    static void submitAndWaitFor(Activity activity, String toast) {
        // Resetting first means a toast from before the click cannot satisfy the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.activity_shop_manager_submit).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the picture dialog from the logo row and chooses one of its buttons. */
    static ShadowActivity.IntentForResult choosePictureSource(ShopManagerActivity activity, int buttonId) {
        // Clicking the logo row opens the picture dialog, and idling lets it show before its
        // button is looked up.
        activity.findViewById(R.id.activity_shop_manager_icon_ll).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Returns the intent the chosen button started for a result, so the caller can feed a
        // result back to it.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static void writeJpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Paints the left half in the graphics' default colour, so the picture is not a single
        // flat colour.
        image.getGraphics().fillRect(0, 0, width / 2, height);
        // ImageIO.write returns false when no writer exists for the format, and the assertion
        // turns that into a failure.
        assertTrue(ImageIO.write(image, "jpg", file));
    }
}
