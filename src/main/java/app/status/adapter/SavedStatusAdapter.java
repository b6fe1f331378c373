/*
 * Turns a list of StatusItem into rows that show a thumbnail, a picture or video badge and up to
 * three buttons. The list is shared by reference with the caller, so getItemCount and binding
 * always read its current contents. Rows are created once by onCreateViewHolder and then rebound
 * for each position. Every bind sets the icons and visibility from the item, from mode and from
 * selectionMode, and attaches new click listeners. Those listeners get this adapter and the item
 * or position, so they act through the adapter's public fields.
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

import com.wp.newstatussaver.R;
import com.wp.newstatussaver.utils.StatusSaver_CircularImageView;

import app.status.model.StatusItem;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds saved status items into list rows. In mode 6 each row shows the share action and share
 * button; in other modes it shows download or delete, depending on the item.
 */
public class SavedStatusAdapter extends RecyclerView.Adapter {

    /**
     * Used to load thumbnails and to resolve theme backgrounds during each bind.
     */
    public Context context;
    /**
     * Must not be null: getItemCount reads its size with no check.
     */
    public ArrayList<StatusItem> items;
    /**
     * Compared only with 6 in onBindViewHolder. A value of 6 gives the share layout, and any other
     * value gives the download-or-delete layout.
     */
    public int mode;
    /**
     * Public and read only when a row is bound. While it is true, every bound row shows its delete
     * button.
     */
    public boolean selectionMode = false;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every child view once, when the row is created, so binding does no findViewById.
     * Each id must exist in the row layout with the type it is cast to.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public StatusSaver_CircularImageView thumbnail;
        public ImageView videoIcon, actionButton, shareButton, deleteButton;
        public LinearLayout mainLayout;

        public StatusViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main);

            deleteButton = (ImageView) itemView.findViewById(R.id.imgDeleteSavedStatus);

            actionButton = (ImageView) itemView.findViewById(R.id.imgDownloadShare);

            shareButton = (ImageView) itemView.findViewById(R.id.imgShareSavedWhatsApp);

            thumbnail = (StatusSaver_CircularImageView) itemView.findViewById(R.id.imgStatus);
            videoIcon = (ImageView) itemView.findViewById(R.id.txtVideoImage);
        }
    }

    public interface StatusActionListener {
    }

    public StatusActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates StatusViewHolder.
        StatusViewHolder holder = (StatusViewHolder) viewHolder;
        // The position is within 0 to getItemCount() - 1 when bound, so items must not shrink
        // between a change and the matching notify call.
        final StatusItem model = items.get(i);

        // Video icon
        if (model.type == 2)
            holder.videoIcon.setImageResource(R.drawable.video);
        else
            holder.videoIcon.setImageResource(R.drawable.photo);

        // Thumbnail
        Glide.with(context)
                .load(Uri.fromFile(new File(model.path)))
                .centerCrop()
                .into(holder.thumbnail);

        // Download / Delete
        if (mode == 6) {
            // In mode 6 only the icon changes. The action button keeps the same
            // DownloadSavedClickListener that is set below in every mode.
            holder.actionButton.setImageResource(R.drawable.share_select);
            holder.shareButton.setVisibility(View.VISIBLE);
        } else {
            holder.shareButton.setVisibility(View.GONE);
            // downloadable is set only by the loader for status type 5; other items get the delete
            // icon.
            if (model.downloadable)
                holder.actionButton.setImageResource(R.drawable.download_big_select);
            else holder.actionButton.setImageResource(R.drawable.delete_select);
        }

        // Visibility is applied per bind, so a change to selectionMode reaches existing rows only
        // after they are rebound, for example through notifyDataSetChanged.
        if (selectionMode)
            holder.deleteButton.setVisibility(View.VISIBLE);
        else
            holder.deleteButton.setVisibility(View.GONE);

        // Resolves the theme's borderless selectable background so that a tap on the icon shows
        // ripple feedback.
        holder.actionButton.setBackgroundResource(FileUtils.getIconBackground(context));
        // Listeners are recreated on every bind so a recycled row acts on the model it shows now,
        // not on an earlier one.
        holder.actionButton.setOnClickListener(new DownloadSavedClickListener(this, model, holder));
        holder.deleteButton.setBackgroundResource(FileUtils.getIconBackground(context));
        holder.deleteButton.setOnClickListener(new DeleteSavedClickListener(this, model));

        // Share
        holder.shareButton.setBackgroundResource(FileUtils.getIconBackground(context));
        holder.shareButton.setOnClickListener(new ShareSavedClickListener(this, model));
        // Click status to open details
        holder.mainLayout.setBackgroundResource(FileUtils.getItemBackground(context));
        // The position is captured at bind time, so inserts or removals in items must be followed
        // by a rebind for clicks to open the right entry.
        holder.mainLayout.setOnClickListener(new OpenSavedDetailsClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statussaver_list_item_saved, viewGroup, false);
        // Every row gets its own holder. These holders are what the cast in onBindViewHolder
        // relies on.
        return new StatusViewHolder(view);
    }

    /**
     * The list is kept by reference. Callers change it in place and then notify the adapter.
     */
    public SavedStatusAdapter(Context context, ArrayList<StatusItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }
}
