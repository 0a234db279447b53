/* Stand-in for the file chooser library, which no registry serves: a dialog lists a folder (dirOnly is ignored). */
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

    private final AlertDialog.Builder builder;
    private final ArrayAdapter<String> names;
    private final ArrayList<File> files = new ArrayList<>();
    private boolean allow_hidden;
    private File start;
    private Result result;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        builder = new AlertDialog.Builder(context).setAdapter(names, null);
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden) { allow_hidden = allowHidden; return this; }

    /**
     * The ok label is dropped, so only a cancel button appears, unlike the library, which shows ok
     * as a button.
     */
    public ChooserDialog withStringResources(String title, String ok, String cancel) {
        builder.setTitle(title).setNegativeButton(cancel, (dialog, which) -> dialog.cancel());
        return this;
    }

    public ChooserDialog withStartFile(String path) { start = new File(path); return this; }
    public ChooserDialog withChosenListener(Result result) { this.result = result; return this; }
    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) { builder.setOnCancelListener(listener); return this; }

    public ChooserDialog build() {
        dialog = builder.create();
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) { open(file); return; }
            dialog.dismiss();
            result.onChoosePath(file.getAbsolutePath(), file);
        });
        open(start);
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
            if (allow_hidden || !child.isHidden()) {
                files.add(child);
                names.add(child.getName() + (child.isDirectory() ? "/" : ""));
            }
        }
    }
}
