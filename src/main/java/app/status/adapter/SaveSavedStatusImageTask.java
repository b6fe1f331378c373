/*
 * Saves one saved-list item's file through FileUtils.saveStatus in the background while a
 * non-cancelable progress dialog is shown. onPostExecute queues the dialog's dismissal for one
 * second later and toasts the result. On success it also swaps the tapped button's image, marks
 * the model saved, removes it from the adapter list and redraws. If the list is then empty and a
 * listener is set, the shared StatusFragment menu item gets its icon reset.
 */
package app.status.adapter;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import app.status.dialog.SpotsDialog;
import app.status.fragment.StatusFragment;
import app.status.model.StatusItem;
import app.util.FileUtils;

import com.wp.newstatussaver.R;

public class SaveSavedStatusImageTask extends AsyncTask<Void, Void, Boolean> {

    private final SavedStatusAdapter adapter;
    private final StatusItem model;
    /**
     * The button that was tapped; its image is changed once the save succeeds.
     */
    private final ImageView imageView;
    private AlertDialog progressDialog;

    public SaveSavedStatusImageTask(final SavedStatusAdapter adapter, final StatusItem model, ImageView imageView) {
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
        // The dialog is dismissed 1000 ms later rather than at once, so it stays up about a second
        // after the result. The Handler binds to the main looper, because onPostExecute runs on
        // the main thread.
        new Handler().postDelayed(new DismissDialogRunnable(), 1000);
        if (isSuccess) {
            FileUtils.showToast(adapter.context, "Status saved");
            // Change the downloadButton image
            imageView.setImageResource(R.drawable.download_big_select);
            // The flag is set on the same object the adapter held, before that object is removed
            // from the list.
            model.saved = true;
            adapter.items.remove(model);
            adapter.notifyDataSetChanged();
        } else {
            FileUtils.showToast(adapter.context, "Failed to save");
        }
        // This check runs after both outcomes, so the icon is reset whenever the list is empty and
        // a listener exists.
        if (adapter.items.isEmpty() && adapter.listener != null){
//            Empty icon
            if (StatusFragment.menuItem != null) {
                StatusFragment.menuItem.setIcon(R.drawable.ic_menu_delete);
            }
        }
    }

    /**
     * An inner class so it can reach the task's progressDialog. The isShowing check skips
     * dismissing a dialog that has already closed.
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
