/*
 * Shows a terms-of-use agreement dialog once and records acceptance by creating a private marker
 * file in the app's files directory. openAgreedDialog first checks for that file with checkAgreed;
 * if it is there, an earlier agreement is reported at once and no dialog is shown. Otherwise the
 * callbacks are stored in fields that the dialog's listeners read later: the confirm button leads
 * to setAgreed, and cancel or Back leads to setNotAgreed. When no agreement callback is set,
 * refusing finishes the activity and exits the process, so the Context must then be an Activity.
 */
package com.galsarex.strikers1945_3m;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class AgreedUseInfo {
    /**
     * AgreedUseInfoSub uses the same marker file name, so agreeing through either class counts for
     * both.
     */
    private static final String AGREED_FILE = "agreed_use.dat";
    /**
     * Used to build the dialog and reach app files, and cast to Activity to finish it when the
     * user refuses and no callback is set.
     */
    private Context             mAct = null;
    private AgreedCallback      mAgreedCallback = null;
    private ClickURLCallback    mClickURLCallback = null;
    /**
     * Kept so the Back-key handler can dismiss the dialog it belongs to.
     */
    private AlertDialog         mDlgAgree = null;

    public AgreedUseInfo(Context act) {
        mAct = act;
    }

    /**
     * Returns false when the marker file already exists, after calling clbk with isAgreed=true and
     * isAlready=true. Returns true when the dialog was shown; the user's answer comes later
     * through clbk, not through the return value.
     */
    public boolean openAgreedDialog(final AgreedCallback clbk, final ClickURLCallback clickUrlCallback) {
        if (checkAgreed(mAct)) {
            if (clbk != null)
                clbk.callbackAgreed(true, true);
            return false;
        }
        // Stored in fields because setAgreed and setNotAgreed read them when the user answers, and
        // setAgreedCallback can replace the agreement callback while the dialog is open.
        mAgreedCallback = clbk;
        mClickURLCallback = clickUrlCallback;
        AlertDialog.Builder b = new AlertDialog.Builder(mAct);
        b.setIcon(android.R.drawable.ic_dialog_alert)
         .setTitle(R.string.agree_title);
        LayoutInflater li = LayoutInflater.from(mAct);
        View v = li.inflate(R.layout.agreed_use, null);
        b.setView(v);
        TextView tx = v.findViewById(R.id.agreeText2);
        tx.setText(R.string.agree_cotent);
        b.setPositiveButton(
            R.string.agree_confirm2,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setAgreed();
                }
            }
        );
        // Covers cancels that do not come from the Back key, because the key listener below
        // handles Back itself.
        b.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setNotAgreed();
                }
            }
        );
        b.setOnKeyListener(
            new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Menu and Search are consumed so they do nothing while the dialog is open.
                    // Back dismisses the dialog and counts as refusal, and returning true stops
                    // its default handling.
                    if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
                        return true;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mDlgAgree != null)
                            mDlgAgree.dismiss();
                        setNotAgreed();
                        return true;
                    }
                    return false;
                }
            }
        );
        //ホームページurl
        TextView textView_url = v.findViewById(R.id.agreeURL2);
        textView_url.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No null check here, so clickUrlCallback must be non-null whenever the link
                    // can be tapped.
                    mClickURLCallback.callbackClickURL();
                }
            }
        );
        // The dialog is created before it is shown, so mDlgAgree is already set when the first key
        // reaches the listener.
        mDlgAgree = b.create();
        mDlgAgree.show();
        return true;
    }

    /**
     * The instance is not returned, so callers of this form cannot change the callback later with
     * setAgreedCallback.
     */
    public static boolean openAgreedDialog(Context act, final AgreedCallback clbk, final ClickURLCallback clickUrlCallback) {
        AgreedUseInfo aui = new AgreedUseInfo(act);
        return aui.openAgreedDialog(clbk, clickUrlCallback);
    }

    public void setAgreedCallback(AgreedCallback clbk) {
        mAgreedCallback = clbk;
    }

    //コールバック
    public interface AgreedCallback {
        /**
         * isAlready is true only on the early return in openAgreedDialog, when the marker file
         * existed before any dialog.
         */
        public void callbackAgreed(boolean isAgreed, boolean isAlready);
    }
    //URLクリックのコールバック
    public interface ClickURLCallback {
        public void callbackClickURL();
    }

    /**
     * Only the file's existence matters; the single byte written is never read here. If the file
     * already exists, nothing is written, but the agreement is still reported. A failed write is
     * only printed, and agreement is still reported, so the dialog would show again next time.
     */
    private void setAgreed() {
        File file = mAct.getFileStreamPath(AGREED_FILE);
        if (file != null && file.isFile()) {
            if (mAgreedCallback != null)
                mAgreedCallback.callbackAgreed(true, false);
            return;
        }
        FileOutputStream fo = null;
        try {
            fo = mAct.openFileOutput(AGREED_FILE, Context.MODE_PRIVATE);
            fo.write(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fo != null)
                    fo.close();
            } catch (Exception ex2) {
            }
        }
        if (mAgreedCallback != null)
            mAgreedCallback.callbackAgreed(true, false);
    }

    /**
     * With a callback, refusal is reported as (false, false) and the caller decides what happens
     * next. Without one, the activity is finished and the process is terminated.
     */
    private void setNotAgreed() {
        if (mAgreedCallback != null)
            mAgreedCallback.callbackAgreed(false, false);
        else {
            ((Activity)mAct).finish();
            System.exit(0);
        }
    }

    /**
     * Returns true only when the marker exists as a regular file, so a directory with that name
     * counts as not agreed.
     */
    public static boolean checkAgreed(Context ctxt) {
        File file = ctxt.getFileStreamPath(AGREED_FILE);
        if (file != null && file.isFile())
            return true;
        return false;
    }
}
