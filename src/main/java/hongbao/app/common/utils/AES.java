package hongbao.app.common.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the login/registration parameters: AES/ECB/PKCS5Padding with a 128-bit key
 * made of MD5(key, UTF-8); the result is Base64 (standard alphabet, no line breaks).
 */
public class AES {

    public static String encrypt(String plain, String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(md5, 16), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, spec);
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
