/*
 * Finds media files by walking storage and formats file sizes in readable units. scanStorage walks
 * primary external storage and then any SD card roots on a background thread. Back on the main
 * thread, it stores the paths in FileList, hides the progress bar, shows the empty label when
 * nothing matched, and hands the list to the RecyclerView's adapter. getCachedFiles returns that
 * stored list afterwards.
 */
package grant.standard.ac3.player.utility;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import grant.standard.ac3.player.adapter.VideoListAdapter;
import grant.standard.ac3.player.cache.FileList;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FileUtility {
    public static void scanStorage(Activity activity, final RecyclerView rv, final ProgressBar loading, final TextView no_media, final String[] extensions) {
        final ArrayList<String> roots = SdCardUtility.getSdCardPaths(activity);
        // Primary storage is inserted at the front so its files lead the list.
        roots.add(0, Environment.getExternalStorageDirectory().getAbsolutePath());
        loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ArrayList<String> files = new ArrayList<>();
                for (String root : roots) { scanFolder(new File(root), extensions, files); }
                return files;
            }

            @Override
            protected void onPostExecute(ArrayList<String> files) {
                FileList.instance().file_list = files;
                loading.setVisibility(View.GONE);
                no_media.setVisibility(files.size() > 0 ? View.GONE : View.VISIBLE);
                // The RecyclerView must already hold a VideoListAdapter, or this cast throws.
                VideoListAdapter adapter = (VideoListAdapter) rv.getAdapter();
                adapter.setFiles(files);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private static void scanFolder(File folder, String[] extensions, ArrayList<String> files) {
        File[] children = folder.listFiles();
        // listFiles gives null for a non-folder or an unreadable folder, and such an entry is
        // skipped.
        if (children == null) { return; }
        for (File child : children) {
            if (child.isDirectory()) { scanFolder(child, extensions, files); continue; }
            for (String extension : extensions) {
                // The suffix test is case-sensitive against the extensions as passed, and the
                // break adds a file once even if several extensions match it.
                if (child.getName().endsWith("." + extension)) { files.add(child.getAbsolutePath()); break; }
            }
        }
    }

    public static ArrayList<String> getCachedFiles(Context context) {
        return FileList.instance().file_list;
    }

    public static String getFileSize(String file_path) {
        double size = new File(file_path).length();
        String[] units = "B KB MB GB TB".split(" ");
        int unit = 0;
        // The size is divided by 1024 until it is under 1024 or reaches TB. For example, 1152
        // bytes becomes 1.125, which prints as 1.1 KB. 640 bytes stays in B and prints with no
        // decimals, as 640 B.
        for (; size >= 1024 && unit < units.length - 1; unit++) { size /= 1024; }
        return String.format(Locale.getDefault(), unit == 0 ? "%.0f %s" : "%.1f %s", size, units[unit]);
    }
}
