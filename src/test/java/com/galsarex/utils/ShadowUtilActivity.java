/*
 * Replaces UtilActivity's native static methods under Robolectric. Each call is appended to one
 * list as its name followed by Arrays.deepToString of its arguments. For example,
 * nativeLeaveSignIn with an empty account and -1 becomes "nativeLeaveSignIn[, -1]".
 * multiRecvRandom from pp named Peer with {0, 42, 1} becomes "multiRecvRandom[pp, Peer, [0, 42,
 * 1]]". Tests clear the list, act, then compare or search these strings.
 */
package com.galsarex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Plays the native game library: records each native call that the Java side makes. */
@Implements(UtilActivity.class)
public class ShadowUtilActivity extends ShadowActivity {
    /**
     * The list is static, so entries outlive a test until cleared. It is synchronized because a
     * match's poll thread may record calls while the test thread reads or clears it.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * deepToString prints the contents of int[] arguments rather than an array identity, which
     * keeps the expected strings comparable.
     */
    private static void record(String name, Object... args) {
        calls.add(name + Arrays.deepToString(args));
    }

    @Implementation protected static void multiInitPlayer(String pid, String alias) { record("multiInitPlayer", pid, alias); }
    @Implementation protected static void multiInvitationReceived(String alias, String id) { record("multiInvitationReceived", alias, id); }
    @Implementation protected static void multiInvitationClosed() { record("multiInvitationClosed"); }
    @Implementation protected static void multiRemovePlayer(String pid) { record("multiRemovePlayer", pid); }
    @Implementation protected static void multiRecvRandom(String pid, String name, int[] type) { record("multiRecvRandom", pid, name, type); }
    /**
     * The random value is not recorded, so the expected string, such as "multiSendRandom[-1, 1]",
     * is the same on every run.
     */
    @Implementation protected static void multiSendRandom(int dst, int random, int count) { record("multiSendRandom", dst, count); }
    @Implementation protected static void multiRecvBegin(String pid, String name, int[] type) { record("multiRecvBegin", pid, name, type); }
    @Implementation protected static void multiSendBegin(int dst, int seed, int hash) { record("multiSendBegin", dst, seed, hash); }
    @Implementation protected static void multiRecvActive(String pid, int[] type) { record("multiRecvActive", pid, type); }
    @Implementation protected static void multiRecvAlive(String pid, int[] type) { record("multiRecvAlive", pid, type); }
    @Implementation protected static void multiRecvDone(String pid, int[] type) { record("multiRecvDone", pid, type); }
    @Implementation protected static void nativeLeaveSignIn(String account, int type) { record("nativeLeaveSignIn", account, type); }
    @Implementation protected static void nativeAccountName(String account) { record("nativeAccountName", account); }
    @Implementation protected static void nativeInterstitialAdFlag(int status) { record("nativeInterstitialAdFlag", status); }
    @Implementation protected static void nativeVideoAdFlag(int status) { record("nativeVideoAdFlag", status); }
    @Implementation protected static void nativeVideoAdReward() { record("nativeVideoAdReward"); }
    @Implementation protected static void nativeLeaveInterstitial() { record("nativeLeaveInterstitial"); }
    @Implementation protected static void nativeMultiState(int state, int alive) { record("nativeMultiState", state, alive); }
}
