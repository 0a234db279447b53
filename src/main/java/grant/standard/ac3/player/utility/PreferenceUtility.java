/*
 * Stores one integer under the given key in the app's default shared preferences; apply writes it
 * to disk asynchronously.
 */
package grant.standard.ac3.player.utility;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtility {
    public static void saveIntegerPrefrence(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
