/*
 * Forwards leaderboard, achievement and quick-match requests to the Games clients of the single
 * UtilActivity stored by configure. configure has to run before any other method, because each one
 * dereferences that activity. Every public method goes through signedInOrDefer: when signed in it
 * calls the client at once, and when signed out it parks the request on the activity and starts
 * sign-in instead. Screen requests arrive as intent tasks and are opened by showScreen.
 */
package com.galsarex.utils;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Leaderboard, achievement and quick-match calls from native code. When the player is signed
 * out, the request is kept in valueKey, valueId and valueNo and sign-in starts, so that
 * AfterSignin replays it.
 */
public class NativeUtils {
    static final int RC_UNUSED = 5001;
    private static UtilActivity sActivity = null;

    public static void configure(UtilActivity activity) {
        sActivity = activity;
    }

    /**
     * Only one request is parked at a time, so a second call while signed out overwrites the key,
     * id and number of the first. The number slot holds the score or step count, and 0 where the
     * request has none.
     */
    private static boolean signedInOrDefer(int key, String id, int no) {
        if (sActivity.getSignedIn())
            return true;
        sActivity.valueKey = key;
        sActivity.valueId = id;
        sActivity.valueNo = no;
        sActivity.signInGooglePlay();
        return false;
    }

    /**
     * The listener fires only on success, so a failed task opens no screen and reports nothing
     * back.
     */
    private static void showScreen(Task<Intent> intentTask) {
        intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                sActivity.startActivityForResult(intent, RC_UNUSED);
            }
        });
    }

    public static void submitScore(String id, int score) {
        if (signedInOrDefer(UtilActivity.SUBMIT_SCORE, id, score))
            sActivity.getLeaderboardsClient().submitScore(id, score);
    }

    public static void showLeaderboard(String id) {
        if (signedInOrDefer(UtilActivity.SHOW_LEADERBOARD, id, 0))
            showScreen(sActivity.getLeaderboardsClient().getLeaderboardIntent(id));
    }

    public static void showLeaderboards() {
        if (signedInOrDefer(UtilActivity.SHOW_LEADERBOARDS, null, 0))
            showScreen(sActivity.getLeaderboardsClient().getAllLeaderboardsIntent());
    }

    public static void unlockAchievement(String id) {
        if (signedInOrDefer(UtilActivity.UNLOCK_ACHIEVEMENT, id, 0))
            sActivity.getAchievementsClient().unlock(id);
    }

    public static void incrementAchievement(String id, int steps) {
        if (signedInOrDefer(UtilActivity.INCREMENT_ACHIEVEMENT, id, steps))
            sActivity.getAchievementsClient().increment(id, steps);
    }

    public static void showAchievements() {
        if (signedInOrDefer(UtilActivity.SHOW_ACHIEVEMENTS, null, 0))
            showScreen(sActivity.getAchievementsClient().getAchievementsIntent());
    }

    public static void startQuickGame() {
        if (signedInOrDefer(UtilActivity.STARTMULTIGAME, null, 0))
            sActivity.startQuickGame(0, null, null);
    }
}
