package app.status.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.status.model.StatusItem;
import app.status.saver.common.SavedPageFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.wp.newstatussaver.R;

import java.io.File;

/**
 * Shows one status: an image loaded from its file for type 1, the video view otherwise. The side
 * click areas page the pager that holds this page.
 */
public class StatusDetailsFragment extends Fragment implements SavedPageFragment {

    public View leftClickArea, rightClickArea;

    public VideoView videoView;
    public ImageView imageView;
    public StatusItem model;
    public boolean wasPlaying = false;

    @Override
    public void onPause() {
        // The play state is recorded so onResume restarts only a video that was playing when
        // paused.
        if (videoView.getVisibility() == View.VISIBLE) {
            if (videoView.isPlaying()) {
                videoView.pause();
                wasPlaying = true;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoView.getVisibility() == View.VISIBLE) {
            if (wasPlaying) {
                videoView.start();
                wasPlaying = false;
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.statussaver_fragment_status_details, container, false);


        // Get model from Bundle arguments
        Bundle bundle = getArguments();
        // The model comes from the "model" key set by newInstance, so StatusItem must be
        // Serializable.
        model = (StatusItem) bundle.getSerializable("model");

        // Assign controls
        imageView = (ImageView) root.findViewById(R.id.imgStatus);
        videoView = (VideoView) root.findViewById(R.id.video_view);

        leftClickArea = root.findViewById(R.id.clickLeft);
        rightClickArea = root.findViewById(R.id.clickRight);

        // Hide both controls
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        if (model.type == 1) {

            imageView.setVisibility(View.VISIBLE);

            // Load image from file
            // getActivity() must be non-null here. That holds during onCreateView, while the
            // fragment is attached.
            Glide.with(getActivity())
                    .load(Uri.fromFile(new File(model.path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);


        } else {
            videoView.setVisibility(View.VISIBLE);
        }

        // Previous and next
        rightClickArea.setOnClickListener(new NextClickListener());
        leftClickArea.setOnClickListener(new PreviousClickListener());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Gives the video view this page's file and starts it. A picture page, or one whose view is
     * not made yet, does nothing.
     */
    @Override
    public void play() {
        if (model != null && model.type == 2) {
            videoView.setVideoPath(model.path);
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (model != null && model.type == 2) {
            videoView.pause();
        }
    }

    public static StatusDetailsFragment newInstance(StatusItem model) {
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        StatusDetailsFragment fragment = new StatusDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The page's view sits in the pager that holds it, whichever screen hosts the pager.
            ViewPager pager = (ViewPager) getView().getParent();
            // Paging stops at index 0.
            if (pager != null && pager.getCurrentItem() >= 1)
                pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ViewPager pager = (ViewPager) getView().getParent();
            // Paging stops at the last index. With 3 items, index 2 does not advance.
            if (pager != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1)
                pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

}
