/*
 * Finishes the activity when the dialog button it is set on is clicked; the button argument is
 * ignored, so it suits a confirming button only.
 */
package app.listeners;

import android.content.DialogInterface;

import network.brandmeister.hose.MainActivity;

public final class ExitDialogListener
        implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
