/*
 * Shows the same kind of agreement dialog as AgreedUseInfo, but with a different message, no link
 * handler and no check first. openAgreedDialog always builds and shows the dialog and returns
 * true. Confirm creates the shared marker file through setAgreed and reports true. Cancel or Back
 * reports false through setNotAgreed, or, with no callback set, finishes the activity and exits
 * the process.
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

public class AgreedUseInfoSub {
    /**
     * Same file name as in AgreedUseInfo, so agreeing here also makes AgreedUseInfo.checkAgreed
     * return true.
     */
    private static final String AGREED_FILE = "agreed_use.dat";
    private Context             mAct = null;
    private AgreedCallback      mAgreedCallback = null;
    private AlertDialog         mDlgAgree = null;

    public AgreedUseInfoSub(Context act) {
        mAct = act;
    }

    /**
     * checkAgreed is not consulted, so the dialog appears even after an earlier agreement, and the
     * caller decides when to show it.
     */
    public boolean openAgreedDialog(final AgreedCallback clbk) {
        mAgreedCallback = clbk;
        AlertDialog.Builder b = new AlertDialog.Builder(mAct);
        b.setIcon(android.R.drawable.ic_dialog_alert)
         .setTitle(R.string.agree_title);
        LayoutInflater li = LayoutInflater.from(mAct);
        View v = li.inflate(R.layout.agreed_use, null);
        b.setView(v);
        TextView tx = v.findViewById(R.id.agreeText2);
        // Same layout as AgreedUseInfo. Only the message text differs, and the link view in the
        // layout has no click handler here.
        tx.setText(R.string.agree_cotent2);
        b.setPositiveButton(
            R.string.agree_confirm2,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setAgreed();
                }
            }
        );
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
                    // Menu and Search are consumed and have no effect. Back dismisses the dialog
                    // and reports refusal instead of the default cancel.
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
        // Created before show so the Back handler finds mDlgAgree set.
        mDlgAgree = b.create();
        mDlgAgree.show();
        return true;
    }

    /**
     * Creates a throwaway instance; the caller gets no handle to change its callback later.
     */
    public static boolean openAgreedDialog(Context act, final AgreedCallback clbk) {
        AgreedUseInfoSub aui = new AgreedUseInfoSub(act);
        return aui.openAgreedDialog(clbk);
    }

    public void setAgreedCallback(AgreedCallback clbk) {
        mAgreedCallback = clbk;
    }

    /**
     * Carries only whether the user accepted. There is no already-agreed flag, because this dialog
     * never skips itself.
     */
    public interface AgreedCallback {
        public void callbackAgreed(boolean isAgreed);
    }

    /**
     * When the file already exists, nothing is written, but the agreement is still reported.
     */
    private void setAgreed() {
        File file = mAct.getFileStreamPath(AGREED_FILE);
        if (file != null && file.isFile()) {
            if (mAgreedCallback != null)
                mAgreedCallback.callbackAgreed(true);
            return;
        }
        FileOutputStream fo = null;
        try {
            fo = mAct.openFileOutput(AGREED_FILE, Context.MODE_PRIVATE);
            // A single byte is written, and only the file's existence is checked afterwards. A
            // failed write is printed, but agreement is still reported below.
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
            mAgreedCallback.callbackAgreed(true);
    }

    /**
     * Without a callback, refusal ends the app by finishing the activity and exiting the process.
     */
    private void setNotAgreed() {
        if (mAgreedCallback != null)
            mAgreedCallback.callbackAgreed(false);
        else {
            ((Activity)mAct).finish();
            System.exit(0);
        }
    }

    /**
     * True only for an existing regular file at the shared marker path.
     */
    public static boolean checkAgreed(Context ctxt) {
        File file = ctxt.getFileStreamPath(AGREED_FILE);
        if (file != null && file.isFile())
            return true;
        return false;
    }
}
