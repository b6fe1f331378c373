/*
 * RecyclerView adapter that binds a list of StatusModel entries to rows and wires each row's
 * buttons to the click listeners and tasks in this package. Those helpers read and change its
 * public fields directly. The tasks remove entries from statuses and call notifyDataSetChanged,
 * the listeners check mode and isBusy, and EmptyListListener is notified when a save or delete
 * leaves the list empty. The mode given at construction decides whether the main button opens
 * files, with a share button shown, or saves them.
 */
package app.status.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.status.model.StatusModel;
import app.util.FileUtils;

import com.wp.newstatussaver.R;
import com.wp.newstatussaver.utils.StatusSaver_CircularImageView;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter {

	/**
	 * Optional; the tasks check it for null before calling onEmpty.
	 */
	public EmptyListListener listener;
	/**
	 * While true, the open and share click listeners return without acting.
	 */
	public boolean isBusy = false;
	public Context context;
	/**
	 * The caller's list, held by reference, so removals made by the tasks also show in the
	 * caller's copy.
	 */
	public ArrayList<StatusModel> statuses;
	/**
	 * Compared against 6 here and in DownloadStatusClickListener; any other value gets the save
	 * layout and behaviour.
	 */
	public int mode;

	public StatusAdapter(final Context context, final ArrayList<StatusModel> statuses, final int mode) {
		this.context = context;
		this.statuses = statuses;
		this.mode = mode;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statussaver_list_item_saved, parent, false);
		return new StatusViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int position) {
		// Every view and listener is set again on each bind because recycled holders keep the
		// previous row's state. New listener objects capture this row's model and position.
		final StatusViewHolder holder = (StatusViewHolder) rawHolder;
		StatusModel model = statuses.get(position);

		// Type 2 marks a video status
		if (model.type == 2) {
			holder.typeIcon.setImageResource(R.drawable.video);
		} else {
			holder.typeIcon.setImageResource(R.drawable.photo);
		}

		// Glide loads the thumbnail from the local file path and center-crops it into the circular
		// view.
		Glide.with(context).load(Uri.fromFile(new File(model.path)))
				.centerCrop().into(holder.thumbnail);

		// Both branches set the image and the share button's visibility, so a recycled holder
		// never keeps another mode's look.
		if (mode == 6) {
			holder.downloadButton.setImageResource(R.drawable.share_select);
			holder.shareButton.setVisibility(View.VISIBLE);
		} else {
			holder.shareButton.setVisibility(View.GONE);
			holder.downloadButton.setImageResource(R.drawable.download_big_select);
		}

		holder.downloadButton.setBackgroundResource(FileUtils.getButtonBackground(context));
		holder.downloadButton.setOnClickListener(new DownloadStatusClickListener(this, model, holder));

		holder.deleteButton.setBackgroundResource(FileUtils.getButtonBackground(context));
		holder.deleteButton.setOnClickListener(new DeleteStatusClickListener(this, model));

		holder.shareButton.setBackgroundResource(FileUtils.getButtonBackground(context));
		holder.shareButton.setOnClickListener(new WhatsAppShareClickListener(this, model));

		holder.mainLayout.setBackgroundResource(FileUtils.getItemBackground(context));
		// The position is fixed when the row is bound and is handed to the details screen on tap.
		holder.mainLayout.setOnClickListener(new OpenStatusDetailsClickListener(this, position));
	}

	@Override
	public int getItemCount() {
		return statuses.size();
	}

	/**
	 * Looks up the row's child views once per inflated layout, so binding does not repeat
	 * findViewById.
	 */
	public static class StatusViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout mainLayout;
		public ImageView deleteButton;
		public ImageView downloadButton;
		public ImageView shareButton;
		public StatusSaver_CircularImageView thumbnail;
		public ImageView typeIcon;

		public StatusViewHolder(final View view) {
			super(view);

			mainLayout = (LinearLayout) view.findViewById(R.id.main);
			deleteButton = (ImageView) view.findViewById(R.id.imgDeleteSavedStatus);
			downloadButton = (ImageView) view.findViewById(R.id.imgDownloadShare);
			shareButton = (ImageView) view.findViewById(R.id.imgShareSavedWhatsApp);
			thumbnail = (StatusSaver_CircularImageView) view.findViewById(R.id.imgStatus);
			typeIcon = (ImageView) view.findViewById(R.id.txtVideoImage);
		}
	}

	/**
	 * Implemented by the owner to react when a save or delete leaves the list empty.
	 */
	public interface EmptyListListener {
		void onEmpty();
	}
}
