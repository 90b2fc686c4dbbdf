/*
 * Builds and shows an AlertDialog with a title, a message and up to two buttons whose clicks go to
 * one DialogClickListener. Each show call replaces the dialog held in the field, which dismiss
 * later closes. One helper therefore tracks only its latest dialog.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public interface DialogClickListener {
        void onPositive(DialogInterface dialog, int whichButton);

        void onNegative(DialogInterface dialog, int whichButton);
    }

    /**
     * Set by show; null until the first call.
     */
    AlertDialog dialog = null;

    /**
     * Each button appears only when its flag is true. Its label falls back to YES or NO when the
     * given text is null or empty. The listener is called directly on any click, so it must be
     * non-null whenever a button is shown.
     */
    public AlertDialog show(Context context, String title, String message, final DialogClickListener listener, boolean positiveButton,
                             String positiveValue, boolean negativeButton, String negativeValue) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);

        if (positiveButton) {
            // For example, positiveButton true with "" gives a YES button and with "OK" gives an
            // OK button; both call onPositive.
            if (positiveValue == null || positiveValue.isEmpty()) {
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, which);
                    }
                });
            } else {
                builder.setPositiveButton(positiveValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, which);
                    }
                });
            }
        }

        if (negativeButton) {
            if (negativeValue == null || negativeValue.isEmpty()) {
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        listener.onNegative(dialog, which);
                    }
                });
            } else {
                builder.setNegativeButton(negativeValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        listener.onNegative(dialog, which);
                    }
                });
            }
        }

        // Any earlier dialog is not dismissed here; the field simply points at the new one.
        dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * Only the dialog from the latest show call is dismissed; before any call this does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
