/*
 * Hashes a string's bytes with MD5 and returns the 16-byte digest as 32 uppercase hex characters,
 * or null when there is nothing to hash or MD5 is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5Hex(String data) {
        // getBytes() uses the platform default charset, so non-ASCII text hashes according to that
        // charset; an empty string gives null, and a null string throws NullPointerException.
        return byte2HexEncode(digest(data.getBytes(), "MD5"));
    }

    private static String byte2HexEncode(byte[] digest) {
        String encodeStr = null;
        if (digest == null) return null;

        int len = digest.length;
        if (len <= 0) return null;

        // Each byte needs two hex characters, so the array is twice the digest length.
        char[] hexStrs = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The byte is sign-extended to an int before >>>, so & 0xf is needed to keep only the
            // high nibble: 0xA7 (-89) gives A, then the low nibble gives 7, producing "A7".
            hexStrs[j++] = hexDigits[digest[i] >>> 4 & 0xf];
            hexStrs[j++] = hexDigits[digest[i] & 0xf];
        }
        encodeStr = new String(hexStrs);

        return encodeStr;
    }

    private static byte[] digest(byte[] data, String algorithm) {
        byte[] digestBytes = null;
        if (data == null || data.length <= 0) return null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data);
            digestBytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            // When the algorithm is missing, the stack trace is printed and digestBytes stays
            // null, which md5Hex passes on as null.
            e.printStackTrace();
        }
        return digestBytes;
    }

}
