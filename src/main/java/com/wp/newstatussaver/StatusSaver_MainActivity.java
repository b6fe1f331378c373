/*
 * Hosts the two-tab screen that pages between a Status fragment and a Saved fragment, and creates
 * the app's storage folders. onCreate builds the tabs, connects a ViewPager to them through
 * TabsAdapter, and shows a how-to dialog once, guarded by a stored preference flag. It then
 * creates the app folder and its three status subfolders. TabSelectedListener keeps tab styling
 * and the pager in step and asks the newly shown fragment to refresh. The options menu offers
 * sharing, rating, and a confirmed clear of saved items that runs ClearCacheTask.
 */
package com.wp.newstatussaver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseActivity;
import app.ui.ClearCacheTask;
import app.ui.RefreshClickListener;
import app.util.FileUtils;
import app.util.RefreshableFragment;
import app.status.saver.common.SavedPrefs;
import app.status.fragment.AllStatusFragment;
import app.status.fragment.StatusFragment;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

public class StatusSaver_MainActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager pager;
    public TabsAdapter tabsAdapter;
    /**
     * Built in onCreate only when the how-to flag is unset, so it stays null on later launches.
     */
    public Dialog howToDialog;
    public SavedPrefs prefs;

    @Override
    public void onBackPressed() {
        // Back goes through ActivityNavigator.goBack, and super is not called, so the default
        // finish does not happen here.
        ActivityNavigator.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.statussaver_main);
        String title = getString(R.string.app_name);
        // Toolbar serves as the action bar, titled with the app name
        actionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBarToolbar);
        getSupportActionBar().setTitle(title);

        prefs = new SavedPrefs(this);
        pager = (ViewPager) findViewById(R.id.pagerHome);
        tabLayout = (TabLayout) findViewById(R.id.pages_tabs);

        TabLayout.Tab statusTab = tabLayout.newTab();
        statusTab.setText("Status");
        // The second argument selects a tab only when it is the first one added, so Status starts
        // selected; when Saved is added the count is already 1, so it is not selected.
        tabLayout.addTab(statusTab, tabLayout.getTabCount() == 0);
        TabLayout.Tab savedTab = tabLayout.newTab();
        savedTab.setText("Saved");
        tabLayout.addTab(savedTab, tabLayout.getTabCount() == 0);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count is taken from the tab count, 2 here, so each page has exactly one tab.
        tabsAdapter = new TabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(tabsAdapter);
        // Swipes update the selected tab through this listener, and tab taps move the pager
        // through TabSelectedListener.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 3 with only 2 pages keeps both fragments attached once loaded, so switching
        // tabs does not rebuild them.
        pager.setOffscreenPageLimit(3);
        pager.setVisibility(View.VISIBLE);

        // Each tab gets a TextView as its custom view so TabSelectedListener can restyle it; index
        // 0 starts bold and white to match the Status tab being selected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                // Use the text view as the tab's custom view
                tab.setCustomView(textView);
                textView.setTextColor(getColorCompat(R.color.tab_unselected));
                // Layout params are read only after setCustomView has added the view to the tab,
                // because a freshly made TextView has none yet and this line would then fail.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getColorCompat(R.color.white));
                }
            }
        }

        tabLayout.setOnTabSelectedListener(new TabSelectedListener());

        // The flag is read here and written true just after the dialog is shown, so the how-to
        // appears on the first launch only.
        if (!SavedPrefs.preferences.getBoolean("dialog_how_to", false)) {
            if (howToDialog == null || !howToDialog.isShowing()) {
                if (howToDialog == null) {
                    // The pager is hidden while the dialog is up. The dialog cannot be cancelled,
                    // so back and outside taps leave it open, and its open button hands control to
                    // RefreshClickListener with this activity.
                    pager.setVisibility(View.GONE);
                    howToDialog = new Dialog(StatusSaver_MainActivity.this, R.style.MyAlertDialogTheme);
                    howToDialog.setContentView(R.layout.statussaver_hoe_to);
                    howToDialog.setCancelable(false);
                    howToDialog.findViewById(R.id.open).setOnClickListener(new RefreshClickListener(this));
                }
                howToDialog.show();
            }

            // commit writes synchronously, so the flag is stored before onCreate goes on.
            prefs.editor = SavedPrefs.preferences.edit();
            prefs.editor.putBoolean("dialog_how_to", true);
            prefs.editor.commit();
        }

        // The parent app folder is made before the three subfolders because mkdir does not create
        // missing parents; folders that already exist are left alone.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));

        if (!file.exists()) {
            file.mkdir();
        }

        File status = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.status_folder));
        if (!status.exists()) {
            status.mkdir();
        }

        File gbstatus = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.gb_status_folder));
        if (!gbstatus.exists()) {
            gbstatus.mkdir();
        }

        File businessstatus = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.business_status_folder));
        if (!businessstatus.exists()) {
            businessstatus.mkdir();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Builds a plain-text send intent carrying the app name and a store listing built from
        // this package name, shown through a chooser.
        if (item.getItemId() == R.id.menu_share_app) {
            final String appPackageName = getPackageName();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, "Want to download all your friends WhatsApp status?\n\nDownload this app now.\n\n" + getString(R.string.app_name) + "\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName + "\n\n");
            startActivity(Intent.createChooser(i, "choose one"));

        } else if (item.getItemId() == R.id.menu_rate_app) {
            try {
                // The market scheme has no handler when no store app is installed, which raises
                // ActivityNotFoundException and leads to the toast instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                FileUtils.showToast(this, "No app store is installed");
            }
        } else if (item.getItemId() == R.id.menu_clear_downloads) {
            // Clearing needs confirmation: YES runs clearStatuses, and NO only dismisses the
            // dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(StatusSaver_MainActivity.this);
            alertDialog.setTitle("Clear");
            alertDialog.setMessage("Are you sure you want to clear all saved status?");
            alertDialog.setPositiveButton("YES", new ConfirmClearListener());
            alertDialog.setNegativeButton("NO", new CancelClearListener());
            alertDialog.show();
        }

        // Every branch falls through to super, so the returned value comes from the base class
        // even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a ClearCacheTask for the given activity; ConfirmClearListener passes the current
     * instance.
     */
    public static void clearStatuses(StatusSaver_MainActivity activity) {
        new ClearCacheTask(activity).execute();
    }

    public class ConfirmClearListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearStatuses(StatusSaver_MainActivity.this);
        }
    }

    public class CancelClearListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // The cast relies on onCreate having set a TextView as every tab's custom view.
            TextView textView = (TextView) tab.getCustomView();
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(getColorCompat(R.color.tab_unselected));
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // This keeps the pager in line with tab taps; when the selection came from a swipe,
            // the pager is already on this page.
            pager.setCurrentItem(tab.getPosition());
            TextView textView = (TextView) tab.getCustomView();
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(getColorCompat(R.color.white));
            // instantiateItem returns the fragment already held for this position, or creates one
            // through getItem, so the refresh reaches the live page; the cast requires both page
            // fragments to implement RefreshableFragment.
            RefreshableFragment fragment = (RefreshableFragment) tabsAdapter.instantiateItem(pager, tab.getPosition());
            if (fragment != null) {
                fragment.onRefresh();
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    public class TabsAdapter extends FragmentStatePagerAdapter {
        public int tabCount;

        public TabsAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives AllStatusFragment with 5 and position 1 gives StatusFragment with
            // 6; any other position falls back to the first case.
            if (position == 0) {
                return AllStatusFragment.newInstance(5);
            }
            if (position == 1) {
                return StatusFragment.newInstance(6);
            }

            return AllStatusFragment.newInstance(5);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share, rate and clear entries handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
