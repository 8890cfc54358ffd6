/*
 * Shows an update notice dialog in one of two modes and reports the user's choice to a callback
 * along with the mode. In forced mode there is only a Yes button and no key listener. In normal
 * mode Yes and No are shown, and No or Back dismiss the dialog and report false. Button listeners
 * are attached in onShow instead of through the builder, because builder button listeners always
 * dismiss the dialog on click; here Yes leaves the dialog open. With no callback set, a No answer
 * finishes the activity and exits the process.
 */
package com.galsarex.strikers1945_3m;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class UpdateNoticeInfo {
    private Activity                mAct = null;
    private UpdateNoticeCallback mUpdateNoticeCallback = null;
    private AlertDialog mDlgNotice = null;
    /**
     * Set on each open call and passed back by setYes and setNo, so the callback knows which mode
     * was answered.
     */
    private boolean mForce = false;

    public UpdateNoticeInfo(Activity act) {
        mAct = act;
    }

    /**
     * Always returns true; the answer arrives later through clbk.
     */
    public boolean openUpdateNoticeDialog(final UpdateNoticeCallback clbk, boolean isForceUpdate) {
        mUpdateNoticeCallback = clbk;
        mForce = isForceUpdate;
        AlertDialog.Builder b = new AlertDialog.Builder(mAct);
        b.setTitle(R.string.notice_title);
        LayoutInflater li = LayoutInflater.from(mAct);
        View v = li.inflate(R.layout.update_notice, null);
        b.setView(v);
        // The buttons get their listeners in onShow; the builder only has to create them.
        b.setPositiveButton(R.string.notice_yes, null);
        // Forced mode gets a different message and no No button or key listener.
        if(mForce) {
            b.setMessage(R.string.notice_cotent_force);
        } else {
            b.setMessage(R.string.notice_cotent_normal);
            // A null listener still creates the No button, so onShow can find and wire it.
            b.setNegativeButton(R.string.notice_no, null);
            b.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Menu and Search are consumed. Back dismisses the dialog, reports No, and
                        // returns true to block the default cancel.
                        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
                            return true;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mDlgNotice != null)
                                mDlgNotice.dismiss();
                            setNo();
                            return true;
                        }
                        return false;
                    }
                }
            );
        }
        mDlgNotice = b.create();
        // The two modes differ only in whether onShow also wires the No button.
        if(mForce) {
            mDlgNotice.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // getButton returns the buttons only after show has built them, which is
                        // why wiring happens in this listener.
                        final AlertDialog d = (AlertDialog) dialog;
                        Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setText(R.string.notice_yes);
                        positiveButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Yes reports without dismissing, so in forced mode the dialog
                                    // stays on screen after the callback.
                                    setYes();
                                }
                            }
                        );
                    }
                }
            );
        } else {
            mDlgNotice.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final AlertDialog d = (AlertDialog) dialog;
                        Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setText(R.string.notice_yes);
                        positiveButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // As in forced mode, Yes leaves the dialog showing.
                                    setYes();
                                }
                            }
                        );
                        Button negativeButton = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setText(R.string.notice_no);
                        negativeButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // No reports first and then dismisses, the reverse of the
                                    // order on the Back-key path.
                                    setNo();
                                    mDlgNotice.dismiss();
                                }
                            }
                        );
                    }
                }
            );
        }
        mDlgNotice.show();
        return true;
    }

    /**
     * Creates a throwaway instance; the caller cannot swap its callback afterwards.
     */
    public static boolean openUpdateNoticeDialog(Activity act, final UpdateNoticeCallback clbk, boolean isForceUpdate) {
        UpdateNoticeInfo aui = new UpdateNoticeInfo(act);
        return aui.openUpdateNoticeDialog(clbk, isForceUpdate);
    }

    public void setUpdateNoticeCallback(UpdateNoticeCallback clbk) {
        mUpdateNoticeCallback = clbk;
    }

    //コールバック
    public interface UpdateNoticeCallback {
        /**
         * isForceUpdate repeats the mode the dialog was opened with.
         */
        public void callbackNotice(boolean isOk, boolean isForceUpdate);
    }

    private void setYes() {
        if (mUpdateNoticeCallback != null)
            mUpdateNoticeCallback.callbackNotice(true, mForce);
    }

    /**
     * Without a callback, declining finishes the activity and ends the process.
     */
    private void setNo() {
        if (mUpdateNoticeCallback != null)
            mUpdateNoticeCallback.callbackNotice(false, mForce);
        else {
            mAct.finish();
            System.exit(0);
        }
    }
}
