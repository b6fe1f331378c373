/*
 * A FrameLayout that reads a spot count from the Dialog styleable, covering both XML attributes
 * and the theme, and exposes it through getSpotsCount. Each constructor chains to one that calls
 * readAttributes, so the count is set whichever constructor the framework or code uses.
 */
package com.wp.newstatussaver.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wp.newstatussaver.R;

public class StatusSaver_ProgressLayout extends FrameLayout {
    public int spotsCount;

    public StatusSaver_ProgressLayout(Context context) {
        this(context, null);
    }

    public StatusSaver_ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusSaver_ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument FrameLayout constructor only exists from API 21, which is why this
     * overload is annotated for Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusSaver_ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
    }

    public final void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Resolving through the theme lets a style given by defStyleAttr or defStyleRes supply the
        // count when the XML tag leaves it out.
        final TypedArray arr = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);
        // Index 1 of R.styleable.Dialog, defaulting to 5 when unset. arr must not be touched after
        // recycle().
        spotsCount = arr.getInt(R.styleable.Dialog_DialogSpotCount, 5);
        arr.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }


}
