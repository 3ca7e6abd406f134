package createstop.motion.video.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app under the external storage root. MyVideosActivity also builds that root from
 * Environment.getExternalStorageDirectory(), so both must stay the same folder.
 */
public class StorageUtils {

    public StorageUtils(Context context) {
    }

    /**
     * Only names the folder; the callers create it when they need it.
     */
    public File getCreateStorageDirectoryPath(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }
}
