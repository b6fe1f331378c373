/*
 * Click handler that starts a new DeleteStatusTask for the bound StatusModel on every tap, since
 * an AsyncTask can be executed only once.
 */
package app.status.adapter;

import android.view.View;

import app.status.model.StatusModel;

public class DeleteStatusClickListener implements View.OnClickListener {

	private final StatusAdapter adapter;

	private final StatusModel model;

	public DeleteStatusClickListener(final StatusAdapter adapter, final StatusModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(final View v) {
		new DeleteStatusTask(adapter, model).execute();
	}

}
