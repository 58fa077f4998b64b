/*
 * Drives a two-step password recovery screen. In the first step the user enters an 11-character
 * phone number, requests an SMS code and submits it; the server's code check returns a flow id,
 * and a positive id is stored in smsFlowId and switches the screen into reset mode. In reset mode
 * the same submit button sends the flow id, phone and new password, then logs in with the new
 * password, saves the returned token and starts MainActivity in a cleared task. onTextChanged is
 * shared by all four inputs and recomputes the button states from the mode flag. Network calls run
 * on a ThreadUtil worker, and their results are posted back to the UI thread before views are
 * touched.
 */
package com.norlazo.dpzg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.veldero.corelib.bean.DataIntBean;
import com.veldero.corelib.bean.UserLoginBean;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.TelephoneUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.widget.CountDownTextView;
import com.norlazo.dpzg.R;

/*****************************
 *  忘记密码
 *****************************/
public class ForgetPasswordActivity extends BaseActivity implements TextWatcher{
    @BindView(R.id.common_back_rl)
    RelativeLayout commonBackRl;
    @BindView(R.id.forget_pasword_phone_tv)
    TextView forgetPaswordPhoneTv;
    @BindView(R.id.forget_pasword_phone_et)
    EditText forgetPaswordPhoneEt;
    @BindView(R.id.forget_pasword_phone_clear)
    ImageView forgetPaswordPhoneClear;
    @BindView(R.id.forget_pasword_identify_tv)
    TextView forgetPaswordIdentifyTv;
    @BindView(R.id.forget_pasword_identify_et)
    EditText forgetPaswordIdentifyEt;
    @BindView(R.id.forget_pasword_identify_code_tv)
    CountDownTextView forgetPaswordIdentifyCodeTv ;
    @BindView(R.id.forget_pasword_submit_tv)
    TextView forgetPaswordSubmitTv;
    @BindView(R.id.forget_pasword_newpwd_tv)
    TextView forgetPaswordNewpwdTv ;
    @BindView(R.id.forget_pasword_newpwd_et)
    EditText forgetPaswordNewpwdEt;
    @BindView(R.id.forget_pasword_newpwd2_tv)
    TextView forgetPaswordNewpwd2Tv;
    @BindView(R.id.forget_pasword_newpwd2_et)
    EditText forgetPaswordNewpwd2Et;
    @BindView(R.id.forget_pasword_newpwd_ll)
    LinearLayout forgetPaswordNewpwdLl;
    @BindView(R.id.forget_pasword_title_tv)
    TextView forgetPaswordTitleTv;
    @BindView(R.id.forget_pasword_phone_ll)
    LinearLayout forgetPaswordPhoneLl;
    /**
     * Selects the step: false while the phone and SMS code are being verified, true once the code
     * check has returned a positive flow id; both onViewClicked and onTextChanged branch on it.
     */
    private boolean resetPasswordModel = false;//重置密码


    /**
     * Written only in the code-check callback and captured by the reset request, so a reset submit
     * uses the id from the latest positive check.
     */
    private int smsFlowId ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // Hidden until onTextChanged sees a non-empty phone number.
        forgetPaswordPhoneClear.setVisibility(View.GONE);
        // One watcher for all four fields, so any edit re-evaluates every button state.
        forgetPaswordPhoneEt.addTextChangedListener(this);
        forgetPaswordIdentifyEt.addTextChangedListener(this);
        forgetPaswordNewpwdEt.addTextChangedListener(this);
        forgetPaswordNewpwd2Et.addTextChangedListener(this);
        // The code button starts disabled, in the same color onTextChanged uses for an invalid
        // phone; it is enabled only when the phone text has exactly 11 characters.
        forgetPaswordIdentifyCodeTv.setTextColor(Color.parseColor("#bbbbbb"));
        forgetPaswordIdentifyCodeTv.setEnabled(false);
        //根据字体的宽度,动态调整控件的宽度
        forgetPaswordPhoneTv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call, so the width is copied once, after the phone
                        // label has been measured; getWidth returns 0 before layout.
                        forgetPaswordPhoneTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = forgetPaswordPhoneTv.getWidth();
                        // Giving the code label the phone label's width lines up the two input
                        // columns; the cast requires the label's parent to be a LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)forgetPaswordIdentifyTv.getLayoutParams();
                        params.width = width;
                        forgetPaswordIdentifyTv.setLayoutParams(params);
                        forgetPaswordIdentifyTv.setGravity(Gravity.CENTER);
                    }
                }
        );
        // Prefills the last login account; setText fires onTextChanged, so a saved 11-character
        // number enables the code button at once.
        String phone = BaseConfigPreferences.getInstance(this).getLoginAccount();
        if(!TextUtils.isEmpty(phone)){
            forgetPaswordPhoneEt.setText(phone);
        }
    }

    /**
     * Single handler for four views, wired by the view binding and dispatched on view id.
     */
    @OnClick({R.id.common_back_rl, R.id.forget_pasword_phone_clear,
              R.id.forget_pasword_identify_code_tv, R.id.forget_pasword_submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back_rl:
                finish();
                break;
            case R.id.forget_pasword_phone_clear:
                // Clearing also fires onTextChanged, which hides this icon and, in the first step,
                // disables the code and submit buttons.
                forgetPaswordPhoneEt.setText("");
                break;
            case R.id.forget_pasword_identify_code_tv:
                // The phone text is read on the worker thread; the countdown starts only when the
                // result is non-null, reports success and carries a non-null bean.
                ThreadUtil.executeMore(new Runnable() {
                    @Override
                    public void run() {
                        final ServerResult<BaseBean> baseBeanServerResult =  NetApiUtil.postRestPwdCode(forgetPaswordPhoneEt.getText().toString());
                        ForgetPasswordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (baseBeanServerResult != null && baseBeanServerResult.isRequestSuccess()
                                        && baseBeanServerResult.getResultBean() != null) {
                                    // A 60-second countdown; see setCountDownTime.
                                    setCountDownTime(60);   //秒
                                } else {
                                    MessageUtils.show(getApplicationContext(),baseBeanServerResult.getCsResult().getResultMessage());
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.forget_pasword_submit_tv:
                // This check runs before either step queues a request.
                if(!TelephoneUtil.isNetworkAvailable(getApplicationContext())) {
                    MessageUtils.show(getApplicationContext(),"网络错误或者请检查您的网络");
                    return;
                }
                // Reset step: an empty phone or new password returns silently, with no message.
                if(resetPasswordModel) {
                    final String newPasswordStr = forgetPaswordNewpwdEt.getText().toString();
                    String newPassword2Str = forgetPaswordNewpwd2Et.getText().toString();
                    // The phone row is hidden in reset mode, but the field still holds the number
                    // used in the first step.
                    final String phoneStr = forgetPaswordPhoneEt.getText().toString();
                    if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(newPasswordStr)) {
                        return;
                    }
                    ThreadUtil.executeMore(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs a non-null result, request success and a non-null
                            // bean; the login call then runs on the same worker thread before
                            // switching to the UI thread.
                            final ServerResult<BaseBean> baseBeanServerResult = NetApiUtil.postRestPassword(smsFlowId,phoneStr, newPasswordStr);
                            if(baseBeanServerResult != null && baseBeanServerResult.isRequestSuccess()
                                    && baseBeanServerResult.getResultBean() != null) {
                                // Logs in with the new password right away, so the user ends up
                                // signed in without returning to a login screen.
                                final ServerResult<UserLoginBean> userLoginBeanServerResult = NetApiUtil.postLoginWithPassword(phoneStr,newPasswordStr);
                                ForgetPasswordActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (userLoginBeanServerResult != null && userLoginBeanServerResult.isRequestSuccess()
                                                && userLoginBeanServerResult.getResultBean() != null) {
                                            UserLoginBean userLoginBean = userLoginBeanServerResult.getResultBean();
                                            String token = userLoginBean.getData();
                                            // Only a non-empty token is saved and acted on; an
                                            // empty one leaves this screen open with no message.
                                            if (!TextUtils.isEmpty(token)) {
                                                BaseConfigPreferences.getInstance(getApplicationContext()).setUserToken(token);
                                                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                                // NEW_TASK together with CLEAR_TASK removes every
                                                // activity below MainActivity in the task, so Back
                                                // cannot return to this screen.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }else {
                                            MessageUtils.show(getApplicationContext(),userLoginBeanServerResult.getCsResult().getResultMessage());
                                        }
                                    }
                                });
                            }else {
                                ForgetPasswordActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageUtils.show(getApplicationContext(),baseBeanServerResult.getCsResult().getResultMessage());
                                    }
                                });
                            }
                        }
                    });

                }else {
                    // First step: sends the phone and the typed code; the response data is an int
                    // flow id.
                    ThreadUtil.executeMore(new Runnable() {
                        @Override
                        public void run() {
                            final ServerResult<DataIntBean> codeCheckResult = NetApiUtil.postRestPwdUseCode(
                                    forgetPaswordPhoneEt.getText().toString(),forgetPaswordIdentifyEt.getText().toString()
                            );
                            Global.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (codeCheckResult != null && codeCheckResult.isRequestSuccess()
                                            && codeCheckResult.getResultBean() != null) {
                                        DataIntBean resultBean = codeCheckResult.getResultBean();
                                        smsFlowId = resultBean.getData();
                                        // A flow id of zero or less counts as not verified and
                                        // leaves the screen unchanged with no message; for
                                        // example, data 0 keeps resetPasswordModel false.
                                        if(smsFlowId > 0) {
                                            // The flag is read when the response arrives, so this
                                            // toggles between steps. On the usual path it is false
                                            // and the screen moves to the reset step; if it is
                                            // already true, the screen returns to the phone step.
                                            if(resetPasswordModel){
                                                resetPasswordModel = false;
                                                forgetPaswordTitleTv.setText("找回密码");
                                                forgetPaswordPhoneLl.setVisibility(View.VISIBLE);
                                                forgetPaswordNewpwdLl.setVisibility(View.GONE);
                                            }else {
                                                resetPasswordModel = true;
                                                // Submit stays disabled until onTextChanged, now
                                                // taking the reset branch because the flag is
                                                // already true, sees two matching passwords of at
                                                // least 6 characters.
                                                forgetPaswordSubmitTv.setEnabled(false);
                                                forgetPaswordTitleTv.setText("重置密码");
                                                forgetPaswordPhoneLl.setVisibility(View.GONE);
                                                forgetPaswordNewpwdLl.setVisibility(View.VISIBLE);
                                                forgetPaswordSubmitTv.setText("确定");
                                            }
                                        }
                                    } else {
                                        MessageUtils.show(getApplicationContext(),"验证码错误，请重新输入");
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * 设置倒计时 , 在时间后面添加 S
     * @param countDownSeconds 倒计时秒数
     */
    public void setCountDownTime(int countDownSeconds) {
        forgetPaswordIdentifyCodeTv.setTextColor(Color.parseColor("#bbbbbb"));
        forgetPaswordIdentifyCodeTv.setCloseKeepCountDown(false).setCountDownClickable(false)
                .setShowFormatTime(false).setCountDownText("", "S")
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        forgetPaswordIdentifyCodeTv.setText("获取短信验证码");
                        forgetPaswordIdentifyCodeTv.setTextColor(Color.parseColor("#fffdb376"));
                    }
                }).startCountDown(countDownSeconds);
    }

    /**
     * Reads all four fields rather than s, so the result does not depend on which field fired.
     * Example in step one: a 10-character phone keeps both buttons disabled; an eleventh character
     * enables the code button, and also submit once the code field is non-empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phoneStr = forgetPaswordPhoneEt.getText().toString();
        String code = forgetPaswordIdentifyEt.getText().toString();
        String newPwdStr = forgetPaswordNewpwdEt.getText().toString();
        String newPwd2Str = forgetPaswordNewpwd2Et.getText().toString();
        if(phoneStr != null && phoneStr.length() > 0) {
            forgetPaswordPhoneClear.setVisibility(View.VISIBLE);
        }else {
            forgetPaswordPhoneClear.setVisibility(View.GONE);
        }
        if(resetPasswordModel) {//重置密码
            // In reset mode only the two password fields decide submit: "abc123" in both enables
            // it, while "abc12" or two different texts disable it.
            if(TextUtils.isEmpty(newPwdStr) || newPwdStr.length()< 6
                    || TextUtils.isEmpty(newPwd2Str) || newPwd2Str.length()< 6
                    || !newPwd2Str.equals(newPwdStr)){// 长度不少于6且两次输入一致
                forgetPaswordSubmitTv.setEnabled(false);
            }else {
                forgetPaswordSubmitTv.setEnabled(true);
            }

        }else {
            // Only the length is checked, not whether the characters are digits.
            if(TextUtils.isEmpty(phoneStr) || phoneStr.length()!= 11){
                forgetPaswordIdentifyCodeTv.setTextColor(Color.parseColor("#bbbbbb"));
                forgetPaswordIdentifyCodeTv.setEnabled(false);
            }else {
                forgetPaswordIdentifyCodeTv.setTextColor(Color.parseColor("#fffdb376"));
                forgetPaswordIdentifyCodeTv.setEnabled(true);
            }
            if(TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11 || TextUtils.isEmpty(code)){
                forgetPaswordSubmitTv.setEnabled(false);
            }else {
                forgetPaswordSubmitTv.setEnabled(true);
            }
        }
    }


    /**
     * Required by TextWatcher; all the work is done in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
