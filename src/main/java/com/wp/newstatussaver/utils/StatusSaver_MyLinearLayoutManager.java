/*
 * A LinearLayoutManager for RecyclerView that keeps the list from crashing when child layout
 * throws IndexOutOfBoundsException, and that opts out of predictive item animations.
 */
package com.wp.newstatussaver.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StatusSaver_MyLinearLayoutManager extends LinearLayoutManager {
    public StatusSaver_MyLinearLayoutManager(Context context) {
        // Vertical and not reversed.
        super(context, LinearLayoutManager.VERTICAL, false);

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from super.onLayoutChildren is logged and otherwise ignored.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass, so item changes
     * animate from the final layout only.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
