/*
 * Checks AssetCryptImpl against encrypted fixtures through the AssetCrypt interface. A listed,
 * shipped asset must come back byte for byte and as UTF-8 text. An unlisted or unshipped path
 * gives null from both openAsset and readAsset. A damaged file gives null text, while its stream
 * fails only when read.
 */
package lu.mivemex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fixtures in src/test/assets/Resources, encrypted as the README says with the build's secret. */
@RunWith(RobolectricTestRunner.class)
public class AssetCryptImplTest {

    /**
     * Expected plaintext of Resources/ti.kernel.js. Its non-ASCII characters make both the byte
     * check and the text check fail if a charset other than UTF-8 is used.
     */
    private static final String KERNEL_JS = "var greeting = \"Grüße, ça va? 日本語\";\n";

    private KrollAssetHelper.AssetCrypt crypt;

    /**
     * Runs before each test, so every test gets a fresh instance over the Robolectric
     * application's assets.
     */
    @Before
    public void setUp() {
        KrollAssetHelper.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
        crypt = new AssetCryptImpl();
    }

    @Test
    public void openAssetYieldsTheDecryptedBytes() throws IOException {
        InputStream stream = crypt.openAsset("Resources/ti.kernel.js");
        assertArrayEquals(KERNEL_JS.getBytes(StandardCharsets.UTF_8), stream.readAllBytes());
    }

    @Test
    public void readAssetDecodesUtf8() {
        assertEquals(KERNEL_JS, crypt.readAsset("Resources/ti.kernel.js"));
    }

    @Test
    public void onlyListedPathsAreServed() {
        // Resources/Ti.Main.js.bin is shipped and valid, but unlisted: only "Resources/ti.main.js" is.
        assertNull(crypt.openAsset("Resources/Ti.Main.js"));
        assertNull(crypt.readAsset("Resources/Ti.Main.js"));
        assertTrue(crypt.getAssetPaths().contains("Resources/ti.kernel.js"));
        assertFalse(crypt.getAssetPaths().contains("Resources/Ti.Main.js"));
    }

    @Test
    public void listedButUnshippedAssetIsNull() {
        // A listed path with no file behind it returns null from both calls rather than throwing.
        assertNull(crypt.openAsset("Resources/sk/Log.js"));
        assertNull(crypt.readAsset("Resources/sk/Log.js"));
    }

    @Test
    public void damagedAssetGivesNoText() throws IOException {
        // readAsset turns the failure into null, while openAsset still returns a stream that fails
        // only once read, so both calls are checked.
        assertNull(crypt.readAsset("Resources/_app_props_.json"));
        InputStream stream = crypt.openAsset("Resources/_app_props_.json");
        try {
            stream.readAllBytes();
            fail("a damaged asset was read to its end");
        } catch (IOException expected) {
            // the length is not a multiple of the block size
        }
    }
}
