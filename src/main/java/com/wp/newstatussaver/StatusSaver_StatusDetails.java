/*
 * Shows a swipeable full-screen pager over a serialized list of statuses, opening at a given
 * index, with a button that either saves or shares the status on screen. onCreate takes the list,
 * start index and status type from the saved instance state when the activity is recreated, and
 * from the launching intent otherwise, then attaches a StatusPagerAdapter over that list. The
 * position field is shared: the page-change listener writes it, while the button handler and
 * onSaveInstanceState read it, so both act on the selected page. Page fragments are fetched with
 * instantiateItem so that the selected page plays and its neighbours pause. When the start index
 * is out of range, the activity shows a toast and finishes.
 */
package com.wp.newstatussaver;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.SaveStatusTask;
import app.status.saver.common.DepthPageTransformer;
import app.util.FileUtils;
import app.status.saver.common.SavedPageFragment;
import app.status.fragment.StatusDetailsFragment;
import app.status.model.StatusModel;

import java.util.ArrayList;

public class StatusSaver_StatusDetails extends AppCompatActivity {

    public Toolbar toolbar;
    public ViewPager pager;
    public ImageView downloadFab;

    public ArrayList<StatusModel> statusList;
    /**
     * Selects the mode: 5, also the default when nothing was passed, means save mode with the
     * download icon; any other value means share mode with the share icon.
     */
    public int statusType;
    public int position = 0;
    /**
     * Starts true and is cleared in onCreate unless the starting status has type 2; the deferred
     * runnable reads it to decide whether the first page plays.
     */
    public boolean playVideo = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.statussaver_activity_status_details);

        // Restored state wins over the intent, so a recreated activity reopens on the page last
        // selected rather than the one it was launched with.
        if (savedInstanceState != null) {
            statusList = (ArrayList<StatusModel>) savedInstanceState.getSerializable("model_status");

            position = savedInstanceState.getInt("position", position);
            statusType = savedInstanceState.getInt("status", 5);
        } else {

            //noinspection unchecked
            statusList = (ArrayList<StatusModel>) getIntent().getSerializableExtra("model_status");
            position = getIntent().getIntExtra("position", position);
            statusType = getIntent().getIntExtra("status", 5);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pager = (ViewPager) findViewById(R.id.pagerStatus);
        downloadFab = (ImageView) findViewById(R.id.fabDownloadStatus);
        downloadFab.setImageResource(statusType == 5 ? R.drawable.download_big_select : R.drawable.share_big_select);
        try {
            // Fetching the start entry also checks the index: an out-of-range position throws
            // IndexOutOfBoundsException and jumps to the catch below before any adapter is
            // attached.
            StatusModel model = statusList.get(position);
            if (!(model.type == 2))
                playVideo = false;

            final StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.setCurrentItem(position);
            // Posted so it runs on a later pass of the message loop, after the adapter and current
            // item are set; instantiateItem hands back the fragment for that position so play()
            // can be called on it.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if (playVideo) {
                        SavedPageFragment pageFragment = (SavedPageFragment) adapter.instantiateItem(pager, position);
                        if (pageFragment != null) {
                            pageFragment.play();
                        }
                    }


                }
            });
            try {
                // The transformer is built by reflection, and a failure is only logged, leaving
                // the pager with its default page transition.
                pager.setPageTransformer(true, DepthPageTransformer.class.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusModel statusModel = statusList.get(position);
                    if (statusType == 5) {
                        Log.d("myFilName", statusModel.toString());
                        // In save mode, a file already present at savedPath only produces a toast;
                        // otherwise a SaveStatusTask is started for the entry. Share mode passes
                        // sourcePath instead.
                        if (FileUtils.fileExists(statusModel.savedPath)) {
                            FileUtils.showToast(getApplicationContext(), "Already downloaded");
                        } else {
                            new SaveStatusTask(StatusSaver_StatusDetails.this, statusModel).execute();
                        }
                    } else {
                        FileUtils.shareStatus(StatusSaver_StatusDetails.this, statusModel.sourcePath);
                    }
                }
            });

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Play the selected page and pause its neighbours.
                @Override
                public void onPageSelected(int position) {
                    // The parameter shadows the field, hence the qualified assignment; the button
                    // and onSaveInstanceState depend on the field tracking the selected page.
                    StatusSaver_StatusDetails.this.position = position;
                    SavedPageFragment pageFragment = (SavedPageFragment) adapter.instantiateItem(pager, position);
                    if (pageFragment != null) {
                        pageFragment.play();
                    }
                    // These bounds checks keep position + 1 and position - 1 inside 0..size-1; for
                    // example, with 3 statuses, selecting index 2 skips the next-page branch and
                    // pauses only index 1.
                    if (pager.getCurrentItem() < (statusList.size() - 1)) {
                        SavedPageFragment nextFragment = (SavedPageFragment) adapter.instantiateItem(pager, position + 1);
                        if (nextFragment != null)
                            nextFragment.pause();
                    }
                    if (pager.getCurrentItem() > 0) {
                        SavedPageFragment prevFragment = (SavedPageFragment) adapter.instantiateItem(pager, position - 1);
                        if (prevFragment != null)
                            prevFragment.pause();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // The toast call is guarded on its own so that finish() is still reached if showing it
            // fails.
            try {
                Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow is delegated to ActivityNavigator, and the event is still passed on to
            // the superclass.
            ActivityNavigator.navigateUp();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreate, and the whole list is stored so that recreation
        // can rebuild the pager without the intent.
        outState.putSerializable("model_status", statusList);
        outState.putInt("position", position);
        outState.putInt("status", statusType);

        super.onSaveInstanceState(outState);
    }

    /**
     * The page count always equals statusList.size(), and each page is a new
     * StatusDetailsFragment built from its list entry.
     */
    public class StatusPagerAdapter extends FragmentStatePagerAdapter {
        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return StatusDetailsFragment.newInstance(statusList.get(position));
        }

        @Override
        public int getCount() {
            return statusList.size();

        }
    }

}
