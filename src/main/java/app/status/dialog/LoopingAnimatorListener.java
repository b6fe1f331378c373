/*
 * Each time the running set ends, the same animators are rebuilt into a new AnimatorSet that is
 * started with this listener on it, so they loop until the owner sets cancelled.
 */
package app.status.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Plays the animators together again each time they end, until cancelled.
 */
public class LoopingAnimatorListener extends AnimatorListenerAdapter {

    public Animator[] animators;

    public boolean cancelled = false;

    public LoopingAnimatorListener(Animator[] animators) {
        this.animators = animators;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The flag is checked only at an end, so setting it lets the current pass finish and then
        // stops the loop.
        if (!cancelled) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.addListener(this);
            animatorSet.start();
        }

    }
}
