// Stand-in for Google Play Games' leaderboards: keeps the best score sent to each board and gives
// the intents of the leaderboard screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public final Map<String, Long> scores = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        scores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboard_id", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }
}
