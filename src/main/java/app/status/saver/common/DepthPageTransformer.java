/*
 * Gives the pager a depth effect by setting alpha, translation and scale from each page's offset.
 */
package app.status.saver.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The page leaving to the left slides away as usual; the page behind it stays in place, fading in
 * and growing from three quarters of its size as the other slides off it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // A page one full width or more away is hidden. An offset of exactly -1 or 1 lands here
        // too.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // Cancels the pager's own slide, so this page stays behind the one in front.
            page.setTranslationX(page.getWidth() * -position);
            // Scale grows linearly from 0.75 at offset 1 to 1 at offset 0. At offset 0.5 the scale
            // is 0.75 + 0.25 × 0.5 = 0.875 and the alpha is 0.5.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
