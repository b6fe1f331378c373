/*
 * Handles the download button on each row of the status list; the adapter's mode decides whether a
 * tap saves the file or opens it.
 */
package app.status.adapter;

import android.util.Log;
import android.view.View;

import app.status.model.StatusModel;
import app.util.FileUtils;

public class DownloadStatusClickListener implements View.OnClickListener {

    private final StatusAdapter adapter;

    private final StatusModel model;

    private final StatusAdapter.StatusViewHolder holder;

    public DownloadStatusClickListener(final StatusAdapter adapter, final StatusModel model,
                                       final StatusAdapter.StatusViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // Outside mode 6 a save task runs only when FileUtils does not already report the file
        // name as downloaded, so repeat taps do not copy the file again.
        if (adapter.mode != 6) {
            Log.d("myFilName", model.toString());
            if (!FileUtils.isDownloaded(model.fileName)) {
                new SaveStatusImageTask(adapter, model, holder.downloadButton).execute();
            }
        } else {
            // In mode 6 taps are ignored while the adapter's isBusy flag is set.
            if (adapter.isBusy) {
                return;
            }
            FileUtils.openStatusFile(adapter.context, model.path);
        }
    }

}
