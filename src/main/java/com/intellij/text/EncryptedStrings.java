/*
 * Holds ten DES-encrypted strings, decrypted in the static block into s, and hands them out
 * through getString. A caller passes a long and a case number. The case XORs a fixed constant into
 * key ^ argument to form a per-string DES key, and the low bits of that key choose the slot in s.
 * Each decrypted result is memoized in cache. Cipher objects are kept per thread in cipherStates.
 */
package com.intellij.text;

import com.intellij.ide.lookup.ChainedHashNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedStrings {

    /**
     * XORed with a constant for the bootstrap key, and with each caller's argument in getString.
     */
    private final static long key = ChainedHashNode.createWithAttachment(5138109520190730748L, 663571616207974368L, null).advance(188445308953760L);
    private final static String[] s;
    /**
     * Memoized plaintexts, indexed like s.
     */
    private final static String[] cache;
    /**
     * Maps thread id to an Object[] of cipher, key factory and zero IV, so threads do not share
     * one Cipher.
     */
    private final static Map cipherStates = new HashMap(13);

    static {
        try {
            long derivedKey = key ^ 0x390cbb254845L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            byte[] bytes = new byte[8];
            bytes[0] = (byte) (derivedKey >>> 56);
            for (int i = 1; i < 8; i++) {
                bytes[i] = (byte) (derivedKey << (i * 8) >>> 56);
            }
            cipher.init(Cipher.DECRYPT_MODE, secretKeyFactory.generateSecret(new DESKeySpec(bytes)), new IvParameterSpec(new byte[8]));
            String[] strings = new String[10];
            int i = 0;
            // encrypted chunks; after the first one (16 chars) each chunk is preceded by its length
            String chunks = "";
            int length = "".length();
            // The first chunk has a fixed length of 16. j starts at -1 and is incremented before
            // reading, so the first substring is 0..16.
            char curChar = 16;
            int j = -1;
            while (true) {
                j++;
                String string = decodeBytes(cipher.doFinal(chunks.substring(j, j + curChar).getBytes("ISO-8859-1"))).intern();
                strings[i++] = string;
                // After a chunk, j points at the next length char. For example, at j = 16 holding
                // 24, the next pass reads 17..41.
                if ((j += curChar) >= length) {
                    break;
                }
                curChar = chunks.charAt(j);
            }
            String chunks1 = "";
            int length1 = "".length();
            char curChar1 = 16;
            int k = -1;
            while (true) {
                k++;
                String string = decodeBytes(cipher.doFinal(chunks1.substring(k, k + curChar1).getBytes("ISO-8859-1"))).intern();
                // i keeps counting from the first loop, so the second set of chunks fills the
                // slots after the first.
                strings[i++] = string;
                if ((k += curChar1) >= length1) {
                    break;
                }
                curChar1 = chunks1.charAt(k);
            }
            s = strings;
            cache = new String[10];
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The key for each string is value ^ its constant. It decrypts only if the caller's argument
     * matches the one the constants were built for.
     */
    public static String getString(long _encryptionKey, int i) {
        final long value = key ^ _encryptionKey;
        switch (i) {
            case 1: {
                try {
                    return decrypt(4875, value ^ 0x534dfdc3da1b1b6aL);
                } catch (IllegalArgumentException e) {
                    // unwrap returns its argument, so the same exception is rethrown.
                    throw unwrap(e);
                }
            }
            case 4: {
                return decrypt(7678, value ^ 0x527cbab6e0d7159eL);
            }
            case 5: {
                return decrypt(20426, value ^ 0x399d697788d447a9L);
            }
            case 6: {
                return decrypt(393, value ^ 0x7fd471c2b56609ebL);
            }
            case 7: {
                return decrypt(19687, value ^ 0x2fcc5876260a4482L);
            }
            case 8: {
                return decrypt(3383, value ^ 0x181bc8ddfb890553L);
            }
            case 9: {
                return decrypt(8809, value ^ 0x7963ebc927b82a0eL);
            }
            case 10: {
                return decrypt(28946, value ^ 0x780c66b22f0ef974L);
            }
            case 11: {
                return decrypt(17230, value ^ 0x1e1f930bc18ccb27L);
            }
            default: {
                // The message is a decrypted prefix followed by the rejected number.
                throw new IllegalArgumentException(decrypt(21006, value ^ 0x4b98eb743a30da66L) + i);
            }
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException throwable) {
        return throwable;
    }

    private static String decodeBytes(byte[] bytes) {
        final int bytesLength = bytes.length;
        final char[] string = new char[bytesLength];
        int length = 0;
        for (int i = 0; i < bytesLength; ++i) {
            final int c = 0xFF & bytes[i];
            if (c < 192) {
                string[length++] = ((char) c);
                continue;
            }
            if (c < 224) {
                string[length++] = (char) ((0x1F & c) << 6 | (char) (bytes[++i] & 0x3F));
                continue;
            }
            if (i >= bytesLength - 2) {
                continue;
            }
            string[length++] = (char) ((0xF & c) << 12 | (char) (bytes[++i] & 0x3F) << 6 | (char) (bytes[++i] & 0x3F));
        }
        return new String(string, 0, length);
    }

    private static String decrypt(int i, long __key) {
        try {
            // The slot is (low 15 bits of __key) ^ i ^ 19192. For example, low bits of 19192 with
            // i = 3 give slot 3. It must fall in 0..9 to index s and cache.
            final int t = (int) (__key & 32767);
            i = (((t ^ i)) ^ 19192);
            // Once a slot is filled, later calls return it without decrypting.
            if (cache[i] == null) {
                Object[] cipherState;
                try {
                    // one cipher set per thread
                    Long threadId = Thread.currentThread().getId();
                    // Keyed by thread id, so each thread reuses its own cipher and factory after
                    // first use.
                    cipherState = (Object[]) cipherStates.get(threadId);
                    if (cipherState == null) {
                        cipherState = new Object[3];
                        cipherState[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        cipherState[1] = SecretKeyFactory.getInstance("DES");
                        cipherState[2] = new IvParameterSpec(new byte[8]);
                        cipherStates.put(threadId, cipherState);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("", e);
                }
                final byte[] bytes = new byte[8];
                // The same big-endian byte split as the bootstrap key, here applied to __key.
                bytes[0] = (byte) (__key >>> 56);
                for (int j = 1; j < 8; j++) {
                    bytes[j] = (byte) (__key << (j * 8) >>> 56);
                }
                final DESKeySpec desKeySpec = new DESKeySpec(bytes);
                final SecretKey secretKey = ((SecretKeyFactory) cipherState[1]).generateSecret(desKeySpec);
                ((Cipher) cipherState[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) cipherState[2]);
                byte[] bytes1 = s[i].getBytes("ISO-8859-1");
                // Decrypted bytes pass through the same UTF-8-style decoding as in the static
                // block.
                cache[i] = (decodeBytes(((Cipher) cipherState[0]).doFinal(bytes1)));
            }
            return cache[i];
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
