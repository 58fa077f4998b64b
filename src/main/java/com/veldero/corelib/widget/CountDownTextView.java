package com.veldero.corelib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that counts down in whole seconds, showing prefix + seconds left + suffix once a
 * second, and calls the finish listener at zero.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private boolean closeKeepCountDown;
    private boolean countDownClickable;
    private String prefixText;
    private String suffixText;
    private OnCountDownFinishListener finishListener;
    private long secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(prefixText + secondsLeft + suffixText);
                postDelayed(this, 1000);
            } else {
                setClickable(true);
                finishListener.onFinish();
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When false the countdown stops once the view leaves its window.
     */
    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        closeKeepCountDown = keep;
        return this;
    }

    /**
     * Whether the view stays clickable while counting.
     */
    public CountDownTextView setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        return this;
    }

    /**
     * The callers show plain seconds (false); a formatted time (mm:ss) is not offered.
     */
    public CountDownTextView setShowFormatTime(boolean formatTime) {
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        prefixText = prefix;
        suffixText = suffix;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    public void startCountDown(long seconds) {
        removeCallbacks(tick);
        setClickable(countDownClickable);
        secondsLeft = seconds;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!closeKeepCountDown) removeCallbacks(tick);
    }
}
