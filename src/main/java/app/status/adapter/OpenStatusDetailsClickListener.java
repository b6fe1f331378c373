/*
 * Opens the status-details screen for the tapped row. It passes the adapter's full statuses list,
 * the row position and the adapter mode as intent extras.
 */
package app.status.adapter;

import android.content.Intent;
import android.view.View;

import com.wp.newstatussaver.StatusSaver_StatusDetails;

public class OpenStatusDetailsClickListener implements View.OnClickListener {

    private final StatusAdapter adapter;
    private final int position;

    public OpenStatusDetailsClickListener(final StatusAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(adapter.context, StatusSaver_StatusDetails.class);
        // The list goes through putExtra(String, Serializable), so every StatusModel in it must be
        // serializable for the intent to be delivered.
        intent.putExtra("model_status", adapter.statuses);
        intent.putExtra("position", position);
        intent.putExtra("status", adapter.mode);
        adapter.context.startActivity(intent);
    }

}
