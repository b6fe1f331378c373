/*
 * Shares one file from the status list. A tap is ignored while the adapter is busy or while the
 * static FileUtils.isSharing flag is set.
 */
package app.status.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.status.model.StatusModel;
import app.util.FileUtils;

public class WhatsAppShareClickListener implements View.OnClickListener {

	private final StatusAdapter adapter;

	private final StatusModel model;

	public WhatsAppShareClickListener(final StatusAdapter adapter, final StatusModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(final View v) {
		if (adapter.isBusy) {
			return;
		}
		final Context context = adapter.context;
		// Ignore taps while a share is still pending
		if (FileUtils.isSharing) {
			return;
		}
		// Setting the flag first and queuing the reset runnable for 1000 ms later gives a
		// one-second debounce, shared by every listener that checks this flag.
		FileUtils.isSharing = true;
		new Handler().postDelayed(new FileUtils.ShareResetRunnable(), 1000);
		FileUtils.shareStatus(context, model.path);
	}

}
