/*
 * Clears the cache directory on a background thread, then reports the result by toast and asks the
 * fragment on the pager's current page to refresh. Any exception from CacheCleaner is caught and
 * turned into a false result, so it is reported by toast.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.cache.CacheCleaner;
import app.util.FileUtils;
import app.util.RefreshableFragment;

import com.wp.newstatussaver.StatusSaver_MainActivity;

public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

    private final StatusSaver_MainActivity activity;

    public ClearCacheTask(final StatusSaver_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        boolean isSuccess = true;
        try {
            CacheCleaner.clear(FileUtils.getCacheDirectory());
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        final Context context = activity.getApplicationContext();
        Toast.makeText(context, isSuccess ? "Successfully cleared" : "Failed to cleared",
                Toast.LENGTH_SHORT).show();
        // instantiateItem returns the fragment for the current page. The cast means every page
        // fragment must implement RefreshableFragment, or a ClassCastException is thrown here.
        if (activity.pager.getCurrentItem() >= 0) {
            final ViewPager pager = activity.pager;
            final RefreshableFragment fragment = (RefreshableFragment) activity.tabsAdapter.instantiateItem(pager, pager.getCurrentItem());
            if (fragment != null) {
                fragment.onRefresh();
            }
        }
    }

}
