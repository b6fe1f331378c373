/*
 * Shows a dialog whose progress strip gets one SpotView per slot the layout reports, then slides
 * those spots across in a staggered, looping run. Touching outside does not close it. onCreate
 * builds the spots and records spotCount, and onStart, which relies on that, makes one animator
 * per spot and hands them to a LoopingAnimatorListener. onStop sets that listener's flag, so the
 * loop ends once the running pass finishes.
 */
package app.status.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.wp.newstatussaver.R;
import com.wp.newstatussaver.custom.StatusSaver_ProgressLayout;

public class SpotsDialog extends AlertDialog {

    public LoopingAnimatorListener animationListener;
    public int spotCount;
    public SpotView[] spots;
    public CharSequence message;

    public SpotsDialog(Context context, CharSequence message) {
        super(context, R.style.SpotsDialogDefault);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.statussaver_dmax_spots_dialog);
        setCanceledOnTouchOutside(false);

        if (message != null && message.length() > 0) {
            TextView title = (TextView) findViewById(R.id.dmax_spots_title);
            title.setText(message);
        }

        StatusSaver_ProgressLayout progress = (StatusSaver_ProgressLayout) findViewById(R.id.dmax_spots_progress);
        // The count is kept so that onStart can size its animator array to match spots.
        this.spots = new SpotView[spotCount = progress.getSpotsCount()];
        int spotSize = getContext().getResources().getDimensionPixelSize(R.dimen.spot_size);
        int progressWidth = getContext().getResources().getDimensionPixelSize(R.dimen.progress_width);

        for (int i = 0; i < this.spots.length; ++i) {
            SpotView v = new SpotView(getContext());
            v.setBackgroundResource(R.drawable.dmax_spots_spot);
            v.spotWidth = progressWidth;
            // This equals setXFactor(0), one track width to the left, so each spot waits at its
            // starting point through its start delay.
            v.setX(-progressWidth * 1.0f);

            progress.addView(v, spotSize, spotSize);

            this.spots[i] = v;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Animator[] animators = new Animator[this.spotCount];
        for (int i = 0; i < this.spots.length; ++i) {
            // The animator drives SpotView.setXFactor, so each pass carries a spot from x =
            // -progressWidth to x = +progressWidth.
            Animator animator = ObjectAnimator.ofFloat(spots[i], "xFactor", 0.0f, 1.0f);
            animator.setDuration(1500);
            animator.setInterpolator(new SpotInterpolator());
            // Spots start 150 ms apart. With four spots the last starts 450 ms in, so each set
            // ends, and the next loop begins, after 1950 ms.
            animator.setStartDelay(i * 150);
            animators[i] = animator;
        }

        animationListener = new LoopingAnimatorListener(animators);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animationListener.animators);
        animatorSet.addListener(animationListener);
        animatorSet.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        animationListener.cancelled = true;
    }

    @Override
    public void setMessage(CharSequence message) {
        TextView title = (TextView) findViewById(R.id.dmax_spots_title);
        title.setText(message);
    }

}
