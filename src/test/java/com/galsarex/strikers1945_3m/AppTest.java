/*
 * Robolectric tests of the launcher activity, with native calls recorded by ShadowUtilActivity.
 * They cover the usage agreement shown at start and its stored answer, the sub agreement, the
 * update notice, the local notification receiver, the token service and the analytics event. Each
 * test idles the main looper before reading the latest dialog, so that posted dialog work has run.
 */
package com.galsarex.strikers1945_3m;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galsarex.utils.ShadowUtilActivity;
import com.galsarex.utils.UtilActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtilActivity.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        // calls is static, so without this a test would see native calls left by the one before
        // it.
        ShadowUtilActivity.calls.clear();
    }

    /**
     * setup runs create, start and resume, so onCreate has already asked for the agreement dialog.
     */
    private Strikers1945iii launch() {
        return Robolectric.buildActivity(Strikers1945iii.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    /**
     * The result is null when no dialog has been shown at all, which the already-agreed launch
     * checks.
     */
    private static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * A launch that finds this file in the app's files directory shows no agreement dialog.
     */
    private File agreedFile() {
        return app.getFileStreamPath("agreed_use.dat");
    }

    @Test
    public void startShowsAgreementAndTriesSilentSignIn() {
        Strikers1945iii act = launch();
        assertSame(act, UtilActivity.getJavaActivity());
        assertTrue(dialog().isShowing());
        assertEquals(act.getString(R.string.agree_title), shadowOf(dialog()).getTitle().toString());
        assertEquals(act.getString(R.string.agree_cotent), ((TextView) dialog().findViewById(R.id.agreeText2)).getText().toString());
        // The expected string is the name plus deepToString of the arguments, here an empty
        // account and -1, which is what a start with no stored sign-in reports.
        assertTrue(ShadowUtilActivity.calls.contains("nativeLeaveSignIn[, -1]"));
    }

    @Test
    public void agreeingRecordsFileAndLaterStartsShowNothing() {
        Strikers1945iii act = launch();
        AlertDialog first = dialog();
        click(first, AlertDialog.BUTTON_POSITIVE);
        assertTrue(agreedFile().isFile());
        assertFalse(act.isFinishing());

        // The second launch finds the file and shows nothing, so the latest dialog is still the
        // first one. A direct open then returns false and answers at once with agreed and already
        // both true.
        launch();
        assertSame(first, dialog());
        final List<String> answers = new ArrayList<>();
        assertFalse(AgreedUseInfo.openAgreedDialog(act, (isAgreed, isAlready) -> answers.add(isAgreed + "," + isAlready), null));
        assertEquals("[true,true]", answers.toString());
    }

    @Test
    public void backOrCancelRefusesAgreement() {
        Strikers1945iii act = launch();
        // The menu key leaves the dialog open. Back dismisses it as a refusal, so
        // callbackAgreed(false) finishes the activity.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(dialog().isShowing());
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog().isShowing());
        assertTrue(act.isFinishing());

        Strikers1945iii act2 = launch();
        // Cancelling counts as a refusal in the same way and writes no agreement file.
        dialog().cancel();
        idle();
        assertTrue(act2.isFinishing());
        assertFalse(agreedFile().exists());
    }

    @Test
    public void linkOpensHomePage() {
        Strikers1945iii act = launch();
        // The agreeURL2 view leads to callbackClickURL, which starts a view intent on home_url.
        dialog().findViewById(R.id.agreeURL2).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(act.getString(R.string.home_url), started.getDataString());
    }

    @Test
    public void subAgreementShowsEvenWhenAgreedAndRefusalFinishes() throws Exception {
        // With the file already present the launch shows nothing, yet the sub agreement still
        // opens, returns true and shows agree_cotent2.
        assertTrue(agreedFile().createNewFile());
        Strikers1945iii act = launch();
        assertNull(dialog());
        assertTrue(AgreedUseInfoSub.openAgreedDialog(act, act));
        assertEquals(act.getString(R.string.agree_cotent2), ((TextView) dialog().findViewById(R.id.agreeText2)).getText().toString());
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(act.isFinishing());
    }

    @Test
    public void subAgreementRecordsSharedFile() {
        Strikers1945iii act = launch();
        final List<Boolean> answers = new ArrayList<>();
        AgreedUseInfo.openAgreedDialog(act, (agreed, already) -> answers.add(agreed), act);
        AlertDialog first = dialog();
        // Answers arrive in order. The sub dialog's yes writes the shared file, so checkAgreed is
        // true while the first dialog is still open. The first dialog's yes comes next, then a
        // second sub dialog, which still opens after agreement.
        AgreedUseInfoSub.openAgreedDialog(act, answers::add);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("[true]", answers.toString());
        assertTrue(AgreedUseInfo.checkAgreed(act));
        click(first, AlertDialog.BUTTON_POSITIVE);
        AgreedUseInfoSub.openAgreedDialog(act, answers::add);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("[true, true, true]", answers.toString());
    }

    @Test
    public void normalUpdateNoticeAnswersYesNoAndBack() {
        Strikers1945iii act = launch();
        UpdateNoticeInfo.openUpdateNoticeDialog(act, act, false);
        AlertDialog d = dialog();
        assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(act.getString(R.string.notice_no), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Yes starts the store page for this package but leaves the dialog open. No closes it
        // without finishing the activity, and back closes it and starts nothing.
        click(d, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals("market://details?id=com.galsarex.strikers1945_3m", store.getDataString());
        assertTrue(d.isShowing());
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertFalse(act.isFinishing());

        UpdateNoticeInfo.openUpdateNoticeDialog(act, act, false);
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void forceUpdateNoticeOffersOnlyYesAndStaysOpen() {
        Strikers1945iii act = launch();
        UpdateNoticeInfo.openUpdateNoticeDialog(act, act, true);
        AlertDialog d = dialog();
        // A forced update hides the no button, and yes keeps the dialog open.
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(shadowOf(act).getNextStartedActivity());
        assertTrue(d.isShowing());
    }

    @Test
    public void broadcastPostsNotificationThatOpensLauncher() {
        // The first message carries notification_id 7. The second has none and is expected under
        // id 194503. Both use channel apx_channel_01, and tapping either opens the launcher
        // activity.
        app.sendBroadcast(new Intent(app, LocalNotificationReceiver.class).putExtra("notification_id", 7).putExtra("message", "Energy is full"));
        app.sendBroadcast(new Intent(app, LocalNotificationReceiver.class).putExtra("message", "No id"));
        idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Energy is full", shadowOf(n).getContentText().toString());
        assertEquals("apx_channel_01", n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Strikers1945iii.class.getName(), tap.getComponent().getClassName());
        assertEquals("No id", shadowOf(shadowOf(nm).getNotification(194503)).getContentText().toString());
    }

    @Test
    public void tokenRefreshFetchesToken() {
        // Starting the service with the token-refresh intent is expected to log that a refreshed
        // token arrived.
        Robolectric.buildService(FirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("FBInstanceIDService").stream().anyMatch(l -> l.msg.equals("Refreshed token received")));
    }

    @Test
    public void analyticsEventIsLogged() {
        // The launch has to come first, because the event takes its Context from getJavaActivity.
        // The log line must carry both the category and action=Disconnected.
        launch();
        Strikers1945iii.JniFirebaseAnalyticsEvent("MultiPlay", "Disconnected");
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("MultiPlay") && l.msg.contains("action=Disconnected")));
    }
}
