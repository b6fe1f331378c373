/*
 * Shows saved statuses from FileUtils.loadStatuses in a RecyclerView, with swipe-to-refresh and an
 * empty-state view. onCreateView loads into the statuses list on the main thread and builds a
 * SavedStatusAdapter on it. A swipe and the home screen's onRefresh both go through
 * reloadStatuses, which empties the shown list at once and lets LoadStatusesTask refill it on the
 * main thread when done.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.adapter.SavedStatusAdapter;
import app.status.model.StatusItem;
import app.util.FileUtils;
import app.util.RefreshableFragment;
import app.util.StatusPaths;

import com.wp.newstatussaver.R;
import com.wp.newstatussaver.utils.StatusSaver_MyLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;

public class StatusFragment extends Fragment implements RefreshableFragment {

    public View emptyView;
    public SavedStatusAdapter adapter;
    public ArrayList<StatusItem> statuses = new ArrayList<>();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public static File statusDir;
    public int statusType;
    public static MenuItem menuItem;

    @Override
    public void onRefresh() {
        reloadStatuses();
    }

    /**
     * This needs onCreateView to have run, because it uses emptyView, swipeRefresh and adapter.
     * The list is cleared and the adapter told before the task starts, so the rows vanish at once
     * and the spinner runs until onPostExecute turns it off.
     */
    public final void reloadStatuses() {
        emptyView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        statuses.clear();
        adapter.notifyDataSetChanged();
        new LoadStatusesTask().execute();
    }

    /**
     * The key "status_a" must match the one onCreateView reads, which defaults to 5.
     */
    public static Fragment newInstance(int statusType) {
        Bundle args = new Bundle();
        args.putInt("status_a", statusType);
        Fragment fragment = new StatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.statussaver_fragment_status, container, false);

        // Get type of status
        statusType = getArguments().getInt("status_a", 5);
        setHasOptionsMenu(true);

        // Assign controls
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewStatus);
        emptyView = root.findViewById(R.id.layoutEmpty);
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipeToRefresh);


        // Load statuses

        FileUtils.loadStatuses(statusType, statuses);

        // Set adapter with the loaded statuses
        adapter = new SavedStatusAdapter(getContext(), statuses, statusType);
        // The adapter is built on the statuses field itself, and later loads refill that same list
        // in place instead of making a new adapter.
        recyclerView.setLayoutManager(new StatusSaver_MyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new RefreshListener());

        // Custom Open Whats App "button"
        root.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(FileUtils.getItemBackground(getActivity()));
        root.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppListener());

        adapter.listener = new EmptyStatusListener();
        return root;
    }

    /**
     * Returns the save folder, creating it first if it is missing, or null when it is missing and
     * cannot be made. A path that exists as a plain file is returned as is.
     */
    public static File getStatusDir() {
        File statusDir = new File(StatusPaths.savePath);
        if (!statusDir.exists() && !statusDir.isDirectory()) {
            if (!statusDir.mkdirs()) {
                return null;
            }
        }
        return statusDir;
    }

    public class EmptyStatusListener implements SavedStatusAdapter.StatusActionListener {
    }

    public class OpenWhatsAppListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FileUtils.openWhatsApp(getActivity());
        }
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            reloadStatuses();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadStatusesTask extends AsyncTask<Void, Void, Void> {

        private final ArrayList<StatusItem> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // A list of the task's own is filled on the background thread. The adapter's list
                // takes it over in onPostExecute, on the main thread, where the adapter is told.
                FileUtils.loadStatuses(statusType, loaded);
                // Only type 5 entries are marked downloadable, and isDownloadable judges by file
                // name alone.
                if (statusType == 5) {
                    for (StatusItem model : loaded) {
                        String name = new File(model.path).getName();
                        if (FileUtils.isDownloadable(name))
                            model.downloadable = true;
                    }
                }
            } catch (Exception e) {
                // The task still reaches onPostExecute after a failure, publishing whatever loaded
                // holds and stopping the spinner.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread, so the list the adapter reads changes only there,
            // right before it is notified.
            statuses.clear();
            statuses.addAll(loaded);
            // Notify adapter that data set has changed
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }
    }


}
