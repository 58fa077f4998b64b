/*
 * Drives the login screens from the manifest's launcher intent against the API server that
 * AppTestBase starts: the agreement dialog, code login, password login, forgotten password,
 * account cancellation, the rules that enable the buttons, and the error messages. Helpers type
 * into fields, click only enabled views and then run the main looper, and wait on the application
 * shadow for the next started activity. SMS codes are read from api().smsCode. Tests that need a
 * fresh account use their own 139... phone, which the server registers on its first code login.
 */
package com.norlazo.dpzg.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.ForgetPasswordActivity;
import com.norlazo.dpzg.ui.LoginActivity;
import com.norlazo.dpzg.ui.MainActivity;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.NetApiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, code login, password login, forgotten password and account cancellation, run
 * from the launcher activity against the API stand-in.
 */
public class LoginFlowsTest extends AppTestBase {

    /** Starts the manifest's launcher activity; with agree, closes the agreement dialog. */
    private static LoginActivity launch(boolean agree) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails the test if the manifest's launcher is not LoginActivity.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // After setup the agreement dialog is the latest dialog; agreeing closes it so the form
        // can be used.
        if (agree) ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick calls the listener even on a disabled view, so the check keeps a test from
        // pressing a button a user could not.
        assertTrue("enabled: " + view, view.isEnabled());
        view.performClick();
        advance(0); // ButterKnife's debouncing takes the next click only after the looper ran
    }

    private static Intent nextStarted() {
        // Takes the intent off the queue, so each started activity is seen once; null when nothing
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitForStart(Class<?> screen) {
        // A one-slot array lets the lambda keep the intent it polled, as a lambda cannot assign a
        // local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static BaseConfigPreferences prefs() {
        return BaseConfigPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Requests an SMS code on the screen and waits for the countdown. */
    private static void requestCode(Activity activity, int codeButton) {
        click(activity, codeButton);
        // "59S" is the countdown's first tick; the button stays unclickable while it runs.
        waitUntil(() -> "59S".equals(text(activity, codeButton)));
        assertFalse(activity.findViewById(codeButton).isClickable());
    }

    /** Code login on a fresh launch: the code the stand-in sent, plus suffix, then submit. */
    private static LoginActivity codeLogin(String phone, String suffix) {
        LoginActivity activity = launch(true);
        type(activity, R.id.login_login_phone_et, phone);
        requestCode(activity, R.id.login_login_identify_code_tv);
        // A suffix makes the code wrong on purpose; "0" appended to the sent code gives a code the
        // server refuses.
        type(activity, R.id.login_login_identify_et, api().smsCode(phone) + suffix);
        click(activity, R.id.login_login_submit_tv);
        return activity;
    }

    /** Password login of the seeded shop account from the code tab. */
    private static void passwordLogin(LoginActivity activity, String password) {
        // Switches the form from the code tab to the password tab.
        click(activity, R.id.login_login_password_tv);
        type(activity, R.id.login_login_phone_et, PHONE_SHOP);
        type(activity, R.id.login_login_identify_password_et, password);
        click(activity, R.id.login_login_submit_tv);
    }

    @Test
    public void job1_agreementDialogOverLoginScreen() {
        // Without agree the dialog stays open; refusing it finishes the login activity.
        launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());

        LoginActivity refused = launch(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void job2_codeLoginStoresTokenAndOpensMain() {
        // A phone not in the seed data, so this code login also registers it.
        String phone = "13900000021";
        codeLogin(phone, "");
        waitForStart(MainActivity.class);
        assertNotNull(prefs().getUserToken());
        assertEquals(phone, prefs().getLoginAccount());
    }

    @Test
    public void job3_passwordLoginOpensMain() {
        passwordLogin(launch(true), PASSWORD);
        waitForStart(MainActivity.class);
        assertNotNull(prefs().getUserToken());
        assertEquals(PHONE_SHOP, prefs().getLoginAccount());
    }

    @Test
    public void job4_forgottenPasswordResetsAndLogsIn() {
        String phone = "13900000041";
        loginAs(phone); // registers the phone; the screen then starts logged out
        // An emptied token makes the screen start as logged out.
        prefs().setUserToken("");
        LoginActivity login = launch(true);
        click(login, R.id.login_login_password_tv);
        click(login, R.id.login_login_forget_password_tv);
        Intent intent = waitForStart(ForgetPasswordActivity.class);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        // The forgotten-password screen is filled with the account that loginAs stored.
        assertEquals(phone, text(activity, R.id.forget_pasword_phone_et));
        requestCode(activity, R.id.forget_pasword_identify_code_tv);
        type(activity, R.id.forget_pasword_identify_et, api().smsCode(phone));
        click(activity, R.id.forget_pasword_submit_tv);
        // A correct code moves the screen to its reset step, whose title then changes; the submit
        // stays disabled while the two new passwords differ.
        waitUntil(() -> "重置密码".equals(text(activity, R.id.forget_pasword_title_tv)));
        type(activity, R.id.forget_pasword_newpwd_et, "abc123");
        type(activity, R.id.forget_pasword_newpwd2_et, "abc124");
        assertFalse(activity.findViewById(R.id.forget_pasword_submit_tv).isEnabled());
        type(activity, R.id.forget_pasword_newpwd2_et, "abc123");
        click(activity, R.id.forget_pasword_submit_tv);
        waitForStart(MainActivity.class);
        assertFalse(prefs().getUserToken().isEmpty());
        // The new password now logs in and the old one no longer does.
        assertTrue(NetApiUtil.postLoginWithPassword(phone, "abc123").isRequestSuccess());
        assertFalse(NetApiUtil.postLoginWithPassword(phone, PASSWORD).isRequestSuccess());
    }

    @Test
    public void job5_cancellationClearsPreferencesAndRestartsLogin() {
        String phone = "13900000051";
        loginAs(phone);
        // As the My tab's 注销账号 starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.CANCELLATION, true);
        // With the cancellation extra no agreement dialog is shown, the submit reads "注销" and the
        // phone field cannot take focus.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("注销", text(activity, R.id.login_login_submit_tv));
        assertFalse(activity.findViewById(R.id.login_login_phone_et).isFocusable());
        requestCode(activity, R.id.login_login_identify_code_tv);
        type(activity, R.id.login_login_identify_et, api().smsCode(phone));
        click(activity, R.id.login_login_submit_tv);
        // Cancelling restarts LoginActivity without the extra and clears the stored token and
        // account to null.
        Intent restart = waitForStart(LoginActivity.class);
        assertFalse(restart.getBooleanExtra(LoginActivity.CANCELLATION, false));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getUserToken());
        assertNull(prefs().getLoginAccount());
    }

    @Test
    public void enableRules_codeButtonAt11Chars_submitForPhoneAndPasswordOf6() {
        LoginActivity activity = launch(true);
        View codeButton = activity.findViewById(R.id.login_login_identify_code_tv);
        View submit = activity.findViewById(R.id.login_login_submit_tv);
        // The code button needs exactly 11 characters: 10 and 12 leave it disabled, 11 enables it;
        // the submit also needs a non-empty code.
        type(activity, R.id.login_login_phone_et, "1390000007");
        assertFalse(codeButton.isEnabled());
        type(activity, R.id.login_login_phone_et, "139000000712");
        assertFalse(codeButton.isEnabled());
        type(activity, R.id.login_login_phone_et, "13900000071");
        assertTrue(codeButton.isEnabled());
        assertFalse(submit.isEnabled());
        type(activity, R.id.login_login_identify_et, "1");
        assertTrue(submit.isEnabled());

        click(activity, R.id.login_login_password_tv);
        // On the password tab the submit needs at least 6 characters of password (5 keeps it
        // disabled, 6 enables it) and still an 11-character phone.
        type(activity, R.id.login_login_identify_password_et, "12345");
        assertFalse(submit.isEnabled());
        type(activity, R.id.login_login_identify_password_et, "123456");
        assertTrue(submit.isEnabled());
        type(activity, R.id.login_login_phone_et, "1390000007");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void errorPaths_wrongCodeClearsField_wrongPasswordShowsServerMessage() {
        // The trailing "0" makes the code wrong; the error toast comes from the server's answer
        // and the code field is cleared.
        LoginActivity activity = codeLogin("13900000081", "0");
        waitUntil(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.login_login_identify_et));
        // The countdown ends with the label back and the button clickable again.
        advance(60000);
        assertEquals("获取短信验证码", text(activity, R.id.login_login_identify_code_tv));
        assertTrue(activity.findViewById(R.id.login_login_identify_code_tv).isClickable());

        passwordLogin(activity, "654321");
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password starts no activity and stores no token.
        assertNull(nextStarted());
        assertNull(prefs().getUserToken());
    }
}
