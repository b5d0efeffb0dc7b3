// Stand-in for the app's backend server: the DES envelope of the login family, the same scheme as the app's DESUtil.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** DES/CBC/PKCS5Padding; key and IV = the first 8 bytes of the key text (UTF-8); Base64 cipher text. */
final class Des {
    /** The key LoginCore and PassWordCore pass (Volley login family). */
    static final String KEY = "CHANGEME";
    /** The key LoginPresenter passes (Retrofit api/User/Login). */
    static final String API_KEY = "YOUR_DES_KEY";

    private Des() {
    }

    static String encrypt(String plain, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String base64, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return c;
    }
}
