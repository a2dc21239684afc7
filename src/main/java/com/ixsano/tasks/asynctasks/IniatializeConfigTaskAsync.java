/*
 * Runs launch setup off the main thread. In the background it looks up the current-affairs product
 * id and inserts the offline products when that product is not stored yet. It then calls
 * startConfigure on the activity from the UI thread.
 */
package com.ixsano.tasks.asynctasks;

import android.os.AsyncTask;

import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.ProductCommon;

public class IniatializeConfigTaskAsync extends AsyncTask<Void, Integer, Void> {

	private LaunchActivity activity = null;

	public IniatializeConfigTaskAsync(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
            int oTCurrentAffairsProductId = LanguageManager.getCurrentAffairsPID(activity);

            // The existence check means the offline insert runs only while the current-affairs
            // product is absent, not on every launch.
            if(!ProductCommon.isProductExist(activity, oTCurrentAffairsProductId))
                OfflineManager.InsertProducts(activity);
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Void result) {
		// onPostExecute still runs when doInBackground caught and logged an exception, so
		// configuration starts even after a failed insert.
		try {
			activity.startConfigure();
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}
}
