/*
 * Runs the UnityBridge activity under Robolectric and checks, through its static calls, what a
 * game relies on: notifications delayed and keyed by an index, their cancelling, vibration, a
 * sign-in flag and achievement reporting. Each test relaunches the activity signed out and moves
 * the simulated clock forward so due notifications appear. Achievement results are read from the
 * Games stub's static collections.
 */
package com.prinenor.pizzaninjastory;

import static com.prinenor.pizzaninjastory.UnityBridge.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import com.google.android.gms.games.Games.Achievements;
import com.unity3d.player.UnityPlayer;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
	/**
	 * Static so the static helper and the nested example can reach it; each launch replaces it.
	 */
	private static Activity act;

	@Before
	public void launch() {
		act = Robolectric.buildActivity(UnityBridge.class).setup().get();
		// With auto-scheduling, alarms set on the shadow alarm manager fire once the main looper's
		// clock reaches them, so idling the looper delivers notifications.
		ShadowAlarmManager.setAutoSchedule(true);
		// Starting signed out keeps one test's connection from carrying into the next.
		GooglePlayServices_SignOut();
	}

	/**
	 * Advances the simulated clock by the given seconds, firing what fell due, then lists every
	 * posted notification; time adds up across calls, and 0 only reads.
	 */
	private static List<Notification> shownAfter(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return shadowOf((NotificationManager) act.getSystemService("notification")).getAllNotifications();
	}

	@Test
	public void launcherIsTheCurrentActivity() {
		assertEquals(UnityBridge.class.getName(), act.getPackageManager().getLaunchIntentForPackage(act.getPackageName()).getComponent().getClassName());
		assertSame(act, UnityPlayer.currentActivity);
	}

	@Test
	public void notificationShowsLateAndSameIdxReplaces() {
		createNotification(2, "Old", "", 30);
		createNotification(2, "Lunch", "Pizza waits", 60);
		createNotification(3, "Tea", "", 60);
		// Nothing at 59 s shows that the 30 s notification for idx 2 was replaced by the 60 s one.
		assertTrue(shownAfter(59).isEmpty());
		Notification n = shownAfter(2).get(0);
		// At 61 s only idx 2 and idx 3 are up.
		assertEquals(2, shownAfter(0).size());
		assertEquals("Lunch", shadowOf(n).getContentTitle());
		assertEquals("Pizza waits", shadowOf(n).getContentText());
		assertEquals("notify_icon", act.getResources().getResourceEntryName(n.getSmallIcon().getResId()));
		assertEquals(UnityBridge.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void destroyNotificaionCancelsOnlyItsIdx() {
		createNotification(0, "Shown", "", 1);
		createNotification(1, "One", "", 10);
		createNotification(2, "Two", "", 10);
		assertEquals(1, shownAfter(1).size());
		destroyNotificaion(1);
		// Cancelling the pending idx 1 leaves the shown idx 0 in place; cancelling idx 0 then
		// removes it, so at 11 s only Two remains.
		assertEquals(1, shownAfter(0).size());
		destroyNotificaion(0);
		assertEquals("Two", shadowOf(shownAfter(10).get(0)).getContentTitle());
	}

	@Test
	public void destroyAllNotificationsCancelsIdxZeroToFour() {
		createNotification(3, "Shown", "", 1);
		createNotification(0, "Zero", "", 10);
		createNotification(4, "Four", "", 10);
		assertEquals(1, shownAfter(1).size());
		destroyAllNotifications();
		// The already shown idx 3 is gone too, and the pending idx 0 and 4 never fire.
		assertTrue(shownAfter(10).isEmpty());
	}

	@Test
	public void vibrationsReachTheVibrator() {
		var v = shadowOf((Vibrator) act.getSystemService("vibrator"));
		vibrate(150);
		assertEquals(150, v.getMilliseconds());
		long[] pattern = { 0, 100, 50, 200 };
		vibratePattern(pattern);
		assertArrayEquals(pattern, v.getPattern());
		// A repeat of -1 means the pattern plays once.
		assertEquals(-1, v.getRepeat());
	}

	@Test
	public void signInConnectsUntilSignOut() {
		assertFalse(GooglePlayServices_Connected());
		GooglePlayServices_Connect();
		assertTrue(GooglePlayServices_Connected());
		GooglePlayServices_SignOut();
		assertFalse(GooglePlayServices_Connected());
	}

	@Test
	public void achievementsReachPlayGamesOnlyAfterSignIn() {
		GooglePlayServices_AchievementUnlock("early");
		GooglePlayServices_AchievementIncrement("steps", 1);
		GooglePlayServices_Connect();
		GooglePlayServices_AchievementUnlock("slice");
		GooglePlayServices_AchievementIncrement("steps", 2);
		GooglePlayServices_AchievementIncrement("steps", 3);
		// Calls before connecting are dropped, so early and its 1 step never count, while 2 and 3
		// merge to 5.
		assertEquals("[slice] {steps=5}", Achievements.unlocked + " " + Achievements.steps);
	}

	@Test
	public void displayAchievementsStartsItsScreen() {
		GooglePlayServices_Connect();
		GooglePlayServices_DisplayAchievements();
		var started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS 1", started.intent.getAction() + " " + started.requestCode);
	}

	// The README's start; surefire leaves nested classes out of the tests.
	@RunWith(RobolectricTestRunner.class)
	public static class Example {
		@Test
		public void run() {
			// launch is an instance method, so a throwaway instance runs it.
			new UnityBridgeTest().launch();
			createNotification(0, "Pizza is ready", "Come back!", 30);
			createNotification(1, "Bonus", "Spin the wheel", 60);
			destroyNotificaion(1);
			// idx 1 was cancelled before its 60 s, so after 120 s only Pizza is ready prints.
			for (Notification n : shownAfter(120))
				p("shown: " + n.extras.get("android.title") + " / " + n.extras.get("android.text"));
			var v = shadowOf((Vibrator) act.getSystemService("vibrator"));
			vibrate(300);
			p("vibrated " + v.getMilliseconds() + " ms");
			vibratePattern(new long[] { 0, 100, 50, 100 });
			p("vibrated " + Arrays.toString(v.getPattern()) + ", repeat " + v.getRepeat());
			GooglePlayServices_Connect();
			p("connected: " + GooglePlayServices_Connected());
			GooglePlayServices_AchievementUnlock("first_slice");
			GooglePlayServices_AchievementIncrement("pizzas", 10);
			GooglePlayServices_AchievementIncrement("pizzas", 15);
			GooglePlayServices_DisplayAchievements();
			p("started: " + shadowOf(act).getNextStartedActivity().getAction());
			GooglePlayServices_SignOut();
			p("unlocked " + Achievements.unlocked + ", steps " + Achievements.steps + ", connected: " + GooglePlayServices_Connected());
		}

		private static void p(String line) {
			System.out.println(line);
		}
	}
}
