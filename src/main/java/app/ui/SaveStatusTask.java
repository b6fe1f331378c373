/*
 * Saves the status open on the status-details screen in the background, behind a non-cancelable
 * progress dialog. No adapter or list is touched. onPostExecute toasts the result and queues the
 * dialog's dismissal for one second later.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;

import app.status.dialog.SpotsDialog;
import app.status.model.StatusModel;
import app.util.FileUtils;

import com.wp.newstatussaver.StatusSaver_StatusDetails;

public class SaveStatusTask extends AsyncTask<Void, Void, Boolean> {

    private final StatusModel model;
    private final StatusSaver_StatusDetails details;
    private AlertDialog progressDialog;

    public SaveStatusTask(final StatusSaver_StatusDetails details, final StatusModel model) {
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
        // The details activity is used as the dialog's context, since a dialog must attach to an
        // activity window.
        progressDialog = new SpotsDialog(details, "Downloading");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        // Posted from the main thread, so the dismissal runs there 1000 ms later and the dialog
        // stays up for about a second after the result.
        new Handler().postDelayed(new DismissDialogRunnable(), 1000);

        FileUtils.showToast(details.getApplicationContext(), isSuccess ? "Status saved" : "Failed to save");
    }

    /**
     * An inner class with access to the task's dialog; the isShowing guard makes a late or
     * repeated dismissal harmless.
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
