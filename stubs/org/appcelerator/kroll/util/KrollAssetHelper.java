/*
 * Stand-in for the JavaScript app runtime's KrollAssetHelper (org.appcelerator.kroll), which no
 * registry serves: only the members that AssetCryptImpl and its example call.
 */
package org.appcelerator.kroll.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import android.content.res.AssetManager;

public class KrollAssetHelper {

    /** What the runtime asks of the app's asset decryption. */
    public interface AssetCrypt {
        InputStream openAsset(String path);

        String readAsset(String path);

        Collection<String> getAssetPaths();
    }

    private static AssetManager assetManager;

    /** The host hands in the app's AssetManager. */
    public static void setAssetManager(AssetManager manager) {
        assetManager = manager;
    }

    public static AssetManager getAssetManager() {
        return assetManager;
    }

    /** Reads the stream to its end and closes it. */
    public static ByteArrayOutputStream readInputStream(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out;
        }
    }
}
