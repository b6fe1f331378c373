/*
 * Closes the activity's how-to dialog, shows the pager again and has FileUtils reload the statuses
 * for that activity.
 */
package app.ui;

import android.view.View;

import app.util.FileUtils;

import com.wp.newstatussaver.StatusSaver_MainActivity;

public class RefreshClickListener implements View.OnClickListener {

	private final StatusSaver_MainActivity activity;

	public RefreshClickListener(final StatusSaver_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.howToDialog.dismiss();
		activity.pager.setVisibility(View.VISIBLE);
		FileUtils.reloadStatuses(activity);
	}

}
