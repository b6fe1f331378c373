/*
 * Deletes one status file in the background behind a non-cancelable progress dialog, then updates
 * the StatusAdapter on the main thread. onPreExecute creates the dialog and onPostExecute
 * dismisses it. onPostExecute also toasts the result and, on success, drops the model from the
 * adapter's statuses and redraws the list.
 */
package app.status.adapter;

import android.app.AlertDialog;
import android.os.AsyncTask;

import app.status.dialog.SpotsDialog;
import app.status.model.StatusModel;
import app.util.FileUtils;

public class DeleteStatusTask extends AsyncTask<Void, Void, Boolean> {

    private final StatusAdapter adapter;
    private final StatusModel model;
    private AlertDialog progressDialog;

    public DeleteStatusTask(final StatusAdapter adapter, final StatusModel model) {
        this.adapter = adapter;
        this.model = model;
    }


    @Override
    protected Boolean doInBackground(Void[] nothing) {
        return FileUtils.deleteStatus(model.path);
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (isSuccess) {
            FileUtils.showToast(adapter.context, "Status deleted");
            adapter.statuses.remove(model);
            adapter.notifyDataSetChanged();
        } else {
            FileUtils.showToast(adapter.context, "Failed to delete");
        }
        // This check runs after either outcome and notifies the adapter's EmptyListListener once
        // no statuses remain.
        if (adapter.statuses.isEmpty() && adapter.listener != null) {
            adapter.listener.onEmpty();
        }
    }

}
