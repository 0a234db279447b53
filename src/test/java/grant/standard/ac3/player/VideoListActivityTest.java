package grant.standard.ac3.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.acra.ACRA;
import org.acra.config.ConfigUtils;
import org.acra.config.CoreConfiguration;
import org.acra.config.HttpSenderConfiguration;
import org.acra.data.StringFormat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    /** Starts the manifest's launcher activity on the storage folder, answers the permission request as a user would, and waits for the scan. */
    static Activity launch(File folder, boolean allow) throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, allow ? 0 : -1);
            if (allow) { shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions); }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        for (int x = 0; x < 500 && activity.findViewById(R.id.loading).getVisibility() == View.VISIBLE; x++) { idle(); Thread.sleep(10); }
        idle();
        return activity;
    }

    static void idle() { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }

    /** Each card that the list shows: name, path, size and extension. */
    static ArrayList<String> rows(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        ArrayList<String> rows = new ArrayList<>();
        for (int x = 0; x < rv.getChildCount(); x++) {
            View card = rv.getChildAt(x);
            if (card.getVisibility() == View.VISIBLE) { rows.add(text(card, R.id.file_name) + " | " + text(card, R.id.file_path) + " | " + text(card, R.id.file_size) + " | " + text(card, R.id.extension)); }
        }
        return rows;
    }

    static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

    File file(String path, int size) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), new byte[size]).toFile();
    }

    Activity launchWithVideos() throws Exception {
        file("a.mkv", 5);
        file("sub/b.MP4", 1536);
        file("notes.txt", 1);
        return launch(storage.getRoot(), true);
    }

    @Test
    public void startInitialisesAcraWithTheHttpSender() {
        assertTrue(ACRA.isInitialised());
        CoreConfiguration config = ReflectionHelpers.getField(ACRA.getErrorReporter().getReportScheduler(), "config");
        assertEquals(StringFormat.JSON, config.reportFormat());
        assertEquals("http://reports.example/crash/eac3.php", ConfigUtils.getPluginConfiguration(config, HttpSenderConfiguration.class).uri());
    }

    @Test
    public void startListsEveryVideoInStorageAndSubFolders() throws Exception {
        String root = storage.getRoot().getPath();
        Activity activity = launchWithVideos();
        assertEquals(Arrays.asList("a.mkv | " + root + "/a.mkv | 5 B | mkv", "b.MP4 | " + root + "/sub/b.MP4 | 1.5 KB | MP4"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.no_media).getVisibility());
        new File(root, "a.mkv").delete();
        new File(root, "sub/b.MP4").delete();
        assertEquals(View.VISIBLE, launch(storage.getRoot(), true).findViewById(R.id.no_media).getVisibility());
    }

    @Test
    public void refusingStorageClosesTheList() throws Exception {
        assertTrue(launch(storage.getRoot(), false).isFinishing());
    }
}
