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
}
