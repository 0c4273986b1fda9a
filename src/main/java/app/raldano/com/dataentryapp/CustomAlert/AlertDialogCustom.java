/*
 * Shows a titled message dialog whose OK button only dismisses it, since its listener is null.
 */
package app.raldano.com.dataentryapp.CustomAlert;

import android.app.AlertDialog;
import android.content.Context;

/** An information dialog with an OK button. */
public class AlertDialogCustom {

    public void popup(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
