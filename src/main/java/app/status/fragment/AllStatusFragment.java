/*
 * Lists recent image and video statuses from the source folder in a RecyclerView, leaving out any
 * file whose name is already in the save folder. onCreateView fills the statuses list on the main
 * thread through loadStatuses and passes the result to a StatusAdapter. A swipe, or onRefresh from
 * the home screen, reloads through LoadStatusesTask, which fills its own list in the background
 * and copies it into statuses on the main thread. The static statusDir is shared by every instance
 * and is assigned only when the type is 5.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.adapter.StatusAdapter;
import app.status.model.StatusModel;
import app.util.FileUtils;
import app.util.RefreshableFragment;
import app.util.StatusPaths;

import com.wp.newstatussaver.R;
import com.wp.newstatussaver.utils.StatusSaver_MyLinearLayoutManager;

import file.sort.LastModifiedComparator;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AllStatusFragment extends Fragment implements RefreshableFragment {

    public StatusAdapter adapter;
    public ArrayList<StatusModel> statuses = new ArrayList<>();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public int statusType;
    public static File statusDir;

    /**
     * Reloads the list in the background, as the home screen asks when this tab is chosen.
     */
    @Override
    public void onRefresh() {
        new LoadStatusesTask().execute();
    }

    public static AllStatusFragment newInstance(int statusType) {
        Bundle args = new Bundle();
        // The key "status_a" must match the one onCreateView reads, which falls back to 5 when it
        // is absent.
        args.putInt("status_a", statusType);
        AllStatusFragment fragment = new AllStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.statussaver_fragment_stat, container, false);

        // Get type of status
        statusType = getArguments().getInt("status_a", 5);

        // Assign controls
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewStatus);
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipeToRefresh);

        // Set adapter
        adapter = new StatusAdapter(getContext(), loadStatuses(statusType, statuses), statusType);
        // loadStatuses hands back the same statuses list it filled, or null if building the source
        // path throws, and that is what the adapter was given.
        recyclerView.setLayoutManager(new StatusSaver_MyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Refresh
        swipeRefresh.setOnRefreshListener(new RefreshListener());

        // Custom Open Whats App "button"
        root.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(FileUtils.getItemBackground(getActivity()));
        root.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppListener());

        return root;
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
            // A new adapter is built from a load on the main thread first. The task started at the
            // end then replaces the list contents again, and its onPostExecute clears the spinner.
            swipeRefresh.setRefreshing(true);
            adapter = new StatusAdapter(getContext(), loadStatuses(statusType, statuses), statusType);
            recyclerView.setLayoutManager(new StatusSaver_MyLinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            new LoadStatusesTask().execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadStatusesTask extends AsyncTask<Void, Void, Void> {

        // Filled on the background thread; the adapter's list takes it over in onPostExecute.
        private final ArrayList<StatusModel> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The task fills its own list, not statuses, so the list the adapter shows is not
                // touched off the main thread.
                loadStatuses(statusType, loaded);
                // Only type 5 marks entries, and isDownloadable decides from the file name alone.
                if (statusType == 5) {
                    for (StatusModel model : loaded) {
                        String name = new File(model.path).getName();
                        if (FileUtils.isDownloadable(name))
                            model.downloadable = true;
                    }
                }
            } catch (Exception e) {
                // On any failure, loaded keeps whatever was added so far, and onPostExecute still
                // publishes it and stops the spinner.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            statuses.clear();
            statuses.addAll(loaded);
            // Notify adapter that data set has changed
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Clears list and refills it in place, with a StatusModel of type 1 for each image and type 2
     * for each video, judged by the MIME type guessed from the name. Other files are skipped. It
     * returns the same list, or null when building the source folder throws. For any type other
     * than 5, no files are gathered into filesList.
     */
    public static ArrayList<StatusModel> loadStatuses(int type, ArrayList<StatusModel> list) {

        // Clear list
        list.clear();

        // Choose directory to read from
        if (type == 5) {
            try {
                statusDir = new File(StatusPaths.sourcePath);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Read statuses and create list
        if (statusDir.exists() && statusDir.isDirectory()) {

            final File[] files;
            final ArrayList<File> filesList = new ArrayList<>();

            // Keep files up to 24 hours old, minus those whose names are already in the saved directory
            if (type == 5) {
                final long now = System.currentTimeMillis();
                List<File> loadedList = Arrays.asList(statusDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        // 86400000 ms is 24 hours. A file changed exactly 24 hours ago is kept,
                        // and so is a file with a future timestamp, since its difference is
                        // negative.
                        return (now - file.lastModified()) <= 86400000;
                    }
                }));
                ArrayList<File> oneDayList = new ArrayList<File>(loadedList);
                File savedDir = new File(StatusPaths.savePath);
                // This is true only when the folder is missing. If mkdirs then fails, savedDir
                // becomes null and nothing is excluded.
                if (!savedDir.exists() && !savedDir.isDirectory()) {
                    if (!savedDir.mkdirs()) {
                        savedDir = null;
                    }
                }
                // A saved directory that cannot be made or listed excludes nothing.
                File[] savedFiles = savedDir == null ? null : savedDir.listFiles();
                if (savedFiles == null) savedFiles = new File[0];
                ArrayList<File> alreadySaved = new ArrayList<>();
                // Only names are compared: 20 recent files against 50 saved ones makes 1000
                // comparisons, and a name match drops the recent file even if its contents differ.
                for (File recentFile :
                        oneDayList) {
                    for (File savedFile :
                            savedFiles) {
                        if (recentFile.getName().equals(savedFile.getName())) {
                            alreadySaved.add(recentFile);
                        }
                    }
                }
                oneDayList.removeAll(alreadySaved);
                files = oneDayList.toArray(new File[oneDayList.size()]);
                filesList.addAll(Arrays.asList(files));
            }


            // Sorting happens before the files are typed, so list keeps the order of
            // REVERSE_LAST_MODIFIED.
            Collections.sort(filesList, LastModifiedComparator.REVERSE_LAST_MODIFIED);

            for (File fileEntry : filesList) {

                String path = fileEntry.getAbsolutePath();
                // The guess uses the name's extension, so photo.jpg gives image/jpeg and becomes
                // type 1. An unknown extension gives null, and that file is skipped.
                String type1 = URLConnection.guessContentTypeFromName(path);
                // Image files
                if (type1 != null && type1.startsWith("image")) {
                    list.add(new StatusModel(1, fileEntry.getAbsolutePath(), fileEntry.getName()));

                } else {
                    if (type1 != null && type1.startsWith("video")) {
                        list.add(new StatusModel(2, fileEntry.getAbsolutePath(), fileEntry.getName()));
                    }
                }

            }
        }

        return list;
    }
}
