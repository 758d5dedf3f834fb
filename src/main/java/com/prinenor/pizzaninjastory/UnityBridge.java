/*
 * Schedules local notifications through AlarmManager, vibrates the device, and drives Google Play
 * Games sign-in and achievements, all as static methods called from Unity against
 * UnityPlayer.currentActivity. Notifications are built up front and packed into a broadcast intent
 * for NotificationReciever, which fires when the alarm goes off. Each notification slot is keyed
 * by its idx, used as both the PendingIntent request code and the notification id, so later cancel
 * calls find it again. The Play Games methods share one static client, and every action except
 * connecting does nothing unless that client is connected.
 */
package com.prinenor.pizzaninjastory;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityBridge extends UnityPlayerNativeActivity {

	// ---------------------------------------------------------------------------------------------------------------------------
	// NOTIFICATIONS
	// ---------------------------------------------------------------------------------------------------------------------------

	// constants
	private final static int MAX_ID = 5;

	/**
	 * Reusing an idx replaces that slot's pending alarm rather than adding a second one.
	 */
	public static void createNotification(int idx, String title, String desc, int secondsFromNow) {
		Log.e("notify", "notifi index " + idx);

		Activity act = UnityPlayer.currentActivity;
		Notification notification = initNotification(title, desc);

		Intent notificationIntent = new Intent(act, NotificationReciever.class);
		notificationIntent.putExtra(NotificationReciever.NOTIFICATION_ID, idx);
		notificationIntent.putExtra(NotificationReciever.NOTIFICATION, notification);
		// FLAG_UPDATE_CURRENT puts the new title and text into any existing PendingIntent with the
		// same idx, so the alarm delivers the latest notification.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(act, idx, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The 1000L makes the product a long, so large delays cannot overflow int; for example,
		// 3600 seconds adds 3,600,000 ms to the time since boot.
		long futureInMillis = SystemClock.elapsedRealtime() + secondsFromNow * 1000L;
		AlarmManager alarmManager = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
		// Cancels any earlier alarm for this idx before setting the new time.
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
	}

	/**
	 * Builds the notification that NotificationReciever will post, using the "notify_icon"
	 * drawable looked up by name at runtime.
	 */
	private static Notification initNotification(String title, String desc) {
		// Accent color
		int color = 0xFF00419C;

		Resources res = UnityPlayer.currentActivity.getResources();
		int smallIcon = res.getIdentifier("notify_icon", "drawable", UnityPlayer.currentActivity.getPackageName());

		Notification.Builder mBuilder = new Notification.Builder(UnityPlayer.currentActivity).setSmallIcon(smallIcon).setContentTitle(title).setContentText(desc);
		// setColor exists only from Lollipop onward, so older devices keep the default color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			mBuilder.setColor(color);

		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(UnityPlayer.currentActivity, UnityBridge.class);
		// Request code 0 is shared by every notification, so all of them reopen UnityBridge
		// through the same PendingIntent.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		Notification notification = mBuilder.build();
		// Clears the default flags before adding lights and vibration, so no default sound plays;
		// auto-cancel dismisses the notification when tapped.
		notification.defaults = 0;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		return notification;
	}

	/**
	 * FLAG_NO_CREATE returns null when no alarm exists for idx, which avoids creating one just to
	 * cancel it. The intent carries no extras, yet it still matches because extras are not
	 * compared. Any notification already shown under idx is removed as well.
	 */
	public static void destroyNotificaion(int idx) {
		Activity act = UnityPlayer.currentActivity;
		Intent i = new Intent(act, NotificationReciever.class);
		PendingIntent pi = PendingIntent.getBroadcast(act, idx, i, PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			AlarmManager amgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
			amgr.cancel(pi);
		}

		((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(idx);
	}

	public static void destroyAllNotifications() {
		Activity act = UnityPlayer.currentActivity;
		Intent i = new Intent(act, NotificationReciever.class);

		// Only ids 0 to MAX_ID - 1 (0 to 4) are checked, so alarms scheduled with other ids stay
		// set.
		for (int idx = 0; idx < MAX_ID; idx++) {
			PendingIntent pi = PendingIntent.getBroadcast(act, idx, i, PendingIntent.FLAG_NO_CREATE);
			if (pi != null) {
				AlarmManager amgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
				amgr.cancel(pi);
			}
		}

		((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	// VIBRATE
	// ---------------------------------------------------------------------------------------------------------------------------

	public static void vibrate(long millis) {
		Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// Skips the call on devices without vibration hardware.
		if (v.hasVibrator())
			v.vibrate(millis);
	}

	public static void vibratePattern(long[] pattern) {
		Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index -1 plays the pattern once.
		if (v.hasVibrator())
			v.vibrate(pattern, -1);
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	// GOOGLE PLAY SERVICES
	// ---------------------------------------------------------------------------------------------------------------------------

	private final static int REQUEST_ACHIEVEMENTS = 1;

	/**
	 * Created on the first connect and kept after sign-out, so later connects reuse the same
	 * client.
	 */
	private static GoogleApiClient client;

	public static void GooglePlayServices_Connect() {
		if (client == null)
			client = new GoogleApiClient.Builder(UnityPlayer.currentActivity).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		// Connects on every call, including when the client already exists.
		client.connect();
	}

	public static boolean GooglePlayServices_Connected() {
		return client != null && client.isConnected();
	}

	public static void GooglePlayServices_SignOut() {
		if (GooglePlayServices_Connected()) {
			// Signs out before disconnecting, because signOut needs a connected client.
			Games.signOut(client);
			client.disconnect();
		}
	}

	public static void GooglePlayServices_AchievementUnlock(String achievement_id) {
		if (GooglePlayServices_Connected())
			Games.Achievements.unlock(client, achievement_id);
	}

	public static void GooglePlayServices_AchievementIncrement(String achievement_id, int increment) {
		if (GooglePlayServices_Connected())
			Games.Achievements.increment(client, achievement_id, increment);
	}

	public static void GooglePlayServices_DisplayAchievements() {
		if (GooglePlayServices_Connected())
			UnityPlayer.currentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(client), REQUEST_ACHIEVEMENTS);
	}

}
