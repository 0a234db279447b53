/*
 * Derives SD card roots from the app's external files folders, skipping index 0 (primary storage)
 * and null (unavailable) entries.
 */
package grant.standard.ac3.player.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

public class SdCardUtility {
    public static ArrayList<String> getSdCardPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int x = 1; x < dirs.length; x++) {
            // Cutting at /Android/ turns /storage/X/Android/data/pkg/files into /storage/X.
            if (dirs[x] != null) { paths.add(dirs[x].getAbsolutePath().split("/Android/")[0]); }
        }
        return paths;
    }
}
