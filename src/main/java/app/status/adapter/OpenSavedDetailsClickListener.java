/*
 * Opens the saved-details screen for the tapped row. It passes the adapter's whole item list, the
 * row position and the adapter mode as intent extras.
 */
package app.status.adapter;

import android.content.Intent;
import android.view.View;

import com.wp.newstatussaver.StatusSaver_SavedDetails;

public class OpenSavedDetailsClickListener implements View.OnClickListener {

    private final SavedStatusAdapter adapter;
    private final int position;

    public OpenSavedDetailsClickListener(final SavedStatusAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(adapter.context, StatusSaver_SavedDetails.class);
        // The whole list is sent so the details screen can start at the given position. It goes
        // through putExtra(String, Serializable), so its elements must be serializable.
        intent.putExtra("model_saved", adapter.items);
        intent.putExtra("position", position);
        intent.putExtra("status", adapter.mode);
        adapter.context.startActivity(intent);
    }

}
