/*
 * Draws either text on a filled circle or the current drawable cropped to a circle, centered in
 * the padded area, with an optional ring drawn last over either one. Each image setter converts
 * the new drawable into a Bitmap kept in mBitmap. onDraw picks the text when mText is non-empty
 * and the bitmap otherwise. onDraw never calls super, so the normal ImageView drawing is replaced
 * entirely.
 */
package com.syritor.fxw.baseapplication.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆形头像: 图片裁成圆形显示; 设置了文字时改为在纯色圆底上显示文字(如昵称), 可加描边
 */
public class CircleTextImageView extends ImageView {

    /**
     * Opaque fill color behind the text; the top byte is full alpha.
     */
    private static final int DEFAULT_FILL_COLOR = 0xFF3695F1;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    private Bitmap mBitmap;
    private String mText;
    private int mBorderWidth = 0;
    private int mBorderColor = Color.WHITE;
    private float mTextSize;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Base size of 14sp in pixels; onDraw copies it into the paint on each draw, so shrinking
        // long text never changes this value.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(DEFAULT_FILL_COLOR);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Reads again any drawable the superclass constructor applied from XML attributes.
        mBitmap = getBitmapFromDrawable(getDrawable());
    }

    /**
     * 设置显示的文字; 为空时显示图片
     */
    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /**
     * 描边宽度(px), 0 为不描边
     */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Keeps mBitmap in step with the drawable shown by the base class.
        mBitmap = getBitmapFromDrawable(drawable);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Read back through getDrawable after super has resolved the resource; setImageURI does
        // the same.
        mBitmap = getBitmapFromDrawable(getDrawable());
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = getBitmapFromDrawable(getDrawable());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The content box excludes padding; a view with no size yet, or with padding larger than
        // its size, draws nothing.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // The circle fits the shorter side; for example, 100x60 content gives outerRadius 30
        // centered in the box.
        float outerRadius = Math.min(contentWidth, contentHeight) / 2f;
        // The fill or image stops inside the border so the ring does not cover it; a border wider
        // than outerRadius makes this negative.
        float innerRadius = outerRadius - mBorderWidth;

        if (!TextUtils.isEmpty(mText)) {
            canvas.drawCircle(cx, cy, innerRadius, mFillPaint);
            // 文字过长时缩小字号, 使其放得进圆内
            mTextPaint.setTextSize(mTextSize);
            // The text may use 1.6 times the radius in width; e.g. radius 50 allows 80px, so text
            // measuring 100px at size 42 drops to 42 * 80 / 100 = 33.6.
            float maxWidth = innerRadius * 1.6f;
            float textWidth = mTextPaint.measureText(mText);
            if (textWidth > maxWidth) {
                mTextPaint.setTextSize(mTextSize * maxWidth / textWidth);
            }
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting half their sum puts the
            // text's visual middle on cy.
            canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
        } else if (mBitmap != null && !mBitmap.isRecycled()) {
            // 按 centerCrop 方式把图片铺满圆
            BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float diameter = innerRadius * 2;
            // The larger ratio makes the shorter bitmap side fill the diameter; e.g. a 200x100
            // bitmap with diameter 80 gives max(0.4, 0.8) = 0.8, so 160x80 with the sides cropped.
            float scale = Math.max(diameter / mBitmap.getWidth(), diameter / mBitmap.getHeight());
            mShaderMatrix.reset();
            mShaderMatrix.setScale(scale, scale);
            // Centers the scaled bitmap on (cx, cy); in the example above, x shifts by cx - 80 and
            // y by cy - 40.
            mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, innerRadius, mBitmapPaint);
        }

        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centered on its path, so a radius of outerRadius - width/2 keeps the
            // ring inside outerRadius and over the gap left outside innerRadius.
            canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    /**
     * A BitmapDrawable gives back its own bitmap with no copy; any other drawable is rendered once
     * into a new ARGB_8888 bitmap at its intrinsic size.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 颜色等没有固有尺寸的图按 2x2 绘制
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 2;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
