package app.status.dialog;

import android.content.Context;
import android.view.View;

/**
 * One animated dot of SpotsDialog. spotWidth holds the track width the dialog assigns.
 */
public class SpotView extends View {
    public int spotWidth;

    public SpotView(Context context) {
        super(context);
    }

    /**
     * Set by the dialog's animator: 0 puts the dot one track width to the left, 1 one track width
     * to the right.
     */
    public void setXFactor(float xFactor) {
        setX(spotWidth * (2 * xFactor - 1));
    }
}
