// Stand-in for Google Play Games' achievements: keeps the unlocked achievements and the steps sent
// to each, and gives the intent of the achievements screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public final Set<String> unlocked = new HashSet<>();
    public final Map<String, Integer> steps = new HashMap<>();

    public void unlock(String id) {
        unlocked.add(id);
    }

    public void increment(String id, int numSteps) {
        steps.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
