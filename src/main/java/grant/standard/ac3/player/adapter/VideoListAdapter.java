/*
 * Shows each file path as a card with name, path, size and extension, and opens Eac3PlayerActivity
 * when a card is tapped. getItemCount reports one row more than the list holds, and
 * onBindViewHolder hides the card at that trailing position. Each adapter makes its own LibVLC
 * instance and releases it when detached from its RecyclerView. setFiles only replaces the list,
 * so the caller must notify the adapter afterwards.
 */
package grant.standard.ac3.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import grant.standard.ac3.player.Eac3PlayerActivity;
import grant.standard.ac3.player.R;
import grant.standard.ac3.player.utility.FileUtility;
import grant.standard.ac3.player.utility.PreferenceUtility;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    /**
     * Set when the adapter is attached to a RecyclerView.
     */
    RecyclerView rv;
    Context context = null;
    ArrayList<String> files = null;
    LibVLC lib_vlc = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv = null;
        ImageView file_image = null;
        TextView file_name = null;
        TextView file_path = null;
        TextView file_size = null;
        TextView extension = null;

        ViewHolder(View v) {
            super(v);
            cv = v.findViewById(R.id.cv);
            file_image = v.findViewById(R.id.file_image);
            file_name = v.findViewById(R.id.file_name);
            file_size = v.findViewById(R.id.file_size);
            file_path = v.findViewById(R.id.file_path);
            extension = v.findViewById(R.id.extension);
        }
    }

    public VideoListAdapter(Context context, ArrayList<String> files) {
        this.files = files;
        this.context = context;
        // A new LibVLC is made for every adapter; the activity creates several, and each one is
        // released when rv.setAdapter replaces that adapter and detaches it.
        lib_vlc = new LibVLC(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        lib_vlc.release();
    }

    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions at or past the list size are the extra trailing row from getItemCount.
        if(position<files.size()){
            holder.cv.setVisibility(View.VISIBLE);
            final String filePath = files.get(position);
            // For "/sdcard/Movies/clip.mp4" the name is "clip.mp4" and the extension "mp4"; a path
            // without a dot gives lastIndexOf -1, so the extension shows the whole path.
            final String file_name = filePath.substring(filePath.lastIndexOf("/") + 1);
            String extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());

            holder.file_name.setText(file_name);
            holder.file_path.setText(filePath);
            holder.file_size.setText(FileUtility.getFileSize(filePath));
            holder.extension.setText(extension);
            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The card disappears for 50 ms before the player starts, as the activity's
                    // pick button does.
                    view.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                            String path = filePath;
                            if (!path.startsWith("file:")) { path = "file://" + path; }
                            PreferenceUtility.saveIntegerPrefrence(context, "SELECTED_FILE", -1);
                            context.startActivity(new Intent(context, Eac3PlayerActivity.class).putExtra("SELECTED_FILE", path));
                        }
                    }, 50);
                }
            });
        } else {
            // Extra trailing item stays hidden
            holder.cv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the file count, so an empty list still yields one hidden row.
        return files.size()+1;
    }

    public void setFiles(ArrayList<String> files){
        // Does not notify; callers follow it with notifyDataSetChanged, as the activity's search
        // listeners do.
        this.files = files;
    }
}
