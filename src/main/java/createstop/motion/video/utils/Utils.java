package createstop.motion.video.utils;

import java.io.File;

public class Utils {

    /**
     * Broadcast action (sent to this package only) after a saved video changed; MyVideosActivity
     * reloads its list on it.
     */
    public static final String updateCreationList = "createstop.motion.video.UPDATE_CREATION_LIST";

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }
}
