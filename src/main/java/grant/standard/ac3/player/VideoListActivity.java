package grant.standard.ac3.player;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obsez.android.lib.filechooser.ChooserDialog;

import grant.standard.ac3.player.adapter.VideoListAdapter;
import grant.standard.ac3.player.cache.FileList;
import grant.standard.ac3.player.revenue.Revenue;
import grant.standard.ac3.player.utility.DialogUtility;
import grant.standard.ac3.player.utility.FileUtility;
import grant.standard.ac3.player.utility.MenuOptionsUtility;
import grant.standard.ac3.player.utility.PreferenceUtility;
import grant.standard.ac3.player.utility.SdCardUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class VideoListActivity extends AppCompatActivity {
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    protected final static int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * The full array goes to the storage scan, but pickFile lowercases the path before comparing,
     * so only the lowercase entries can match there.
     */
    protected final static String FILE_EXTENSIONS[] = new String[]{"eac3", "EAC3", "m4v", "M4V", "mkv", "MKV", "mp4", "MP4"};

    /**
     * Set by onQueryTextSubmit and reset to empty when the search view closes.
     */
    String query = "";
    /**
     * Created near the end of onCreate; the lifecycle callbacks check it for null before
     * forwarding.
     */
    Revenue revenue = null;
    RecyclerView rv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button disappears for 50 ms before the picker opens, which gives brief
                // feedback on the tap; a Handler created here posts to the main thread, so the
                // view change and dialog run on the UI thread.
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        pickFileDialog();
                    }
                }, 50);
            }
        });
        // From API 23 on, storage access needs a runtime grant, so the scan waits for
        // requestPermissions or the permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { requestPermissions(); }
        else { scanStorage(); }
        revenue = new Revenue(this, findViewById(R.id.ad_layout));
        // The ad space is set before initialize so Revenue has both views when it starts.
        revenue.setAdSpace(findViewById(R.id.ad_space));
        revenue.initialize();
    }

    public void scanStorage() {
        // Scan the storage
        FileUtility.scanStorage(this, rv, findViewById(R.id.loading), findViewById(R.id.no_media), FILE_EXTENSIONS);
        rv.setAdapter(new VideoListAdapter(this, FileUtility.getCachedFiles(this)));
    }

    public void pickFileDialog() {
        // Only the first SD card path is offered; with none found, the chooser opens directly on
        // primary external storage and no source dialog is shown.
        ArrayList<String> sd_card_paths = SdCardUtility.getSdCardPaths(this);
        final String sd_card_path = sd_card_paths.size() > 0 ? sd_card_paths.get(0) : null;
        if (sd_card_path == null) {
            pickFile(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_file_source);
            // Index 0 means primary external storage and 1 the SD card, so this switch must match
            // the order of R.array.storage; item 0 starts checked.
            builder.setSingleChoiceItems(R.array.storage, 0, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch(which){
                        case 0:
                            pickFile(Environment.getExternalStorageDirectory().getAbsolutePath());
                            break;
                        case 1:
                            pickFile(sd_card_path);
                            break;
                    }
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    public void pickFile(String file_path) {
        new ChooserDialog(this).withFilter(false, false)
                .withStringResources(getString(R.string.prompt_pick_a_file), getString(R.string.okay), getString(R.string.cancel))
                .withStartFile(file_path)
                .withChosenListener(new ChooserDialog.Result() {
                    @Override public void onChoosePath(String path, File pathFile) {
                        // The path is lowercased before the check, so "/x/Movie.MKV" becomes
                        // "/x/movie.mkv" and matches ".mkv"; a path with no listed extension shows
                        // the wrong-file dialog instead.
                        boolean file_validation = false;
                        for (int x = 0; x < FILE_EXTENSIONS.length; x++) {
                            if (path.toLowerCase(Locale.getDefault()).endsWith("." + FILE_EXTENSIONS[x])) {
                                file_validation = true;
                                break;
                            }
                        }
                        if (file_validation) {
                            if (!path.startsWith("file:")) { path = "file://" + path; }
                            // Stores -1 under the SELECTED_FILE preference before launching, the
                            // same step the list adapter takes on a tap.
                            PreferenceUtility.saveIntegerPrefrence(VideoListActivity.this, "SELECTED_FILE", -1);
                            startActivity(new Intent(VideoListActivity.this, Eac3PlayerActivity.class).putExtra("SELECTED_FILE", path));
                        } else {
                            DialogUtility.showDialog(VideoListActivity.this, getString(R.string.prompt_wrong_file));
                        }
                    }
                }).withOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                }).build().show();
    }


    /**
     * Matches case-insensitively on the text after the last '/', so filter "show" keeps "/a/My
     * Show.mp4". An empty filter keeps every path because contains("") is true, and the paths stay
     * in list order. It reads the shared FileList singleton, so the result reflects whatever the
     * last scan stored there.
     */
    public static ArrayList<String> filterFilesByName(String filter) {
        ArrayList<String> files = new ArrayList<>();
        for (int x = 0; x < FileList.instance().file_list.size(); x++) {
            String file_path = FileList.instance().file_list.get(x);
            String file_name = file_path.substring(file_path.lastIndexOf("/") + 1);
            if(file_name.toLowerCase(Locale.getDefault()).contains(filter.toLowerCase(Locale.getDefault()))){
                files.add(file_path);
            }
        }
        return files;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
        // If the permission is already granted, the scan runs now; otherwise the scan waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else { scanStorage(); }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_list_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        // Closing the search clears the query and filters with "", which brings back the full
        // cached list.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                query = "";
                myActionMenuItem.collapseActionView();
                ArrayList<String> filtered_files = filterFilesByName(query);
                // The no-media view is shown only when the filter leaves nothing.
                if(filtered_files.size()>0){findViewById(R.id.no_media).setVisibility(View.GONE);}else{findViewById(R.id.no_media).setVisibility(View.VISIBLE);}
                // setFiles only swaps the list reference, so notifyDataSetChanged is needed for
                // the rows to redraw.
                if (rv.getAdapter() != null) {
                    VideoListAdapter adapter = (VideoListAdapter)rv.getAdapter();
                    adapter.setFiles(filtered_files);
                    adapter.notifyDataSetChanged();
                } else {
                    rv.setAdapter(new VideoListAdapter(VideoListActivity.this, filtered_files));
                }
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only stores the submitted text; the list is already filtered by
                // onQueryTextChange, and returning false leaves SearchView's default submit
                // handling in place.
                VideoListActivity.this.query = query;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Refilters on every keystroke from the full cached list, not from the previous
                // result.
                ArrayList<String> filtered_files = filterFilesByName(newText);
                if(filtered_files.size()>0){findViewById(R.id.no_media).setVisibility(View.GONE);}else{findViewById(R.id.no_media).setVisibility(View.VISIBLE);}
                if (rv.getAdapter() != null) {
                    VideoListAdapter adapter = (VideoListAdapter)rv.getAdapter();
                    adapter.setFiles(filtered_files);
                    adapter.notifyDataSetChanged();
                } else {
                    rv.setAdapter(new VideoListAdapter(VideoListActivity.this, filtered_files));
                }
                return false;
            }
        });
        // Revenue adjusts the menu after inflation and after the search listeners are attached.
        Revenue.manageMenuList(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item expands its own action view, so the selection is just consumed here.
        if (id == R.id.action_search) { return true; }
        else if (id == R.id.action_refresh) {
            Toast.makeText(VideoListActivity.this, getString(R.string.prompt_scanning_folder), Toast.LENGTH_SHORT).show();
            // An empty adapter clears the list while the rescan runs; scanStorage then sets a
            // fresh adapter from the cache.
            rv.setAdapter(new VideoListAdapter(VideoListActivity.this, new ArrayList<>()));
            scanStorage();
            return true;
        } else if (id == R.id.remove_ads) {
            if (revenue != null) { revenue.removeAds(); }
            return true;
        } else if (id == R.id.action_share) {
            MenuOptionsUtility.shareApp(this);
            return true;
        } else if (id == R.id.action_rate_us) {
            MenuOptionsUtility.rateUs(VideoListActivity.this);
            return true;
        } else if (id == R.id.action_more_apps) {
            MenuOptionsUtility.moreApps(this);
            return true;
        } else if (id == R.id.action_privacy_policy) {
            MenuOptionsUtility.showPrivacyPolicy(this);
            return true;
        } else if (id == R.id.action_exit) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to Revenue when it exists.
        if (revenue != null) { revenue.onStart(); }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (revenue != null) { revenue.onPause(); }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (revenue != null) { revenue.onResume(); }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (revenue != null) { revenue.onStop(); }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (revenue != null) { revenue.onDestroy(); }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                boolean permissions_granted = true;
                for(int permission : grantResults){permissions_granted &= (permission == PackageManager.PERMISSION_GRANTED);}
                if (permissions_granted) { scanStorage(); }
                else { finish(); }
            }
        }
    }
}
