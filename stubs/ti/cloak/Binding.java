/*
 * Stand-in for the native ti.cloak key library, which no registry serves. The key is the first
 * 16 bytes of SHA-256 over the UTF-8 bytes of a sample secret, taken from the system property
 * "ti.cloak.secret", followed by the salt. It is not the app's own key.
 */
package ti.cloak;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Binding {

    public static byte[] getKey(byte[] salt) throws NoSuchAlgorithmException {
        String secret = System.getProperty("ti.cloak.secret");
        if (secret == null) {
            throw new IllegalStateException("ti.cloak.secret is not set");
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(secret.getBytes(StandardCharsets.UTF_8));
        digest.update(salt);
        return Arrays.copyOf(digest.digest(), 16);
    }
}
