package grant.standard.ac3.player.cache;

import java.util.ArrayList;

/**
 * The paths that the last storage scan found.
 */
public class FileList {
    private static final FileList instance = new FileList();
    public ArrayList<String> file_list = new ArrayList<>();

    public static FileList instance() { return instance; }
}
