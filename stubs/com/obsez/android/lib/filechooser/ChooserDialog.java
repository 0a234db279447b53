/* Stand-in for the file chooser library (com.obsez.android.lib.filechooser), which no registry here
 * serves. A dialog lists a folder's sub-folders and files; a tapped folder opens in the same dialog,
 * ".." goes up, and a tapped file goes to the chosen listener. */
package com.obsez.android.lib.filechooser;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ChooserDialog {
    public interface Result { void onChoosePath(String path, File pathFile); }

    private final Context context;
    private boolean dir_only, allow_hidden;
    private String title, cancel;
    private File start;
    private Result result;
    private DialogInterface.OnCancelListener cancel_listener;
    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> names;
    private AlertDialog dialog;

    public ChooserDialog(Context context) { this.context = context; }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden) {
        dir_only = dirOnly;
        allow_hidden = allowHidden;
        return this;
    }

    public ChooserDialog withStringResources(String title, String ok, String cancel) {
        this.title = title;
        this.cancel = cancel;
        return this;
    }

    public ChooserDialog withStartFile(String path) { start = new File(path); return this; }
    public ChooserDialog withChosenListener(Result result) { this.result = result; return this; }
    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) { cancel_listener = listener; return this; }

    public ChooserDialog build() {
        names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        dialog = new AlertDialog.Builder(context).setTitle(title).setAdapter(names, null).setOnCancelListener(cancel_listener)
                .setNegativeButton(cancel, (d, which) -> d.cancel()).create();
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) { open(file); return; }
            dialog.dismiss();
            result.onChoosePath(file.getAbsolutePath(), file);
        });
        open(start.isDirectory() ? start : start.getParentFile());
        return this;
    }

    public void show() { dialog.show(); }

    private void open(File folder) {
        files.clear();
        names.clear();
        if (folder.getParentFile() != null) { files.add(folder.getParentFile()); names.add(".."); }
        File[] children = folder.listFiles();
        if (children == null) { return; }
        Arrays.sort(children);
        for (File child : children) {
            if ((allow_hidden || !child.isHidden()) && (!dir_only || child.isDirectory())) {
                files.add(child);
                names.add(child.getName() + (child.isDirectory() ? "/" : ""));
            }
        }
    }
}
