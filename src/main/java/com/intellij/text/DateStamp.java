/*
 * Formats a Date as an int using a date pattern that the static initializer gets by DES-decrypting
 * a byte string and decoding the result with decodeBytes. The key comes from seed XORed with a
 * constant. Class initialization runs first, so timeFormat is set before formatDateAsInt can run.
 * Any failure during setup propagates unchecked out of the initializer.
 */
package com.intellij.text;

import com.intellij.ide.lookup.ChainedHashNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateStamp {

    private static String[] s;
    /**
     * XORed with a constant in the static block to form the 64-bit DES key.
     */
    private static final long seed = ChainedHashNode.createWithAttachment(-1429643696884184132L, -6478842636368295715L, null).advance(278608542625161L);
    private final static String timeFormat;

    public static int formatDateAsInt(Date date, long _encryptionKey) {
        final long value = seed ^ _encryptionKey;
        // Integer.valueOf parses the formatted text, so the pattern must produce only digits
        // within int range, otherwise NumberFormatException is thrown.
        return Integer.valueOf(new SimpleDateFormat(timeFormat, Locale.US).format(date));
    }

    public static void setStrings(String[] s) {
        DateStamp.s = s;
    }

    public static String[] getStrings() {
        return s;
    }

    private static String decodeBytes(byte[] bytes) {
        final int bytesLength = bytes.length;
        final char[] string = new char[bytesLength];
        int length = 0;
        for (int i = 0; i < bytesLength; ++i) {
            final int c = 0xFF & bytes[i];
            // Lead bytes below 192 are copied as single chars, so multi-byte decoding starts only
            // at 0xC0.
            if (c < 192) {
                string[length++] = ((char) c);
                continue;
            }
            if (c < 224) {
                // Two-byte form: for example, 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                string[length++] = (char) ((0x1F & c) << 6 | (char) (bytes[++i] & 0x3F));
                continue;
            }
            // A three-byte lead within the last two bytes is dropped rather than read past the
            // array end.
            if (i >= bytesLength - 2) {
                continue;
            }
            string[length++] = (char) ((0xF & c) << 12 | (char) (bytes[++i] & 0x3F) << 6 | (char) (bytes[++i] & 0x3F));
        }
        return new String(string, 0, length);
    }

    static {
        try {
            long derivedKey = seed ^ 0x2254b10378ebL;
            setStrings(null);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            byte[] bytes = new byte[8];
            // The key is split big-endian: the left shift discards higher bytes and the unsigned
            // shift by 56 keeps one byte, so bytes[i] holds bits 63-8i down to 56-8i.
            bytes[0] = (byte) (derivedKey >>> 56);
            for (int i = 1; i < 8; i++) {
                bytes[i] = (byte) (derivedKey << (i * 8) >>> 56);
            }
            cipher.init(Cipher.DECRYPT_MODE, secretKeyFactory.generateSecret(new DESKeySpec(bytes)), new IvParameterSpec(new byte[8]));
            timeFormat = (decodeBytes(cipher.doFinal("".getBytes("ISO-8859-1")))).intern();
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions unchanged; the throw keyword only satisfies
            // the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
