/*
 * A vertical index strip that splits its padded height evenly among its 27 labels, draws each one
 * centered in its slot and maps a touch's y to a label index. dispatchTouchEvent consumes every
 * event. When the finger reaches a new label, it calls the listener, updates the optional TextView
 * and redraws with that label highlighted. Up or cancel clears the highlight and hides the
 * TextView.
 */
package com.syritor.fxw.baseapplication.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条(A-Z, #): 按住或滑动时回调当前字母, 并在 setTextView 给的 TextView 中放大显示
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * 当前按住的字母下标, -1 为未按住
     */
    private int choose = -1;
    /**
     * Shared paint; color and bold are set again for each letter in onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * 按住时用来放大显示当前字母的 TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // E.g. 540px of content height gives 20px per letter.
        float singleHeight = (float) height / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3695F1") : Color.parseColor("#757575"));
            paint.setFakeBoldText(i == choose);
            // Puts the letter's visual middle at the middle of slot i; e.g. with 20px slots, i = 2
            // is centered 50px below the top padding.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        // Remembered so the listener fires only when the index changes, not on every move event.
        final int oldChoose = choose;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // 点击 y 坐标所占总高度的比例 * 字母个数 = 字母下标
        final int c = height > 0 ? (int) ((y - getPaddingTop()) / height * LETTERS.length) : -1;

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the press: transparent background and no selection.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Every other action, including down and move, shows the translucent pressed
                // background.
                setBackgroundColor(Color.parseColor("#22000000"));
                // Indices outside the letters are ignored and leave the last choice in place.
                // Example: height 540 and y 100 below the top padding give 100 / 540 * 27 = 5.0,
                // so index 5, "F".
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Always true so the view keeps getting the move and up events of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
