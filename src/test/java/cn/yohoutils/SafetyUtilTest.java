/*
 * Checks the MD5 helpers against the known digest of "abc", and that AES decrypts a mixed ASCII
 * and Chinese string back only with the key it was encrypted with.
 */
package cn.yohoutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafetyUtilTest {

    @Test
    public void md5IsTheKnownDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SafetyUtil.encryptStringToMd5("abc", "32"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SafetyUtil.encryptBytesToMd5("abc".getBytes(), null));
        // The 16-character form is the middle of the 32-character digest, characters 8 to 23.
        assertEquals("3cd24fb0d6963f7d", SafetyUtil.encryptStringToMd5("abc", "16"));
    }

    @Test
    public void aesDecryptsWhatItEncrypted() {
        String cipher = SafetyUtil.encryptAES("p@ss 密码", null);
        assertNotEquals("p@ss 密码", cipher);
        assertEquals("p@ss 密码", SafetyUtil.decryptAES(cipher, null));
        // A different 16-character key must not give the plain text back.
        assertNotEquals("p@ss 密码", SafetyUtil.decryptAES(cipher, "another-key-0123"));
    }
}
