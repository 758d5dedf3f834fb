// Stand-in for Play Games: keeps what the game reports in memory. No Play services run.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.*;

public class Games {
	public static final Object API = "Games.API", SCOPE_GAMES = "games";

	/**
	 * signOut does nothing in this stub, unlike Play Games, which signs the player out.
	 */
	public static void signOut(GoogleApiClient client) {
	}

	public static class Achievements {
		public static final Set<String> unlocked = new TreeSet<>();
		public static final Map<String, Integer> steps = new TreeMap<>();

		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			steps.merge(id, numSteps, Integer::sum);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}
}
