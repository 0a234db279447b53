/*
 * These Robolectric tests start the app from its launcher activity, with external storage pointed
 * at a temporary folder. launch answers the storage permission request and polls until the loading
 * bar hides. rows reads the visible RecyclerView cards back as text, so assertions compare whole
 * lines. Each file is written at 128 bytes per character of its path, which fixes the sizes the
 * list shows. The nested Start class renders a launch over the folder named by the storage system
 * property to a PNG.
 */
package grant.standard.ac3.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.*;

import org.acra.ACRA;
import org.acra.config.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    /**
     * The activity must request a permission during setup, or request is null. The result passed
     * back is 0 (granted) or -1 (denied). Clearing the started activities lets later started()
     * calls see only intents fired after launch.
     */
    static Activity launch(File folder, boolean allow) throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        var request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{allow ? 0 : -1});
        shadowOf(activity).clearNextStartedActivities();
        return waitForScan(activity);
    }

    static Activity waitForScan(Activity activity) throws Exception {
        // This gives up after 500 rounds of a 10 ms sleep plus a 50 ms looper idle. The scan posts
        // its result to the main looper, so the idling is what lets the loading bar hide.
        for (int x = 0; x < 500 && activity.findViewById(R.id.loading).isShown(); x++) { Thread.sleep(10); idle(); }
        return activity;
    }

    static void idle() { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }

    /**
     * Idling first lets pending adapter updates lay out. Each row joins name, path, size and
     * extension with spaces.
     */
    static List<String> rows(Activity activity) {
        idle();
        List<String> rows = new ArrayList<>();
        RecyclerView rv = activity.findViewById(R.id.rv);
        for (int x = 0; x < rv.getChildCount(); x++) {
            View card = rv.getChildAt(x);
            if (card.isShown()) { rows.add(text(card, R.id.file_name) + " " + text(card, R.id.file_path) + " " + text(card, R.id.file_size) + " " + text(card, R.id.extension)); }
        }
        return rows;
    }

    static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

    File file(String path) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        // The content is zeros, 128 bytes per path character: a.mkv is 5*128 = 640 B, and
        // sub/b.MP4 is 9*128 = 1152 B, shown as 1.1 KB.
        return Files.write(file.toPath(), new byte[path.length() * 128]).toFile();
    }

    /**
     * These are two videos, one of them nested, plus one non-video file that the list must leave
     * out.
     */
    Activity launchWithVideos() throws Exception {
        file("a.mkv");
        file("sub/b.MP4");
        file("notes.txt");
        return launch(storage.getRoot(), true);
    }

    Intent started(Activity activity) { return shadowOf(activity).getNextStartedActivity(); }

    Menu menu(Activity activity) { idle(); return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu(); }

    @Test
    public void startInitialisesAcraAndListsTheVideosOrNoMedia() throws Exception {
        assertTrue(ACRA.isInitialised());
        // ACRA's configuration is read through a private field to check the crash report address.
        CoreConfiguration config = ReflectionHelpers.getField(ACRA.getErrorReporter().getReportScheduler(), "config");
        assertEquals("https://reports.example/crash/eac3.php", ConfigUtils.getPluginConfiguration(config, HttpSenderConfiguration.class).uri());
        String root = storage.getRoot() + "/";
        assertEquals(Arrays.asList("a.mkv " + root + "a.mkv 640 B mkv", "b.MP4 " + root + "sub/b.MP4 1.1 KB MP4"), rows(launchWithVideos()));
        // A second launch over an empty folder must show the no-media label.
        assertTrue(launch(storage.newFolder(), true).findViewById(R.id.no_media).isShown());
    }

    @Test
    public void refusingStorageCloses() throws Exception {
        assertTrue(launch(storage.getRoot(), false).isFinishing());
    }

    @Test
    public void searchFiltersOnEachKeystroke() throws Exception {
        Activity activity = launchWithVideos();
        MenuItem item = menu(activity).findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // B.m can match only b.MP4, and only when case is ignored. The later query sub matches
        // nothing, which shows the filter checks names, not paths.
        search.setQuery("B.m", false);
        assertEquals(1, rows(activity).size());
        search.setQuery("sub", false);
        assertTrue(activity.findViewById(R.id.no_media).isShown());
        // The close button clears the query and restores both rows.
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertEquals(2, rows(activity).size());
    }

    @Test
    public void refreshScansAgain() throws Exception {
        Activity activity = launchWithVideos();
        // This file is written after the first scan, so only a rescan can list it.
        file("c.eac3");
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(activity.getString(R.string.prompt_scanning_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(waitForScan(activity)).size());
    }

    @Test
    public void tappingARowPlaysItsFile() throws Exception {
        Activity activity = launchWithVideos();
        ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(0).performClick();
        idle();
        // The player is built from the intent that the row tap started; the VLC classes here only
        // record state.
        var player = Robolectric.buildActivity(Eac3PlayerActivity.class, started(activity)).setup();
        var media_player = player.get().media_player;
        assertEquals("file://" + storage.getRoot() + "/a.mkv", media_player.getMedia().getUri().toString());
        assertTrue(media_player.isPlaying() && media_player.areViewsAttached());
        // Pausing and stopping runs onStop, which must stop playback.
        player.pause().stop();
        assertFalse(media_player.isPlaying());
    }

    /**
     * Taps the floating button, then clicks every row of the newest dialog whose text equals
     * choice. With null, nothing matches, so the dialog stays shown unclicked.
     */
    AlertDialog tapFab(Activity activity, String choice) {
        activity.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int x = 0; x < list.getCount(); x++) {
            if (list.getItemAtPosition(x).equals(choice)) { list.performItemClick(null, x, x); }
        }
        idle();
        return dialog;
    }

    @Test
    public void fabOpensTheChooserOnInternalStorage() throws Exception {
        file("clip.MKV");
        Activity activity = launchWithVideos();
        // Tapping sub/ opens that folder in the chooser; index 0 is the .. entry, so b.MP4 sits at
        // index 1.
        assertEquals("b.MP4", tapFab(activity, "sub/").getListView().getItemAtPosition(1));
        tapFab(activity, "notes.txt");
        // A non-video choice shows the wrong-file message instead of starting the player.
        assertEquals(activity.getString(R.string.prompt_wrong_file), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        tapFab(activity, "clip.MKV");
        assertEquals("file://" + storage.getRoot() + "/clip.MKV", started(activity).getStringExtra("SELECTED_FILE"));
    }

    /**
     * Places the second external files folder at card/Android/data/x/files, so SdCardUtility cuts
     * it back to card.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowSdCard extends ShadowContextImpl {
        static File card;

        @Implementation
        protected File[] getExternalFilesDirs(String type) { return new File[]{getExternalFilesDir(type), new File(card, "Android/data/x/files")}; }
    }

    @Test
    @Config(shadows = ShadowSdCard.class)
    public void fabOffersTheSdCard() throws Exception {
        // card is the parent folder of d.mkv, so the card holds one video.
        ShadowSdCard.card = file("card/d.mkv").getParentFile();
        Activity activity = launchWithVideos();
        // With null nothing is clicked; the source dialog opens with position 0 checked, and its
        // OK button closes it.
        AlertDialog source = tapFab(activity, null);
        assertEquals(0, source.getListView().getCheckedItemPosition());
        source.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(source.isShowing());
        tapFab(activity, "SD card");
        // Choosing SD card opens the chooser on the card, where d.mkv follows the .. entry.
        assertEquals("d.mkv", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getItemAtPosition(1));
    }

    String open(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        Intent intent = started(activity);
        // Returns the view intent's URI, or for the share chooser the text of its wrapped intent,
        // plus a space so the four results join into one line.
        return (intent.getData() != null ? intent.getData() : ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)) + " ";
    }

    @Test
    public void bannerAndMenuItemsWorkWhileRemovingAdsIsNotPaid() throws Exception {
        Activity activity = launchWithVideos();
        // The ad view in use puts a TextView reading Ad as the banner layout's first child.
        assertEquals("Ad", ((TextView) ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildAt(0)).getText());
        shadowOf(activity).clickMenuItem(R.id.remove_ads);
        // The billing client here refuses every purchase, so the banner and the menu item both
        // stay.
        assertTrue(menu(activity).findItem(R.id.remove_ads).isVisible() && activity.findViewById(R.id.ad_layout).isShown());
        assertEquals("https://play.google.com/store/apps/details?id=grant.standard.ac3.player market://details?id=grant.standard.ac3.player"
                + " market://search?q=pub:Grant Standard https://reports.example/privacy.html ", open(activity, R.id.action_share)
                + open(activity, R.id.action_rate_us) + open(activity, R.id.action_more_apps) + open(activity, R.id.action_privacy_policy));
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidRemovingAdsHidesBannerAndMenuItem() throws Exception {
        // OWNED is static, so it is filled before launch for the setup query to report it, and
        // cleared at once to keep the other tests unpaid.
        BillingClient.OWNED.add(new Purchase("{\"productId\":\"remove_ads\"}", ""));
        Activity activity = launchWithVideos();
        BillingClient.OWNED.clear();
        // ad_space hides together with the banner.
        assertFalse(menu(activity).findItem(R.id.remove_ads).isVisible() || activity.findViewById(R.id.ad_space).isShown());
    }

    /**
     * Native graphics mode makes drawing produce real pixels. The storage system property must be
     * set, and a target folder must exist for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity activity = launch(new File(System.getProperty("storage")), true);
            rows(activity).forEach(System.out::println);
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
        }
    }
}
