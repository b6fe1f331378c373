/*
 * Saves the item open on the saved-details screen in the background and shows a non-cancelable
 * progress dialog during the copy. Unlike the adapter tasks it changes no list. onPostExecute only
 * toasts the result and queues the dialog's dismissal for one second later.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;

import app.status.dialog.SpotsDialog;
import app.status.model.StatusItem;
import app.util.FileUtils;

import com.wp.newstatussaver.StatusSaver_SavedDetails;

public class SaveSavedStatusTask extends AsyncTask<Void, Void, Boolean> {

    private final StatusItem model;
    private final StatusSaver_SavedDetails details;
    private AlertDialog progressDialog;

    public SaveSavedStatusTask(final StatusSaver_SavedDetails details, final StatusItem model) {
        this.details = details;
        this.model = model;
    }

    @Override
    protected Boolean doInBackground(Void[] nothing) {
        return FileUtils.saveStatus(model.path);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The details activity itself is the dialog's context, because a dialog needs an activity
        // window to attach to.
        progressDialog = new SpotsDialog(details, "Downloading");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        // The Handler is created on the main thread, so DismissDialogRunnable runs there after
        // 1000 ms and may touch the dialog.
        new Handler().postDelayed(new DismissDialogRunnable(), 1000);
        FileUtils.showToast(details.getApplicationContext(), isSuccess ? "Status saved" : "Failed to save");
    }

    /**
     * An inner class so it can reach progressDialog; the isShowing check skips a dialog that has
     * already closed.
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
