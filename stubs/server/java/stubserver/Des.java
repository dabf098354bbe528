// Stand-in for the app's HTTP API server: DES text form of the URL fields the app decodes (same as com.SolneTia.Utils.DES).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES/ECB/PKCS5Padding, key = the 8 ASCII bytes "bearkey1", text = standard Base64 without line breaks. */
public final class Des {
    static final String ALGORITHM = "DES/ECB/PKCS5Padding";
    static final byte[] KEY = "bearkey1".getBytes(StandardCharsets.US_ASCII);

    private Des() {}

    public static String encode(String plain) {
        if (plain == null) return null;
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The plain text, or null for null or text not encoded this way (as the app's DES.decode). */
    public static String decode(String text) {
        if (text == null) return null;
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] run(int mode, byte[] in) {
        try {
            Cipher c = Cipher.getInstance(ALGORITHM);
            c.init(mode, new SecretKeySpec(KEY, "DES"));
            return c.doFinal(in);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
