/*
 * Robolectric tests of UtilActivity, driven through the launcher activity, with native callbacks
 * recorded by ShadowUtilActivity. Tests post handler messages to UtilActivity.handlerUtil and
 * answer activity results by hand. This covers ads, consent, Google Play sign-in with deferred
 * NativeUtils requests, and real-time matches. Match progress involves a poll thread, so those
 * tests sleep and idle the main looper until the expected state appears, and teardown drains that
 * thread.
 */
package com.galsarex.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.adxcorp.gdpr.ADXGDPR;
import com.galsarex.strikers1945_3m.Strikers1945iii;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtilActivity.class)
public class UtilActivityTest {
    private final ArrayList<ActivityController<Strikers1945iii>> controllers = new ArrayList<>();
    private UtilActivity act;

    @Before
    public void launch() {
        ShadowUtilActivity.calls.clear();
        // The consent code is static and one test changes it, so it is reset to 0 before each
        // start.
        Strikers1945iii.setAgreeGDPR(0);
        act = start();
        // Discards the calls made during start-up, so each test sees only its own.
        calls();
    }

    @After
    public void stop() throws InterruptedException {
        for (ActivityController<Strikers1945iii> c : controllers)
            c.pause().stop();
        // Lets a match's poll thread make its last pass, so that it reaches no later test.
        if (act.mParticipantsState != null || act.mGameExit)
            drainPoll();
    }

    /**
     * Sleeps so a running poll thread gets a pass, then runs whatever it posted to the main
     * looper.
     */
    private static void drainPoll() throws InterruptedException {
        Thread.sleep(600);
        idle();
    }

    private Strikers1945iii start() {
        ActivityController<Strikers1945iii> c = Robolectric.buildActivity(Strikers1945iii.class).setup();
        controllers.add(c);
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void post(int what, int arg1, Object obj) {
        // The message carries what, arg1 and obj. Idling afterwards makes sure it has been handled
        // before the test checks anything.
        Message.obtain(UtilActivity.handlerUtil, what, arg1, 0, obj).sendToTarget();
        idle();
    }

    private static void post(int what) {
        post(what, 0, null);
    }

    private static String calls() {
        // Returns the recorded calls and clears them, so each check covers only what happened
        // since the last one.
        String s = ShadowUtilActivity.calls.toString();
        ShadowUtilActivity.calls.clear();
        return s;
    }

    private <T> T field(String name) {
        return ReflectionHelpers.getField(act, name);
    }

    private IntentForResult nextScreen() {
        return shadowOf(act).getNextStartedActivityForResult();
    }

    private void answerSignIn(String playerId) {
        IntentForResult screen = nextScreen();
        assertEquals(UtilActivity.RC_SIGN_IN, screen.requestCode);
        act.onActivityResult(screen.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ID, playerId).putExtra(GoogleSignInApi.EXTRA_EMAIL, playerId + "@mail.test"));
    }

    private void signIn(String playerId) {
        act.signInGooglePlay();
        answerSignIn(playerId);
    }

    // Ads

    @Test
    public void adsAnswerZeroBeforeInitThenLoadShowAndPlay() {
        // Posted before message 1200, these three messages together report only a 0 for each ad
        // flag.
        post(1004);
        post(1300);
        post(1310);
        assertEquals("[nativeInterstitialAdFlag[0], nativeVideoAdFlag[0]]", calls());

        // After 1200 both flags read 2. The three ad views stay hidden until 1310, 1002 and 1100
        // show them, and 1311, 1003 and 1101 hide them again.
        post(1200);
        assertEquals("[nativeInterstitialAdFlag[2], nativeVideoAdFlag[2]]", calls());
        View banner = field("mMoPubBannerView"), middle = field("mMoPubMiddleView"), comAd = field("mAdBannerView");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, middle.getVisibility());
        assertEquals(View.GONE, comAd.getVisibility());
        post(1310);
        post(1002);
        post(1100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertEquals(View.VISIBLE, comAd.getVisibility());
        post(1311);
        post(1003);
        post(1101);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, middle.getVisibility());
        assertEquals(View.GONE, comAd.getVisibility());

        // 1005 runs an interstitial through flag 3, the leave callback and flag 4. 1301 runs a
        // video through 3, 0, the reward and 4, and a second 1301 reports nothing.
        post(1005);
        assertEquals("[nativeInterstitialAdFlag[3], nativeLeaveInterstitial[], nativeInterstitialAdFlag[4]]", calls());
        post(1301);
        assertEquals("[nativeVideoAdFlag[3], nativeVideoAdFlag[0], nativeVideoAdReward[], nativeVideoAdFlag[4]]", calls());
        post(1301);
        assertEquals("[]", calls());
    }

    @Test
    public void consentCodesChooseConsentStateAndNonPersonalizedAds() {
        // Each row gives a consent code, the consent state expected after 1200, and the npa extra
        // on the rewarded-video request. The extra is "1" for denied and unknown and absent for
        // confirm and not required. Code 7 is expected to give the unknown state with no npa
        // extra.
        Object[][] cases = {
                {1, ADXGDPR.ADXConsentState.ADXConsentStateConfirm, null},
                {-1, ADXGDPR.ADXConsentState.ADXConsentStateDenied, "1"},
                {0, ADXGDPR.ADXConsentState.ADXConsentStateUnknown, "1"},
                {2, ADXGDPR.ADXConsentState.ADXConsentStateNotRequired, null},
                {7, ADXGDPR.ADXConsentState.ADXConsentStateUnknown, null}};
        for (Object[] c : cases) {
            Strikers1945iii.setAgreeGDPR((Integer) c[0]);
            act = start();
            post(1200);
            assertEquals(c[1], ADXGDPR.getSavedState());
            RewardedVideoAd video = field("mRewardedVideoAd");
            assertEquals(c[2], video.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
    }

    // Sign-in, leaderboards and achievements

    @Test
    public void scoreSubmittedSignedOutIsReplayedAfterSignIn() {
        // Signed out, the score is parked as SUBMIT_SCORE and sign-in starts. Answering sign-in
        // replays the submit and opens a leaderboard screen. It then reports the account, followed
        // by nativeLeaveSignIn with 1, and resets the parked kind to 0.
        NativeUtils.submitScore("board1", 1200);
        assertEquals(UtilActivity.SUBMIT_SCORE, act.valueKey);
        answerSignIn("p1");
        assertTrue(act.getSignedIn());
        assertEquals(1200L, (long) act.getLeaderboardsClient().scores.get("board1"));
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, nextScreen().intent.getAction());
        assertTrue(calls().endsWith("nativeAccountName[p1@mail.test], nativeLeaveSignIn[p1, 1]]"));
        assertEquals(0, act.valueKey);
    }

    @Test
    public void failedSignInReportsAndDropsRequest() {
        NativeUtils.unlockAchievement("ach1");
        calls();
        // A cancelled sign-in reports an empty account with -1 and drops the parked unlock.
        act.onActivityResult(nextScreen().requestCode, Activity.RESULT_CANCELED, new Intent());
        assertEquals("[nativeLeaveSignIn[, -1]]", calls());
        assertFalse(act.getSignedIn());
        assertEquals(0, act.valueKey);
    }

    @Test
    public void signInIsSilentOnNextStartUntilSignOut() {
        signIn("p1");
        calls();
        // A second activity picks up the earlier sign-in without a screen and reports it with 0.
        // After sign-out, the next start reports an empty account with -1.
        UtilActivity second = start();
        assertTrue(second.getSignedIn());
        assertEquals("[nativeAccountName[p1@mail.test], nativeLeaveSignIn[p1, 0]]", calls());

        second.signOutGooglePlay();
        assertFalse(second.getSignedIn());
        start();
        assertEquals("[nativeLeaveSignIn[, -1]]", calls());
    }

    @Test
    public void deferredRequestsReplayTheirKind() {
        NativeUtils.incrementAchievement("ach2", 3);
        answerSignIn("p1");
        assertEquals(3, (int) act.getAchievementsClient().steps.get("ach2"));
        // The second argument of nativeLeaveSignIn follows the replayed kind: 3 after an increment
        // here, and 5 after showing all leaderboards.
        assertTrue(calls().endsWith("nativeLeaveSignIn[p1, 3]]"));

        act.signOutGooglePlay();
        NativeUtils.showLeaderboards();
        answerSignIn("p1");
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, nextScreen().intent.getAction());
        assertTrue(calls().endsWith("nativeLeaveSignIn[p1, 5]]"));
    }

    @Test
    public void signedInCallsReachGamesAtOnce() {
        // Signed in, every call reaches its client at once and exactly two screens start. The
        // achievements screen uses RC_UNUSED and the leaderboard screen carries leaderboard_id, so
        // nextScreen ends as null.
        signIn("p1");
        NativeUtils.submitScore("board1", 50);
        NativeUtils.unlockAchievement("ach1");
        NativeUtils.incrementAchievement("ach2", 2);
        NativeUtils.showAchievements();
        IntentForResult screen = nextScreen();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
        assertEquals(NativeUtils.RC_UNUSED, screen.requestCode);
        NativeUtils.showLeaderboard("board1");
        assertEquals("board1", nextScreen().intent.getStringExtra("leaderboard_id"));
        assertEquals(50L, (long) act.getLeaderboardsClient().scores.get("board1"));
        assertTrue(act.getAchievementsClient().unlocked.contains("ach1"));
        assertEquals(2, (int) act.getAchievementsClient().steps.get("ach2"));
        assertNull(nextScreen());
    }

    // Multiplayer

    private final Participant me = new Participant("pm", "Me", "p1", Participant.STATUS_JOINED);
    private final Participant peer = new Participant("pp", "Peer", "p2", Participant.STATUS_JOINED);
    private final Room room = new Room("room1", new ArrayList<>(Arrays.asList(me, peer)));

    private RealTimeMultiplayerClient rtm() {
        return field("mRealTimeMultiplayerClient");
    }

    private RoomConfig joinRoom() {
        // Signs in, starts a quick match, and fires the room-created and connected callbacks on
        // the config the client received. The activity then shows the waiting room and sits in
        // kGameStateWaitingForRoom, and the calls so far are discarded.
        signIn("p1");
        NativeUtils.startQuickGame();
        RoomConfig config = rtm().config;
        config.roomUpdateCallback.onRoomCreated(0, room);
        config.roomStatusUpdateCallback.onConnectedToRoom(room);
        IntentForResult waiting = nextScreen();
        assertEquals(UtilActivity.RC_WAITING_ROOM, waiting.requestCode);
        assertEquals(UtilActivity.kGameStateWaitingForRoom, act.mGameState);
        calls();
        return config;
    }

    private void receive(RoomConfig config, int... data) {
        // Packs the ints with int2byte into a message from pp, then idles so that handling posted
        // to the main looper runs.
        config.messageReceivedListener.onRealTimeMessageReceived(new RealTimeMessage("pp", act.int2byte(data)));
        idle();
    }

    private void awaitState(int state) throws InterruptedException {
        // State changes come through the poll thread, so this checks every 100 ms up to 50 times,
        // about five seconds, before asserting.
        for (int i = 0; i < 50 && act.mGameState != state; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(state, act.mGameState);
    }

    @Test
    public void quickMatchGoesThroughRandomBeginActiveDone() throws Exception {
        RoomConfig config = joinRoom();
        assertEquals(3, config.variant);
        assertEquals(1, config.autoMatchCriteria.getInt("max_automatch_players"));
        // Accepting the waiting room sends the opening random, recorded with destination -1 and
        // count 1.
        act.onActivityResult(UtilActivity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
        assertEquals("[multiSendRandom[-1, 1]]", calls());

        // The leading int picks the handling. 0 with the peer's random 42 moves to
        // kGameStateWaitingForBegin, and 1 with -5 moves to kGameStateActive. 2, 10 and 3 reach
        // the active, alive and done reports, ending in kGameStateDone.
        receive(config, 0, 42, 1);
        awaitState(UtilActivity.kGameStateWaitingForBegin);
        receive(config, 1, 0, -5);
        awaitState(UtilActivity.kGameStateActive);
        receive(config, 2, 9);
        receive(config, 10);
        receive(config, 3);
        awaitState(UtilActivity.kGameStateDone);
        String log = calls();
        assertTrue(log, log.contains("multiRecvRandom[pp, Peer, [0, 42, 1]]"));
        // The begin seed is the smaller of the own random and 42, and the game seed the smaller of
        // the own random and -5. With an own random of 17, begin sends 17 and mGameSeed ends as
        // -5. The hash is that of the room id.
        assertTrue(log, log.contains("multiSendBegin[-1, " + Math.min(act.mMyRandom, 42) + ", " + "room1".hashCode() + "]"));
        assertEquals(Math.min(act.mMyRandom, -5), act.mGameSeed);
        assertTrue(log, log.contains("multiRecvActive[pp, [2, 9]], multiRecvAlive[pp, [10]], multiRecvDone[pp, [3]]"));
        assertTrue(log, log.contains("nativeMultiState[5, 1]"));

        post(1006);
        assertEquals(Arrays.asList("room1"), rtm().left);
    }

    @Test
    public void sendDataFiltersByMaskAndPicksReliability() {
        joinRoom();
        // arg1 is a mask and obj the ints to send. Mask -1 sends once, unreliably. Mask 0x2 sends
        // nothing, and mask 0x1 sends reliably to pp.
        post(1001, -1, new int[] {2, 7});
        post(1001, 0x2, new int[] {1, 7});
        post(1001, 0x1, new int[] {1, 7});
        RealTimeMultiplayerClient client = rtm();
        assertEquals(2, client.sent.size());
        assertFalse(client.sent.get(0).reliable);
        assertTrue(client.sent.get(1).reliable);
        assertEquals("pp", client.sent.get(1).recipient);
        assertArrayEquals(new int[] {1, 7}, act.byte2int(client.sent.get(1).data));
    }

    @Test
    public void intsPackLowByteFirst() {
        // Each int becomes four bytes, low byte first: 0x12345678 gives 78 56 34 12, and -1 gives
        // four 0xFF bytes. byte2int ignores a trailing partial group, so 7 bytes give one int. The
        // offset form starts reading at byte 4.
        byte[] bytes = act.int2byte(new int[] {0x12345678, -1});
        assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12, -1, -1, -1, -1}, bytes);
        assertArrayEquals(new int[] {0x12345678}, act.byte2int(Arrays.copyOf(bytes, 7)));
        assertArrayEquals(new int[] {-1}, act.byte2int(bytes, 4));
    }

    @Test
    public void matchNotFoundIn20SecondsEndsAndStopsPolling() throws Exception {
        signIn("p1");
        NativeUtils.startQuickGame();
        // Advancing the main looper 21 seconds passes the 20-second search, which ends in
        // kGameStateEndTimeout with nativeMultiState 13 and 0. A later drain records nothing, so
        // polling has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        awaitState(UtilActivity.kGameStateEndTimeout);
        drainPoll();
        assertTrue(calls().contains("nativeMultiState[13, 0]"));
        drainPoll();
        assertEquals("[]", calls());
    }

    @Test
    public void peerLeavingBeforeActiveIsRemovedFromLobby() {
        RoomConfig config = joinRoom();
        act.onActivityResult(UtilActivity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
        // A peer lost before the match is active is removed, and its later random message produces
        // no call.
        config.roomStatusUpdateCallback.onP2PDisconnected("pp");
        assertTrue(calls().contains("multiRemovePlayer[pp]"));
        receive(config, 0, 42, 1);
        assertEquals("[]", calls());
    }

    @Test
    public void leavingWaitingRoomOrStoppingLeavesTheRoom() {
        joinRoom();
        // Cancelling the waiting room ends in kGameStateEndNone, leaving it with RESULT_LEFT_ROOM
        // ends in kGameStateEndUnusual, and stopping the activity ends in kGameStateEndStop. Each
        // of these leaves room1.
        act.onActivityResult(UtilActivity.RC_WAITING_ROOM, Activity.RESULT_CANCELED, null);
        assertEquals(UtilActivity.kGameStateEndNone, act.mGameState);
        assertEquals(Arrays.asList("room1"), rtm().left);

        joinRoom();
        act.onActivityResult(UtilActivity.RC_WAITING_ROOM, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        assertEquals(UtilActivity.kGameStateEndUnusual, act.mGameState);
        assertEquals(Arrays.asList("room1"), rtm().left);

        joinRoom();
        controllers.get(0).pause().stop();
        assertEquals(Arrays.asList("room1"), rtm().left);
        assertEquals(UtilActivity.kGameStateEndStop, act.mGameState);
    }

    @Test
    public void friendsInboxInvitationsAndDecline() {
        signIn("p1");
        act.startFriendsGame();
        IntentForResult picker = nextScreen();
        // The picker result invites p2 directly, with no auto-match criteria.
        act.onActivityResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("p2"))));
        assertEquals(Arrays.asList("p2"), rtm().config.invitedPlayerIds);
        assertNull(rtm().config.autoMatchCriteria);
        post(1006);

        InvitationsClient invitations = field("mInvitationsClient");
        Invitation invitation = new Invitation("inv1", new Participant("pf", "Friend", "p3", Participant.STATUS_JOINED));
        // An incoming invitation reports the inviter's name and the invitation id. The inbox
        // reports a cancel as multiInvitationClosed, and an accepted invitation joins by its id.
        // Message 1007 declines the id passed as obj.
        invitations.callback.onInvitationReceived(invitation);
        assertTrue(calls().contains("multiInvitationReceived[Friend, inv1]"));
        act.startInvitationGame();
        IntentForResult inbox = nextScreen();
        assertEquals(UtilActivity.RC_INVITATION_INBOX, inbox.requestCode);
        act.onActivityResult(inbox.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("[multiInvitationClosed[]]", calls());
        act.onActivityResult(inbox.requestCode, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        assertEquals("inv1", rtm().config.invitationId);

        post(1007, 0, "inv2");
        assertEquals(Arrays.asList("inv2"), rtm().declined);
        post(1006);
    }
}
