/*
 * A toggle drawn as a rounded track with a white round thumb at one end. A touch up calls
 * performClick, which flips the state through setChecked. setChecked redraws and notifies the
 * listener only when the value changes, so calls from code notify the listener as well.
 */
package com.syritor.fxw.baseapplication.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关控件: 点击切换开/关, 状态变化时回调 OnCheckedChangeListener
 */
public class UIKitSwitch extends View {

    private static final int COLOR_ON = Color.parseColor("#3695F1");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    /**
     * 2dp in pixels: the gap between the thumb and the edge of the track.
     */
    private final float thumbMargin;

    public UIKitSwitch(Context context) {
        this(context, null);
    }

    public UIKitSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIKitSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        thumbPaint.setColor(Color.WHITE);
        // Marked clickable so the view takes part in click handling.
        setClickable(true);
    }

    /**
     * 设置开关状态; 状态有变化时回调监听
     */
    public void setChecked(boolean checked) {
        // The same value returns early, with no redraw and no callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            // Runs after the state is stored, so the listener and any getter agree on the new
            // value.
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch ignores touches and returns false, so the event can go to its parents.
        if (!isEnabled()) {
            return false;
        }
        // Down and move are consumed with no effect so the view keeps the gesture until the up.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Toggles before super so an OnClickListener run by super sees the new state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Half the height gives round ends; e.g. a 60x30 track has radius 15, and the thumb radius
        // is 15 minus 2dp.
        float radius = height / 2;
        trackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        trackPaint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        // 开时圆钮在右, 关时在左
        float thumbRadius = radius - thumbMargin;
        // The thumb center sits one radius in from either end; e.g. with left 0, right 60 and
        // radius 15, it is at 15 when off and at 45 when on.
        float cx = checked ? trackRect.right - radius : trackRect.left + radius;
        canvas.drawCircle(cx, trackRect.centerY(), thumbRadius, thumbPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean isChecked);
    }
}
