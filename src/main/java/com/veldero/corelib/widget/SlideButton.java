package com.veldero.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob at the left (off) or right (on).
 * A tap flips it and reports the new state to the SlideButtonOnCheckedListener; setChecked only
 * sets the state (no listener call) and may be called from any thread. Disabled, it ignores taps.
 */
public class SlideButton extends View {

    private volatile boolean checked;
    private SlideButtonOnCheckedListener listener;

    private int strokeCheckedColor;
    private int solidCheckedColor;
    private int uncheckedColor;
    private int circleCheckedColor;
    private int circleUncheckedColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * @param strokeCheckedColor   track border when on
     * @param solidCheckedColor    track fill when on
     * @param uncheckedColor       track fill and border when off
     * @param circleCheckedColor   knob when on
     * @param circleUncheckedColor knob when off
     */
    public void setSmallCircleModel(int strokeCheckedColor, int solidCheckedColor, int uncheckedColor,
                                    int circleCheckedColor, int circleUncheckedColor) {
        this.strokeCheckedColor = strokeCheckedColor;
        this.solidCheckedColor = solidCheckedColor;
        this.uncheckedColor = uncheckedColor;
        this.circleCheckedColor = circleCheckedColor;
        this.circleUncheckedColor = circleUncheckedColor;
        postInvalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        postInvalidate();
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        checked = !checked;
        invalidate();
        listener.onCheckedChangeListener(checked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean on = checked;
        float stroke = Math.max(1f, getHeight() / 20f);
        track.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float radius = track.height() / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(on ? solidCheckedColor : uncheckedColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(on ? strokeCheckedColor : uncheckedColor);
        canvas.drawRoundRect(track, radius, radius, paint);

        float knob = radius - stroke * 1.5f;
        float cx = on ? track.right - radius : track.left + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(on ? circleCheckedColor : circleUncheckedColor);
        canvas.drawCircle(cx, track.centerY(), knob, paint);
    }

    public interface SlideButtonOnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }
}
