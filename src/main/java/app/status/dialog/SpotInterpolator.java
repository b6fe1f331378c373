/*
 * Maps progress onto a two-sided power curve about the midpoint; with exponent 0.5, input 0.25
 * gives about 0.354 and 0.5 gives 0.5.
 */
package app.status.dialog;

import android.view.animation.Interpolator;

public class SpotInterpolator implements Interpolator {

    public static double exponent = 0.5;

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f)
            return 0.5f * (float) Math.pow(input * 2.0f, exponent);
        else
            return -0.5f * (float) Math.pow((1.0f - input) * 2.0f, exponent) + 1;
    }
}
