/*
 * An ImageView that draws its drawable clipped to a circle, with an optional ring border. The
 * constructor builds two antialiased paints and reads the border flag, width and colour from
 * styled attributes. onDraw turns the current drawable into a bitmap, scales it to a square whose
 * side is the smaller canvas dimension, and fills a circle through a bitmap shader inside the
 * border stroke. The size recorded during drawing is reused by onMeasure whenever a dimension is
 * unspecified.
 */
package com.wp.newstatussaver.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wp.newstatussaver.R;

public class StatusSaver_CircularImageView extends ImageView {
    public Bitmap bitmap;
    /**
     * Side of the drawn square, the smaller canvas dimension at the last draw; it stays 0 until
     * something has been drawn.
     */
    public int size;

    public Paint fillPaint;
    public Paint borderPaint;
    public int borderWidth;

    public StatusSaver_CircularImageView(Context context) {
        this(context, null);
    }

    public StatusSaver_CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public StatusSaver_CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PanoramaCircularImageView,
                defStyle, 0);

        // The border is on by default; when it is turned off, borderWidth stays 0 and the fill
        // circle spans nearly the whole square.
        if (arr.getBoolean(R.styleable.PanoramaCircularImageView_border, true)) {
            // The default of 4 dp is converted to pixels and rounded: at density 2.0 it gives
            // (int)(8 + 0.5) = 8 px, and at density 1.5 it gives (int)(6 + 0.5) = 6 px.
            final int defaultBorderSize = (int) (4 * getContext().getResources()
                    .getDisplayMetrics().density + 0.5f);
            setBorderWidth(arr.getDimensionPixelOffset(R.styleable.PanoramaCircularImageView_border_width, defaultBorderSize));
            setBorderColor(arr.getColor(R.styleable.PanoramaCircularImageView_border_color, Color.WHITE));
        }
        arr.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        Bitmap drawableBitmap;
        if (drawable == null) {
            drawableBitmap = null;
        } else if (drawable instanceof BitmapDrawable) {
            drawableBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Render any other drawable into a bitmap of its intrinsic size, or of the view's size
            // when it has none, as a colour has not.
            drawableBitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth(),
                    drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(drawableBitmap);
            drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
            drawable.draw(bitmapCanvas);
        }
        bitmap = drawableBitmap;

        // With no drawable, nothing is painted, not even the border.
        if (bitmap == null) return;
        size = canvas.getWidth();
        if (canvas.getHeight() < size) {
            size = canvas.getHeight();
        }

        // The source is scaled, not cropped, to size by size, so a non-square image is stretched;
        // CLAMP only matters at the edges of that square.
        Bitmap b = Bitmap.createScaledBitmap(bitmap, size, size, false);
        BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        fillPaint.setShader(shader);

        // Worked example: with size 100 and borderWidth 8, the radius is 42 and the centre is (50,
        // 50); the border stroke runs along radius 46 and the fill has radius 38, since both are 4
        // px in from their base values.
        int radius = (size - borderWidth * 2) / 2;
        canvas.drawCircle(radius + borderWidth, radius + borderWidth,
                radius + borderWidth - 4.0f, borderPaint);
        canvas.drawCircle(radius + borderWidth, radius + borderWidth,
                (size - borderWidth * 2) / 2 - 4.0f, fillPaint);
    }

    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        this.borderWidth = borderWidth;
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY and AT_MOST both take the full offered size; only UNSPECIFIED falls back to the
        // size recorded at the last draw, which is 0 before any draw.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        } else {
            width = size;
        }
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            height = heightSize;
        } else {
            height = size;
        }
        // Two pixels are added to the height in every mode, so an exact 100 px height spec is
        // measured as 102.
        height = height + 2;

        setMeasuredDimension(width, height);
    }
}
