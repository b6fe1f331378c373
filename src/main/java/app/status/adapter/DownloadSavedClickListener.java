/*
 * Handles the action button on each row of the saved list; what a tap does depends on the
 * adapter's mode.
 */
package app.status.adapter;

import android.util.Log;
import android.view.View;

import app.status.model.StatusItem;
import app.util.FileUtils;

public class DownloadSavedClickListener implements View.OnClickListener {

    private final SavedStatusAdapter adapter;

    private final StatusItem model;

    private final SavedStatusAdapter.StatusViewHolder holder;

    public DownloadSavedClickListener(final SavedStatusAdapter adapter, final StatusItem model,
                                      final SavedStatusAdapter.StatusViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // Outside mode 6 the tap saves the file, unless FileUtils reports that file name as
        // already downloaded. In mode 6 the tap opens the file instead.
        if (adapter.mode != 6) {
            Log.d("myFilName", model.toString());
            if (!FileUtils.isDownloaded(model.fileName)) {
                new SaveSavedStatusImageTask(adapter, model, holder.actionButton).execute();
            }
        } else {
            // In mode 6 a tap made while the adapter is in selection mode is ignored, so it does
            // not open the file.
            if (adapter.selectionMode) {
                return;
            }
            FileUtils.openStatusFile(adapter.context, model.path);
        }
    }

}
