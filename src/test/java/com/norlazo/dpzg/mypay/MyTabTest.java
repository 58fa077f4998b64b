/*
 * Checks the My tab of MainActivity: its version text, the zero-sale and need-login switches, and
 * the rows that open web pages or the login screen. It also covers cache clearing, logout, and
 * what happens when server answers arrive after the activity is gone. openMyTab logs in, builds
 * the activity, switches to the My tab and keeps the activity in the main field, which tap and the
 * tests use afterwards. tap idles the main looper before each click and returns the intent the
 * click started.
 */
package com.norlazo.dpzg.mypay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.CommonWebViewActivity;
import com.norlazo.dpzg.ui.LoginActivity;
import com.norlazo.dpzg.ui.MainActivity;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.widget.SlideButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The My tab, the switch rules it rests on, and answers that come after the screen. */
public class MyTabTest extends AppTestBase {
    /**
     * Set by openMyTab, or directly by the last test; tap reads it.
     */
    private MainActivity main;

    private View openMyTab(String phone) {
        loginAs(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.app_bottombar_ll3).performClick();
        // bound before the looper runs again, so no user-info answer can find the views unset
        assertNotNull(main.findViewById(R.id.my_setting_version_tv));
        // Returned for the tests that check whether the zero-sale row is shown.
        return main.findViewById(R.id.my_setting_zerosale_rl);
    }

    private Intent tap(int id) {
        shadowOf(main.getMainLooper()).idle(); // ButterKnife lets the next click through
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String page(Intent intent) {
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the title of the web page the intent opens, after checking it targets
        // CommonWebViewActivity.
        return intent.getBundleExtra(CommonWebViewActivity.KEY_BUNDLE).getString(CommonWebViewActivity.KEY_TITLE);
    }

    private static boolean on(SlideButton button) {
        // The switch's private checked state, which changes on the tap itself, before any server
        // answer.
        return ReflectionHelpers.getField(button, "checked");
    }

    @Test
    public void myTabSwitchesPagesCacheCancellationAndLogout() {
        openMyTab(PHONE_SHOP);
        // The installed versionName shown with a V in front.
        assertEquals("V1.0.0", ((TextView) main.findViewById(R.id.my_setting_version_tv)).getText().toString());

        SlideButton zeroSale = main.findViewById(R.id.my_setting_zerosale_tv);
        zeroSale.performClick(); // shop 101 has zeroSaleFlag 1 (off): a tap turns it on, flag 0
        // Waiting for the switch to be enabled again marks the end of its request before the
        // stored user info is read.
        waitUntil(zeroSale::isEnabled);
        assertEquals(0, NetApiUtil.getUserInfo().getResultBean().getData().getZeroSaleFlag());

        main.findViewById(R.id.my_setting_need_login_sb).performClick();
        // Turning the switch on is saved in the config preferences.
        waitUntil(() -> BaseConfigPreferences.getInstance(Global.getContext()).isNeedLogin());

        assertEquals("我的红包", page(tap(R.id.my_setting_redpackage_rl)));
        assertEquals("密码设置", page(tap(R.id.my_setting_password_rl)));
        Intent address = tap(R.id.my_setting_address_rl);
        assertEquals("地址管理", page(address));
        // The address page also carries the add-address label as its extra action.
        assertEquals("添加地址", address.getBundleExtra(CommonWebViewActivity.KEY_BUNDLE).getString(CommonWebViewActivity.KEY_MORE_STR));
        assertEquals("用户注册协议和隐私政策", page(tap(R.id.my_setting_agreement_rl)));

        // A cookie is set first so the clearing can be seen; the cache row asks for confirmation,
        // and only the positive button clears.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        tap(R.id.my_setting_cache_rl);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the clearing is done before the cookie check.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(CookieManager.getInstance().hasCookies());

        Intent cancel = tap(R.id.my_account_cancellation);
        assertEquals(LoginActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancellation row opens login with the CANCELLATION flag set.
        assertTrue(cancel.getBooleanExtra(LoginActivity.CANCELLATION, false));

        // An alias is set by hand so the logout can be seen to clear it.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, "101");
        // Logout opens login, clears the push alias and the stored token, and finishes the
        // activity.
        assertEquals(LoginActivity.class.getName(), tap(R.id.my_setting_logout_tv).getComponent().getClassName());
        assertNull(JPushInterface.getAlias());
        assertEquals("", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
        assertTrue(main.isFinishing());
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void erpShopHidesZeroSaleRow() {
        View zeroSaleRow = openMyTab(PHONE_ERP);
        // The row is hidden only once the ERP shop's user info has arrived, hence the wait.
        waitUntil(() -> zeroSaleRow.getVisibility() == View.GONE);
    }

    @Test
    public void refusedNeedLoginSwitchFlipsBackAndKeepsSetting() {
        // This phone's need-login change is refused: the switch turns on at the tap, flips back
        // once the answer comes, and the setting stays off.
        openMyTab(PHONE_NO_NEED_LOGIN);
        SlideButton needLogin = main.findViewById(R.id.my_setting_need_login_sb);
        needLogin.performClick();
        assertTrue(on(needLogin));
        waitUntil(() -> !on(needLogin));
        assertFalse(BaseConfigPreferences.getInstance(Global.getContext()).isNeedLogin());
    }

    @Test
    public void answersArrivingAfterTheScreenIsGoneCrashNothing() {
        loginAs(PHONE_NO_NEED_LOGIN);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of ending the run; the old
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            synchronized (api()) { // the stand-in answers nothing until the screen is gone
                // The home, My tab and both switch requests are started, and the activity
                // destroyed, all inside the synchronized block.
                ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
                main = controller.get();
                main.findViewById(R.id.app_bottombar_ll3).performClick();
                main.findViewById(R.id.my_setting_zerosale_tv).performClick();
                main.findViewById(R.id.my_setting_need_login_sb).performClick();
                controller.pause().stop().destroy();
            }
            // After the lock is released, background work finishes and the main looper then runs
            // the late callbacks.
            finishBackgroundWork();
            shadowOf(main.getMainLooper()).idle(); // home, my, zero-sale and need-login answers
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing the text "[]" checks the list is empty and prints every crash when it is not.
        assertEquals("[]", crashes.toString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty()); // no update dialog over the gone screen
    }
}
