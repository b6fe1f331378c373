/*
 * Saves one status file through FileUtils.saveStatus in the background while a non-cancelable
 * progress dialog is shown, then updates the StatusAdapter on the main thread. On success it
 * changes the tapped button's image, marks the model saved and removes it from the adapter's
 * statuses. Whatever the outcome, the dialog is dismissed one second later, and the
 * EmptyListListener is told when nothing remains.
 */
package app.status.adapter;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import app.status.dialog.SpotsDialog;
import app.status.model.StatusModel;
import app.util.FileUtils;

import com.wp.newstatussaver.R;

public class SaveStatusImageTask extends AsyncTask<Void, Void, Boolean> {

    private final StatusAdapter adapter;
    private final StatusModel model;
    /**
     * The download button of the tapped row; it gets the saved image on success.
     */
    private final ImageView imageView;
    private AlertDialog progressDialog;

    public SaveStatusImageTask(final StatusAdapter adapter, final StatusModel model, ImageView imageView) {
        this.adapter = adapter;
        this.model = model;
        this.imageView = imageView;
    }

    @Override
    protected Boolean doInBackground(Void[] nothing) {
        return FileUtils.saveStatus(model.path);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new SpotsDialog(adapter.context, "Downloading");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        // Dismissal is posted 1000 ms ahead on the main looper, because onPostExecute runs on the
        // main thread; until then the dialog keeps blocking input.
        new Handler().postDelayed(new DismissDialogRunnable(), 1000);
        if (isSuccess) {
            FileUtils.showToast(adapter.context, "Status saved");
            // Change the downloadButton image
            imageView.setImageResource(R.drawable.download_big_select);
            // The shared StatusModel is flagged as saved before it leaves the list.
            model.saved = true;
            adapter.statuses.remove(model);
            adapter.notifyDataSetChanged();
        } else {
            FileUtils.showToast(adapter.context, "Failed to save");
        }
        // This runs after success and failure alike, and calls onEmpty only when a listener is
        // registered.
        if (adapter.statuses.isEmpty() && adapter.listener != null) {
            adapter.listener.onEmpty();
        }
    }

    /**
     * Reads the enclosing task's dialog when it fires. The isShowing guard makes a second
     * dismissal harmless.
     */
    private class DismissDialogRunnable implements Runnable {
        @Override
        public void run() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
