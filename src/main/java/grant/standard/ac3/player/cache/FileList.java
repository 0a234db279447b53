/*
 * A process-wide singleton holding the latest storage scan's paths, which each scan replaces
 * whole.
 */
package grant.standard.ac3.player.cache;

import java.util.ArrayList;

public class FileList {
    private static final FileList instance = new FileList();
    public ArrayList<String> file_list = new ArrayList<>();

    public static FileList instance() { return instance; }
}
