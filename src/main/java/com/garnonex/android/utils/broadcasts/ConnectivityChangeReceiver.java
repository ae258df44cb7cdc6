/*
 * Retries queued QR-scan failure logs once a connectivity broadcast reports a network. It reads
 * every stored ScanQRFail row and sends each one to the server as an asynchronous
 * logBarrierActions request. Each row is deleted only after its request succeeds. The static
 * imbusy flag blocks a second batch from starting while one is still in flight. The instance
 * counters tell the callbacks when the last reply of the batch has arrived.
 */
package com.garnonex.android.utils.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.ddbb.ScanQRFail;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.requests.session.LogBarrierActionsRequest;
import com.garnonex.android.net.response.BaseResponse;

import java.sql.SQLException;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class ConnectivityChangeReceiver extends BroadcastReceiver
{
	/**
	 * Static, so it is shared by every receiver instance; it is set when a batch starts and
	 * cleared by whichever callback brings responses up to calls.
	 */
	static boolean imbusy = false;
	/**
	 * Callbacks handled so far in the current batch, counting both successes and failures.
	 */
	private int responses;
	private int calls;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Acts only on broadcasts that carry extras and do not flag "no connectivity", and only
		// when no batch is already running.
		if(!imbusy && intent!=null && intent.getExtras()!=null && !intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY))
		{
			List<ScanQRFail> fails = null;

			try
			{
				// A database error leaves fails null, so nothing is sent and imbusy stays false
				// for the next broadcast.
				fails =  DatabaseHelper.getHelper().getScansQRFailsDao().queryForAll();

			} catch (SQLException e)
			{
				e.printStackTrace();
			} catch (RuntimeException e)
			{
				e.printStackTrace();
			}

			if(fails!=null && !fails.isEmpty())
			{
				imbusy = true;
				responses = 0;
				// Fixed at the batch size before any call is enqueued; for example, three rows end
				// the batch on the third callback.
				calls = fails.size();

				for(ScanQRFail barreraFail : fails)
				{
					try
					{
						Call<BaseResponse> call = ParkingKong.getService()
								.logBarrierActions(LogBarrierActionsRequest.createLogBarrierActionsRequest(barreraFail.getReservationId(),
								barreraFail.getEnduserId(),
								barreraFail.getAction(),
								barreraFail.getReason(),
								barreraFail.getTime()));

						call.enqueue(new Callback<BaseResponse>()
						{
							@Override
							public void onResponse(Response<BaseResponse> response, Retrofit retrofit)
							{
								// The row is deleted only once the server has taken it; otherwise it
								// stays for the next connectivity broadcast.
								if(response.isSuccess())
								{
									try
									{
										DatabaseHelper.getHelper().getScansQRFailsDao().delete(barreraFail);
									} catch (Exception e)
									{
										Timber.e("Error deleting a sent log barrier error",e);
									}
								}
								responses++;
								if(responses==calls)
								{
									imbusy = false;
								}
							}

							@Override
							public void onFailure(Throwable t)
							{
								// A network failure keeps the row but still counts toward ending
								// the batch.
								responses++;
								if(responses==calls)
								{
									imbusy = false;
								}
							}
						});
					} catch (Exception e)
					{
						Timber.e("Error sending a log barrier error",e);
					}
				}
			}
		}
	}
}
