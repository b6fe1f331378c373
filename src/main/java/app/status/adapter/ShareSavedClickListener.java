/*
 * Shares one saved item's file. A tap is ignored while the adapter is in selection mode or while
 * the static FileUtils.isSharing flag is set.
 */
package app.status.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.status.model.StatusItem;
import app.util.FileUtils;

public class ShareSavedClickListener implements View.OnClickListener {

    private final SavedStatusAdapter adapter;

    private final StatusItem model;

    public ShareSavedClickListener(final SavedStatusAdapter adapter, final StatusItem model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.selectionMode) {
            return;
        }
        final Context context = adapter.context;
        // Ignore taps while a share is still pending
        if (FileUtils.isSharing) {
            return;
        }
        // The static flag is set before sharing, and a ShareResetRunnable is queued for one second
        // later. Until the flag is cleared, taps on any listener that checks it return early.
        FileUtils.isSharing = true;
        new Handler().postDelayed(new FileUtils.ShareResetRunnable(), 1000);
        FileUtils.shareStatus(context, model.path);
    }

}
