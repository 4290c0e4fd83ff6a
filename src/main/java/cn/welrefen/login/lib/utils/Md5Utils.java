/*
 * Computes MD5 digests of strings as lowercase hex. md5Hex reuses one MessageDigest created when
 * the class loads, and a missing MD5 provider makes class loading fail. md5HexSafe creates its own
 * digest on each call, does its own hex encoding and swallows errors.
 */
package cn.welrefen.login.lib.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.impl.auth.UnsupportedDigestAlgorithmException;

public final class Md5Utils {
    private static final String MD5_ALGORITHM = "MD5";
    private static MessageDigest digest;
    
    
    
    static {
        try {
            digest = MessageDigest.getInstance(MD5_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            Log.e(MD5_ALGORITHM, "Get MD5 Digest failed.");
            throw new UnsupportedDigestAlgorithmException(MD5_ALGORITHM, e);
        }
    }
    

    private Md5Utils() {
    }

    public static final String md5Hex(String string) {
        // String.getBytes() here uses the platform default charset.
        byte[] source = string.getBytes();
        return HexEncoder.encode(digest.digest(source));
    }
    
    private static String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6","7", "8", "9", "a", "b", "c", "d", "e", "f" };
    
    
    // On failure after copying the input, the copy is returned unchanged
    public static String md5HexSafe(String val) {  
        String result = null;  
        try {  
            result = new String(val);  
            MessageDigest md5 = MessageDigest.getInstance(MD5_ALGORITHM);  
            byte[] digestBytes = md5.digest(result.getBytes());  
            result = bytesToHex(digestBytes);  
        } catch (Exception e) {  
        }  
        return result;  
    }  
    
    private static String bytesToHex(byte[] bytes) {  
        StringBuffer md5str = new StringBuffer();  
        for (int i = 0; i < bytes.length; i++) { 
            md5str.append(byteToHex(bytes[i]));  
        }  
        return md5str.toString();  
    }  
    
    
    /**
     * Maps the signed byte into 0..255 and emits two digits, so each byte gives exactly two
     * characters: -1 becomes 255, giving "ff", and 10 gives "0a".
     */
    private static String byteToHex(byte b) {  
        int digital = b;  
        if (digital < 0) {  
            digital += 256;  
        }  
        int d1 = digital / 16;  
        int d2 = digital % 16;  
        return hexDigits[d1] + hexDigits[d2];  
    }  
    

}
