/*
 * Runs AssetCryptImpl the way the app runtime would and prints what it serves, with no assertions.
 * It lists how many paths getAssetPaths reports, then reads each requested asset twice: once as a
 * stream and once through readAsset.
 */
package lu.mivemex.app;

import java.io.IOException;
import java.io.InputStream;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the app runtime's part, under Robolectric as the Android host: serves the assets named in
 * the system property "asset" (comma-separated) through AssetCryptImpl. No test.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetCryptExample {

    @Test
    public void run() {
        // KrollAssetHelper keeps the manager in a static field, so it is set here before crypt is
        // built and used.
        KrollAssetHelper.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
        KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
        System.out.println(crypt.getAssetPaths().size() + " asset paths listed");
        // With the property unset, the default "" splits to one empty entry, which is skipped. A
        // value like "a,,b" gives an empty middle entry that is skipped too.
        for (String path : System.getProperty("asset", "").split(",")) {
            if (path.isEmpty()) {
                continue;
            }
            InputStream stream = crypt.openAsset(path);
            if (stream == null) {
                System.out.println(path + ": not served (null)");
                continue;
            }
            try {
                // readInputStream drains and closes the stream, so the count covers everything it
                // yielded. A failure partway through lands in the catch.
                int size = KrollAssetHelper.readInputStream(stream).size();
                System.out.println(path + ": " + size + " bytes");
            } catch (IOException e) {
                System.out.println(path + ": stream failed: " + e);
            }
            // Runs whether or not the stream read failed, and prints its result as is, null
            // included.
            System.out.println(crypt.readAsset(path));
        }
    }
}
