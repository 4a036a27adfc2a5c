/*
 * Wraps AlertDialog.Builder for the coupon screens' single-button notices and OK/Cancel questions;
 * each call builds a new dialog on the given context and shows it at once.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The coupon screens' message dialogs: a note with an OK button, and a question whose OK runs the
 * given listener.
 */
public class CvDialog {

    public static void showAlertDialog(Context context, String message) {
        showAlertDialog(context, null, message, null);
    }

    public static void showAlertDialog(Context context, String title, String message) {
        showAlertDialog(context, title, message, null);
    }

    /**
     * A null title shows no title, and a null okListener makes OK only dismiss the dialog; the two
     * shorter overloads pass both as null where missing.
     */
    public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    /**
     * Cancel only dismisses; okListener runs on OK alone.
     */
    public static void showDialog(Context context, String question, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(question)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
