/*
 * Posts the Notification carried in a broadcast's extras under the id carried beside it.
 */
package com.prinenor.pizzaninjastory;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReciever extends BroadcastReceiver {
	public static final String NOTIFICATION_ID = "notification-id";
	public static final String NOTIFICATION = "notification";

	/**
	 * A missing id extra means 0, and posting again under one id replaces the earlier
	 * notification.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(intent.getIntExtra(NOTIFICATION_ID, 0), intent.getParcelableExtra(NOTIFICATION));
	}
}
