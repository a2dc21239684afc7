/*
 * Background thread that, when online, fetches how many users attempted a live test and saves the
 * count locally. A count of zero or less leaves the saved value unchanged, and any exception is
 * ignored.
 */
package com.ixsano.modules.aitsRevamp.utils;

import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.NetworkCommon;

public class AttemptedNumberLoadThread extends Thread
{
	private int liveTestId;

	public AttemptedNumberLoadThread(int liveTestId)
	{
		this.liveTestId = liveTestId;
	}

	@Override
	public void run()
	{
		super.run();
		try
		{
			if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
			{

				SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
				int numberAttempted = sendToNewApi.getNumberOfAttempted(liveTestId);

				if (numberAttempted > 0)
				{
					AITSCommon.saveAttemptedNumberLocal(liveTestId, numberAttempted);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
