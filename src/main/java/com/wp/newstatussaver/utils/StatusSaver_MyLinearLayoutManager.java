package com.wp.newstatussaver.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StatusSaver_MyLinearLayoutManager extends LinearLayoutManager {
    public StatusSaver_MyLinearLayoutManager(Context context) {
        // Vertical and not reversed; the context is not used.
        super(LinearLayoutManager.VERTICAL, false);

    }

    @Override
    public void c(RecyclerView.v recycler, RecyclerView.a0 state) {
        // An IndexOutOfBoundsException from super.c is logged and otherwise ignored.
        try {
            super.c(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean q() {
        return false;
    }

}
