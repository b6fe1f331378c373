package app.status.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import app.status.model.StatusModel;
import app.util.FileUtils;

import java.io.File;

public class WhatsAppShareClickListener implements View.OnClickListener {

	private final StatusAdapter adapter;

	private final StatusModel model;

	public WhatsAppShareClickListener(final StatusAdapter adapter, final StatusModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(final View v) {
		// While the adapter is busy, share taps are ignored.
		if (adapter.isBusy) {
			return;
		}
		final Context context = adapter.context;
		// Ignore taps while a share is still pending
		if (FileUtils.isSharing) {
			return;
		}
		// The flag is static, so while it is set every share button is ignored.
		FileUtils.isSharing = true;
		// Posted on the main thread to run 1000 ms later.
		new Handler().postDelayed(new FileUtils.ShareResetRunnable(), 1000);
		final Uri uri = FileProvider.a(context, context.getPackageName() + ".provider", new File(model.path));
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// Only WhatsApp may take the intent; without it, startActivity throws and the toast below
		// is shown.
		intent.setPackage("com.whatsapp");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType(FileUtils.isVideo(model.path) ? "video/*" : "image/*");
		// Lets the receiving app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			FileUtils.showToast(context, "Install WhatsApp first");
		}
	}

}
