/*
 * Shows a one-message alert whose single OK button has no listener, so tapping it only dismisses
 * the dialog.
 */
package grant.standard.ac3.player.utility;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import grant.standard.ac3.player.R;

public class DialogUtility {
    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.okay, null).show();
    }
}
