/*
 * Drives a phone-number login screen with three modes: SMS-code login, password login, and an
 * account-cancellation flow. Cancellation mode is chosen when the launching intent carries
 * CANCELLATION=true, and it reuses the phone and code fields. onCreate binds the views and
 * prefills the saved account; outside cancellation mode it also shows an agreement dialog, and
 * refusing that dialog closes the screen. Each edit in the three input fields re-runs
 * onTextChanged, which enables the code and submit buttons from the phone length and the active
 * mode's second field. Every network request runs on a ThreadUtil worker and returns its result
 * through runOnUiThread. A successful login stores the token and account in BaseConfigPreferences
 * and restarts the task at MainActivity.
 */
package com.norlazo.dpzg.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.bean.BaseBean;
import com.veldero.corelib.bean.UserLoginBean;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.TelephoneUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.widget.CountDownTextView;
import com.veldero.corelib.widget.LWebView;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.util.IntentUtil;

/**
 * Registers itself as the TextWatcher of all three input fields, so a keystroke in any of them
 * recomputes the button states through onTextChanged.
 */
public class LoginActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.login_login_phone_tv)
    TextView loginPhoneTv;
    @BindView(R.id.login_login_phone_et)
    EditText loginPhoneEt;
    @BindView(R.id.login_login_phone_clear)
    ImageView loginPhoneClear;
    @BindView(R.id.login_login_identify_tv)
    TextView loginIdentifyTv;
    @BindView(R.id.login_login_identify_et)
    EditText loginIdentifyEt;
    @BindView(R.id.login_login_identify_password_et)
    EditText loginIdentifyPasswordEt;
    @BindView(R.id.login_login_identify_code_tv)
    CountDownTextView loginIdentifyCodeTv;
    @BindView(R.id.login_login_password_tv)
    TextView loginLoginPasswordTv;
    @BindView(R.id.login_login_submit_tv)
    TextView loginLoginSubmitTv;
    @BindView(R.id.login_login_forget_password_tv)
    TextView LoginForgetPasswordTv;
    @BindView(R.id.login_loading_rl)
    RelativeLayout loadingRl;
    @BindView(R.id.login_agreement_ll)
    LinearLayout loginAgreementLl;
    @BindView(R.id.login_login_agreement_tv)
    TextView loginAgreementTv;

    /**
     * Flipped only by the password toggle; it decides which second field is shown, which field
     * onTextChanged validates, and which login request submit sends.
     */
    private boolean passwordModel = false;//false表示验证码登录
    /**
     * Read once from the intent extra in onCreate and not changed afterwards; when true, submit
     * sends a cancellation request instead of a login.
     */
    private boolean cancellationModel = false;//false表示普通登录
    /**
     * Intent extra key; a caller puts true under it to open this screen in cancellation mode, and
     * a missing extra means normal login.
     */
    public final static String CANCELLATION = "CANCELLATION";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        LoginForgetPasswordTv.setVisibility(View.GONE);
        loginPhoneClear.setVisibility(View.GONE);
        // Waits for the first layout pass because getWidth() returns 0 before the view is
        // measured; the listener removes itself first, so the width is copied only once.
        loginPhoneTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loginPhoneTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = loginPhoneTv.getWidth();
                // The cast requires loginIdentifyTv to sit inside a LinearLayout. Copying the
                // width aligns both labels: for example, a phone label measured at 120px makes the
                // code label 120px wide, with its text centered.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginIdentifyTv.getLayoutParams();
                layoutParams.width = width;
                loginIdentifyTv.setLayoutParams(layoutParams);
                loginIdentifyTv.setGravity(Gravity.CENTER);
            }
        });
        loginPhoneEt.addTextChangedListener(this);
        loginIdentifyEt.addTextChangedListener(this);
        loginIdentifyPasswordEt.addTextChangedListener(this);
        // The code button starts disabled and in the grey color until onTextChanged sees an
        // 11-character phone number.
        loginIdentifyCodeTv.setEnabled(false);
        loginIdentifyCodeTv.setTextColor(Color.parseColor("#bbbbbb"));
        String loginAccount = BaseConfigPreferences.getInstance(getApplicationContext())
                .getLoginAccount();
        // The TextWatcher is already registered, so setText here triggers onTextChanged; a saved
        // 11-character account therefore enables the code button right away.
        if (!TextUtils.isEmpty(loginAccount)) {
            loginPhoneEt.setText(loginAccount);
        }
        // Read after the prefill, so the onTextChanged call caused by setText ran with
        // cancellationModel still false and may have shown the clear icon; the branch below hides
        // it again.
        cancellationModel = getIntent().getBooleanExtra(CANCELLATION, false);
        //注销模式
        if (cancellationModel) {
            // Cancellation mode relabels submit and hides the password toggle, so passwordModel
            // stays false and only the SMS code field is used.
            loginLoginSubmitTv.setText("注销");
            loginLoginPasswordTv.setVisibility(View.GONE);
            loginAgreementLl.setVisibility(View.GONE);
            loginPhoneClear.setVisibility(View.GONE);
            // The phone field cannot gain focus here, so the cancellation request uses the number
            // that was prefilled from the saved account.
            loginPhoneEt.setFocusable(false);
        }

        if (!cancellationModel) {
            agreementDialog();
        }
    }

    /**
     * Single handler for six clickable views; the view binding routes their clicks here, and the
     * switch dispatches on the view id.
     */
    @OnClick({R.id.login_login_agreement_tv, R.id.login_login_forget_password_tv,
            R.id.login_login_identify_code_tv, R.id.login_login_password_tv, R.id.login_login_phone_clear
            , R.id.login_login_submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_login_agreement_tv:
                // Opens the same agreement URL that the startup dialog loads, this time in the
                // separate web screen.
                IntentUtil.JumpToWebActivity(this, ApiUrlManager.WEB_USER_AGREEMENT, null,
                        "用户注册协议和隐私政策", null, null, 0);
                break;
            case R.id.login_login_forget_password_tv:
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));

                break;
            case R.id.login_login_identify_code_tv:
                // Nothing is sent for an empty phone field; in normal use the button is enabled
                // only once onTextChanged sees 11 characters.
                String phoneStr = loginPhoneEt.getText().toString();
                if (!TextUtils.isEmpty(phoneStr)) {
                    // The request blocks, so it runs on a ThreadUtil worker, and only the UI
                    // update is posted back with runOnUiThread.
                    ThreadUtil.executeMore(new Runnable() {
                        @Override
                        public void run() {
                            ServerResult<BaseBean> baseBeanServerResult = NetApiUtil.postLoginCode(phoneStr);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a successful request with a non-null body starts the
                                    // 60-second countdown; otherwise the server's result message
                                    // is shown as a toast.
                                    if (baseBeanServerResult != null && baseBeanServerResult.isRequestSuccess() &
                                            baseBeanServerResult.getResultBean() != null) {
                                        setCountDownTime(60);
                                    } else {
                                        MessageUtils.show(getApplicationContext(),
                                                baseBeanServerResult.getCsResult().getResultMessage());
                                    }
                                }
                            });

                        }
                    });
                }
                break;
            case R.id.login_login_password_tv:
                // Each tap flips between password and code login, then swaps the labels, the
                // visible input field, the forgot-password link and the submit text to match.
                passwordModel = !passwordModel;
                if (passwordModel) {
                    loginLoginPasswordTv.setText(getString(R.string.app_login_validate_code_login));
                    loginIdentifyTv.setText(getString(R.string.app_login_password_tip));
                    LoginForgetPasswordTv.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the code button's space in its row, so the
                    // row does not reflow when switching modes.
                    loginIdentifyCodeTv.setVisibility(View.INVISIBLE);
                    loginIdentifyPasswordEt.setVisibility(View.VISIBLE);
                    loginIdentifyEt.setVisibility(View.GONE);
                    loginLoginSubmitTv.setText("登录");
                } else {
                    loginLoginPasswordTv.setText(getString(R.string.app_login_password_login));
                    loginIdentifyTv.setText(getString(R.string.app_login_validate_code_tip));
                    LoginForgetPasswordTv.setVisibility(View.GONE);
                    loginIdentifyCodeTv.setVisibility(View.VISIBLE);
                    loginIdentifyPasswordEt.setVisibility(View.GONE);
                    loginIdentifyEt.setVisibility(View.VISIBLE);
                    loginLoginSubmitTv.setText("登录/注册");
                }
                onTextChanged(null, 0, 0, 0); // the buttons follow the fields of the new mode
                break;
            case R.id.login_login_phone_clear:
                // Clearing the text fires onTextChanged, which hides this icon again and disables
                // submit.
                loginPhoneEt.setText("");
                break;
            case R.id.login_login_submit_tv:
                // Connectivity is checked before the loading overlay appears; without a network,
                // only a toast is shown and nothing is sent.
                if (TelephoneUtil.isNetworkAvailable(getApplicationContext())) {
                    // The overlay stays up until the UI callback of whichever request is sent
                    // below hides it.
                    loadingRl.setVisibility(View.VISIBLE);
                    //注销逻辑
                    if (cancellationModel) {
                        ThreadUtil.executeMore(new Runnable() {
                            @Override
                            public void run() {
                                // Sends the phone number and the content of the SMS code field;
                                // the password field takes no part in cancellation.
                                ServerResult<BaseBean> baseBeanServerResult = NetApiUtil.
                                        postLogoutDistributor(loginPhoneEt.getText().toString(),
                                                loginIdentifyEt.getText().toString());
                                runOnUiThread(() -> {
                                    if (baseBeanServerResult != null && baseBeanServerResult.isRequestSuccess()
                                            && baseBeanServerResult.getResultBean() != null) {
                                        // A successful request with a body is not enough: the
                                        // result code must also be 200, and any other code shows
                                        // the body's own message.
                                        if (baseBeanServerResult.getResultCode() == 200) {
                                            MessageUtils.show(getApplicationContext(), "注销成功");
                                            // Stored preferences are wiped first; the screen is
                                            // then restarted with NEW_TASK|CLEAR_TASK, which drops
                                            // the whole existing back stack.
                                            BaseConfigPreferences.clear(LoginActivity.this);
                                            Intent loginIntent = new Intent(LoginActivity.this,
                                                    LoginActivity.class);
                                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            LoginActivity.this.startActivity(loginIntent);
                                        } else {
                                            MessageUtils.show(getApplicationContext(), baseBeanServerResult.getResultBean().getMsg());
                                        }
                                    } else {
                                        // A null server message falls back to a generic
                                        // network-error text; the same fallback is repeated in
                                        // password login.
                                        if (baseBeanServerResult.getCsResult().getResultMessage() == null) {
                                            MessageUtils.show(getApplicationContext(),
                                                    "网络错误或者请检查您的网络");
                                        } else {
                                            MessageUtils.show(getApplicationContext(),
                                                    baseBeanServerResult.getCsResult().getResultMessage());
                                        }
                                    }
                                    // The overlay is hidden on every outcome, after the toast or
                                    // the restart has been issued.
                                    loadingRl.setVisibility(View.GONE);
                                });
                            }
                        });
                        // Returns so that the login branches below are not also run for a
                        // cancellation.
                        return;
                    }
                    // Password login sends the password field, and code login sends the SMS code
                    // field, each together with the phone number.
                    if (passwordModel) {
                        ThreadUtil.executeMore(new Runnable() {
                            @Override
                            public void run() {
                                ServerResult<UserLoginBean> userLoginBeanServerResult =
                                        NetApiUtil.postLoginWithPassword(
                                                loginPhoneEt.getText().toString(),
                                                loginIdentifyPasswordEt.getText().toString());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (userLoginBeanServerResult != null
                                                && userLoginBeanServerResult.isRequestSuccess() &&
                                                userLoginBeanServerResult.getResultBean() != null) {
                                            // The body's data carries the user token; an empty
                                            // token leaves the user on this screen, with only the
                                            // overlay hidden.
                                            String userToken = userLoginBeanServerResult.getResultBean().getData();
                                            if (!TextUtils.isEmpty(userToken)) {
                                                // Token and account are saved before MainActivity
                                                // starts, so the saved account is what the next
                                                // onCreate prefills.
                                                BaseConfigPreferences.getInstance(getApplicationContext())
                                                        .setUserToken(userToken);
                                                BaseConfigPreferences.getInstance(getApplicationContext())
                                                        .setLoginAccount(loginPhoneEt.getText().toString());
                                                Intent intent = new Intent(getApplicationContext(),
                                                        MainActivity.class);
                                                // NEW_TASK|CLEAR_TASK removes every activity below,
                                                // so back cannot return here; finish() then ends
                                                // this instance.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            if (userLoginBeanServerResult.getCsResult().getResultMessage() == null) {
                                                MessageUtils.show(getApplicationContext(),
                                                        "网络错误或者请检查您的网络");
                                            } else {
                                                MessageUtils.show(getApplicationContext(),
                                                        userLoginBeanServerResult.getCsResult().getResultMessage());
                                            }
                                        }
                                        loadingRl.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    } else {
                        ThreadUtil.executeMore(new Runnable() {
                            @Override
                            public void run() {
                                // Same flow as password login, except that the SMS code field is
                                // sent in place of the password.
                                ServerResult<UserLoginBean> userLoginBeanServerResult = NetApiUtil.postLoginWithCode(
                                        loginPhoneEt.getText().toString(), loginIdentifyEt.getText().toString());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (userLoginBeanServerResult != null
                                                && userLoginBeanServerResult.isRequestSuccess() &&
                                                userLoginBeanServerResult.getResultBean() != null) {
                                            String userToken = userLoginBeanServerResult.getResultBean().getData();
                                            if (!TextUtils.isEmpty(userToken)) {
                                                BaseConfigPreferences.getInstance(getApplicationContext())
                                                        .setUserToken(userToken);
                                                BaseConfigPreferences.getInstance(getApplicationContext())
                                                        .setLoginAccount(loginPhoneEt.getText().toString());
                                                Intent intent = new Intent(getApplicationContext(),
                                                        MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            // Every failure of code login is treated as a wrong
                                            // code: clearing the field disables submit through
                                            // onTextChanged, and a wrong-code toast is shown.
                                            loginIdentifyEt.setText("");
                                            MessageUtils.show(getApplicationContext(),
                                                    "验证码错误，请重新输入");
                                        }
                                        loadingRl.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    MessageUtils.show(getApplicationContext(), "网络错误或者请检查您的网络");
                }
                break;
        }
    }

    /**
     * Left empty; the TextWatcher interface requires it, and only onTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads all fields directly and ignores its arguments, which is why the mode toggle can
        // call it with null and zeros.
        String phone = loginPhoneEt.getText().toString();
        String identify = loginIdentifyEt.getText().toString();
        // The password stays empty in code mode, so only the active mode's second field affects
        // the result.
        String password = "";
        if (passwordModel) {
            password = loginIdentifyPasswordEt.getText().toString();
        }
        // The clear icon shows for any non-empty phone number, except in cancellation mode, where
        // the number cannot be edited.
        if (phone != null && phone.length() > 0) {
            if (cancellationModel) {
                loginPhoneClear.setVisibility(View.GONE);
            } else {
                loginPhoneClear.setVisibility(View.VISIBLE);
            }
        } else {
            loginPhoneClear.setVisibility(View.GONE);
        }
        if (passwordModel) {
            // Password mode requires a password of at least 6 characters and a phone number of
            // exactly 11: for example, 11 digits plus "abc123" enables submit, while 10 digits do
            // not.
            if (!TextUtils.isEmpty(password) && password.length() >= 6
                    && !TextUtils.isEmpty(phone) && phone.length() == 11) {
                loginLoginSubmitTv.setEnabled(true);
            } else {
                loginLoginSubmitTv.setEnabled(false);
            }
        } else {
            // Code mode enables the request button, in the active color, for exactly 11
            // characters; the check counts characters and does not test for digits.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                loginIdentifyCodeTv.setTextColor(Color.parseColor("#fffdb376"));
                loginIdentifyCodeTv.setEnabled(true);
            } else {
                loginIdentifyCodeTv.setTextColor(Color.parseColor("#bbbbbb"));
                loginIdentifyCodeTv.setEnabled(false);
            }
            // Submit additionally needs a non-empty code, with no length limit.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11 && !TextUtils.isEmpty(identify)) {
                loginLoginSubmitTv.setEnabled(true);
            } else {
                loginLoginSubmitTv.setEnabled(false);
            }
        }
    }

    /**
     * Left empty; every state update happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Greys the code button, sets the countdown's text and flags, then starts counting from
     * countDownTime. The finish listener restores the request label and the active color; the
     * enabled state is not touched here.
     */
    public void setCountDownTime(int countDownTime) {
        loginIdentifyCodeTv.setTextColor(Color.parseColor("#bbbbbb"));
        loginIdentifyCodeTv
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setCountDownText("", "S")
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {

                        loginIdentifyCodeTv.setText("获取短信验证码");
                        loginIdentifyCodeTv.setTextColor(Color.parseColor("#fffdb376"));
                    }
                }).startCountDown(countDownTime);
    }

    /**
     * 登录前弹出隐私保护弹窗
     */
    private void agreementDialog() {
        // Inflated with a null root, so the layout parameters come from the dialog's content view.
        View viewProtocol = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement, null, false);

        Dialog dialog = new Dialog(this);
        dialog.setContentView(viewProtocol);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Back and outside taps do not close it, so the user has to pick agree or refuse.
        dialog.setCancelable(false);
        dialog.show();
        RelativeLayout mWebLoadProgressBar = viewProtocol.findViewById(R.id.common_web_rl);//控制进度条
        RelativeLayout mWebLoadFail = viewProtocol.findViewById(R.id.common_net_wrong_tip);
        TextView tvAgree = viewProtocol.findViewById(R.id.tv_agree);
        TextView tvRefuse = viewProtocol.findViewById(R.id.tv_refuse);
        LWebView mWebView = viewProtocol.findViewById(R.id.webview);
        // Clears the cache so the agreement page is fetched again rather than taken from a stored
        // copy.
        mWebView.clearCache(true);
        // The callbacks switch between the progress, page and failure views; the page itself
        // becomes visible only when loading completes.
        mWebView.setOnLoadListener(new LWebView.onLoadListener() {
            @Override
            public void onLoadComplete() {
                mWebView.setVisibility(View.VISIBLE);
                mWebLoadFail.setVisibility(View.GONE);
                mWebLoadProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFail() {
                mWebView.setVisibility(View.GONE);
                mWebLoadFail.setVisibility(View.VISIBLE);
                mWebLoadProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStart() {
                mWebLoadFail.setVisibility(View.GONE);
                mWebLoadProgressBar.setVisibility(View.VISIBLE);
            }
        });
        mWebView.loadUrl(ApiUrlManager.WEB_USER_AGREEMENT);

        // Tapping the failure view resets the web view's data and reloads the page as a retry.
        mWebLoadFail.setOnClickListener(v -> {
            mWebView.setReSetData();
            mWebView.reload();
        });

        // Agree only closes the dialog; the choice is not stored, so the dialog appears again on
        // every launch outside cancellation mode.
        tvAgree.setOnClickListener(v -> {
            dialog.cancel();

        });

        // Refuse closes the dialog and then finishes the login screen as well.
        tvRefuse.setOnClickListener(v -> {
            dialog.cancel();
            LoginActivity.this.finish();
        });
    }
}
