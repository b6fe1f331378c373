/*
 * Click handler for a row in the saved list that deletes that row's item in the background.
 */
package app.status.adapter;

import android.view.View;

import app.status.model.StatusItem;

public class DeleteSavedClickListener implements View.OnClickListener {

    private final SavedStatusAdapter adapter;

    private final StatusItem model;

    public DeleteSavedClickListener(final SavedStatusAdapter adapter, final StatusItem model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(final View v) {
        // A fresh DeleteSavedStatusTask is built on every tap because an AsyncTask instance can be
        // executed only once.
        new DeleteSavedStatusTask(adapter, model).execute();
    }

}
