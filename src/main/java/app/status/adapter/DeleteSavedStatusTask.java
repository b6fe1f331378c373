/*
 * Deletes one saved status file off the main thread while a non-cancelable progress dialog blocks
 * input, then updates the owning SavedStatusAdapter on the main thread. onPreExecute shows the
 * dialog and doInBackground passes the item's path to FileUtils.deleteStatus. onPostExecute
 * dismisses the dialog and reports the outcome by toast; on success it removes the item from the
 * adapter's list and redraws. If the list is then empty and the adapter has a listener, the shared
 * StatusFragment menu item gets its icon reset.
 */
package app.status.adapter;

import android.app.AlertDialog;
import android.os.AsyncTask;

import app.status.dialog.SpotsDialog;
import app.status.fragment.StatusFragment;
import app.status.model.StatusItem;
import app.util.FileUtils;

import com.wp.newstatussaver.R;

public class DeleteSavedStatusTask extends AsyncTask<Void, Void, Boolean> {

    private final SavedStatusAdapter adapter;
    private final StatusItem model;
    private AlertDialog progressDialog;

    public DeleteSavedStatusTask(final SavedStatusAdapter adapter, final StatusItem model) {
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
            // Removal goes through List.remove(Object), so it matches by equals on StatusItem; it
            // runs on the main thread, like every other change to this list made in these tasks.
            adapter.items.remove(model);
            adapter.notifyDataSetChanged();
        } else {
            FileUtils.showToast(adapter.context, "Failed to delete");
        }
        // This check runs after both outcomes, so a failed delete on a list that is already empty
        // also resets the icon.
        if (adapter.items.isEmpty() && adapter.listener != null){
//            Empty icon
            if (StatusFragment.menuItem != null) {
                StatusFragment.menuItem.setIcon(R.drawable.ic_menu_delete);
            }
        }
    }

}
