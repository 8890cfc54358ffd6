package com.galsarex.strikers1945_3m;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the launcher activity the way Android does (create, start, resume) and prints what the
 * screen then shows. Run with the README's start command; surefire leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Robolectric.buildActivity(Strikers1945iii.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("No dialog is showing.");
            return;
        }
        System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        System.out.println(((TextView) dialog.findViewById(R.id.agreeText2)).getText());
        System.out.println("Link: " + ((TextView) dialog.findViewById(R.id.agreeURL2)).getText());
        System.out.println("Button: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }
}
