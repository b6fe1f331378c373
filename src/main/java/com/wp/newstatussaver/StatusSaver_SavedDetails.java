/*
 * Full-screen pager over a list of StatusItems, opened at a given position, with one button that
 * either saves or shares the current item. The list, position and status come from the launching
 * intent on a first start and from the saved bundle after recreation, and onSaveInstanceState
 * writes the same three keys back. DetailsAdapter makes one StatusDetailsFragment per item. The
 * page listener plays the selected page and pauses its neighbours. A starting position outside the
 * list closes the activity with a toast.
 */
package com.wp.newstatussaver;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseActivity;
import app.ui.SaveSavedStatusTask;
import app.status.saver.common.DepthPageTransformer;
import app.util.FileUtils;
import app.status.saver.common.SavedPageFragment;
import app.status.fragment.StatusDetailsFragment;
import app.status.model.StatusItem;

import java.util.ArrayList;

public class StatusSaver_SavedDetails extends BaseActivity {

    /**
     * The value 5, which is also the default when absent, makes the button download; any other
     * value makes it share.
     */
    public int status;
    public Toolbar toolbar;
    public ViewPager pager;
    /**
     * Index of the visible item, kept current by the page listener so the button and the saved
     * state act on the page on screen.
     */
    public int position = 0;
    public ImageView fabDownload;
    public ArrayList<StatusItem> items;
    /**
     * Cleared when the starting item's type is not 2, so only such an item plays as soon as the
     * screen opens.
     */
    public boolean playOnLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.statussaver_activity_saved_details);

        if (savedInstanceState != null) {
            // The unchecked cast requires the stored extra to be an ArrayList of StatusItem.
            items = (ArrayList<StatusItem>) savedInstanceState.getSerializable("model_saved");
            position = savedInstanceState.getInt("position", 0);
            status = savedInstanceState.getInt("status", 5);

        } else {
            items = (ArrayList<StatusItem>) getIntent().getSerializableExtra("model_saved");
            position = getIntent().getIntExtra("position", 0);
            status = getIntent().getIntExtra("status", 5);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pager = (ViewPager) findViewById(R.id.pagerStatus);
        fabDownload = (ImageView) findViewById(R.id.fabDownloadStatus);
        // The icon follows the same status test as the click handler, so it shows download for 5
        // and share otherwise.
        fabDownload.setImageResource(status == 5 ? R.drawable.download_big_select : R.drawable.share_big_select);

        try {
            // A position past the end throws IndexOutOfBoundsException here, before any adapter is
            // set, and the catch at the bottom ends the activity.
            StatusItem item = items.get(position);
            if (item.type != 2) {
                playOnLoad = false;
            }

            final DetailsAdapter adapter = new DetailsAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.setCurrentItem(position);
            // The listener below is attached only after setCurrentItem, so the first page gets no
            // onPageSelected call; this posted runnable plays it after the pager's pending layout
            // has created its fragment.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if (playOnLoad) {
                        SavedPageFragment fragment = (SavedPageFragment) adapter.instantiateItem(pager, position);
                        if (fragment != null) {
                            fragment.play();
                        }
                    }
                }
            });

            try {
                // The transformer is created by reflection, and any failure is only printed,
                // leaving the pager with its default page animation.
                pager.setPageTransformer(true, DepthPageTransformer.class.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

            fabDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item at click time so the button follows the page that is shown.
                    StatusItem item = items.get(position);
                    if (status == 5) {
                        Log.d("myFilName",item.toString());
                        // Already saved items only get a toast, and others are saved in the
                        // background by SaveSavedStatusTask.
                        if(FileUtils.isAlreadySaved(item.path)){
                            FileUtils.showToast(getApplicationContext(),"Already downloaded");
                        }else {
                            new SaveSavedStatusTask(StatusSaver_SavedDetails.this, item).execute();
                        }
                    } else {

                        // Sharing passes the item's fileName, while the save check above uses its
                        // path.
                        FileUtils.shareFile(StatusSaver_SavedDetails.this, item.fileName);
                    }
                }
            });

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The parameter shadows the field, so the outer position is set explicitly.
                    StatusSaver_SavedDetails.this.position = position;

                    SavedPageFragment fragment = (SavedPageFragment) adapter.instantiateItem(pager, position);
                    if (fragment != null) {
                        fragment.play();
                    }

                    // The bounds checks keep the neighbour indexes inside the list, so a neighbour
                    // is paused only if it exists. For example, with 3 items, selecting 0 pauses
                    // only 1, and selecting 1 pauses both 0 and 2.
                    if (pager.getCurrentItem() < items.size() - 1) {
                        SavedPageFragment nextFragment = (SavedPageFragment) adapter.instantiateItem(pager, position + 1);
                        if (nextFragment != null) {
                            nextFragment.pause();
                        }
                    }

                    if (pager.getCurrentItem() > 0) {
                        SavedPageFragment prevFragment = (SavedPageFragment) adapter.instantiateItem(pager, position - 1);
                        if (prevFragment != null) {
                            prevFragment.pause();
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // Reached only through the catch above; the user sees the toast and returns to the
            // previous screen.
            Toast.makeText(getApplicationContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up goes through ActivityNavigator.goBack, and the item is then also passed to super.
            ActivityNavigator.goBack();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreate reads back after recreation.
        outState.putSerializable("model_saved", items);
        outState.putInt("position", position);
        outState.putInt("status", status);
        super.onSaveInstanceState(outState);
    }

    public class DetailsAdapter extends FragmentStatePagerAdapter {

        public DetailsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the list size, so every item gets one page.
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return StatusDetailsFragment.newInstance(items.get(position));
        }
    }
}
