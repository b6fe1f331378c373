package app.ui;

import com.wp.newstatussaver.R;

/**
 * The attribute arrays of the app's own views, as aapt makes them from res/values/attrs.xml.
 */
public final class CustomAttrs {

    /** 0: the spots' colour, 1: the spot count. */
    public static final int[] Dialog = R.styleable.Dialog;

    /** 0: border on, 1: border colour, 2: border width. */
    public static final int[] PanoramaCircularImageView = R.styleable.PanoramaCircularImageView;
}
