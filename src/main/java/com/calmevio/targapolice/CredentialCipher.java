/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived by PBKDF2 from two
 * strings the caller supplies. Both public methods derive the key through the same helper, so
 * decryption needs the same salt and iv arguments that encryption used. encrypt draws a fresh
 * random 16-byte IV, puts it in front of the ciphertext and Base64-encodes the result; decrypt
 * splits that IV off again. No state is kept between calls, and the key is derived again on every
 * call.
 */
package com.calmevio.targapolice;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CredentialCipher {
    /**
     * Only the length of this array is used. It is 16, the AES block size, and it sizes the IV and
     * marks where it sits in the combined bytes.
     */
    private static final byte IV_CODE[] = new byte[16];
    private static final String CIPHER_INSTANCE = "AES/CBC/PKCS5PADDING";
    private static final String FACTORY_INSTANCE = "PBKDF2WithHmacSHA256";
    private static final String SECRET_KEY_TYPE = "AES";
    private static final int ITERATION_COUNT = 65536;
    private static final int KEY_LENGTH = 256;

    public String encrypt(String salt, String iv, String msg) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = initCipher(salt, iv, Cipher.ENCRYPT_MODE);
        // Example: a 3-byte message pads to one 16-byte block, so the 16 IV bytes plus 16 cipher
        // bytes make 32 bytes, or 44 Base64 characters. getBytes uses the platform default
        // charset, and decrypt's new String must decode with the same one.
        byte[] ciphertext = addIVToCipher(cipher.getIV(), cipher.doFinal(msg.getBytes()));
        return Base64.getEncoder().encodeToString(ciphertext);
    }

    public String decrypt(String salt, String iv, String encryptedMessage) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = Base64.getDecoder().decode(encryptedMessage);
        // Input too short to hold even the IV is rejected before any key is derived.
        if (data.length < IV_CODE.length) {
            throw new IllegalBlockSizeException("Input too short");
        }
        byte[] ivBytes = Arrays.copyOfRange(data, 0, IV_CODE.length);
        Cipher cipher = initCipher(salt, iv, Cipher.DECRYPT_MODE, ivBytes);
        byte[] toRet = cipher.doFinal(data, IV_CODE.length, data.length - IV_CODE.length);
        return new String(toRet);
    }

    private static byte[] addIVToCipher(byte[] ivBytes, byte[] ciphertext) {
        byte[] toRet = new byte[ivBytes.length + ciphertext.length];
        System.arraycopy(ivBytes, 0, toRet, 0, ivBytes.length);
        System.arraycopy(ciphertext, 0, toRet, ivBytes.length, ciphertext.length);
        return toRet;
    }

    /**
     * The IV comes from SecureRandom here; encrypt later reads it back with cipher.getIV() so it
     * can be prepended.
     */
    private static Cipher initCipher(String salt, String iv, int encryption) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        byte[] ivBytes = new byte[IV_CODE.length];
        SecureRandom random = new SecureRandom();
        random.nextBytes(ivBytes);
        return initCipher(salt, iv, encryption, ivBytes);
    }

    private static Cipher initCipher(String salt, String iv, int encryption, byte[] ivBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(FACTORY_INSTANCE);
        // The salt argument is the PBKDF2 password, and the bytes of the iv argument are the
        // PBKDF2 salt. 65536 rounds of HMAC-SHA256 produce 256 bits, which gives AES-256.
        KeySpec keySpec = new PBEKeySpec(salt.toCharArray(), iv.getBytes(), ITERATION_COUNT, KEY_LENGTH);
        SecretKey secretKey = new SecretKeySpec((keyFactory.generateSecret(keySpec)).getEncoded(), SECRET_KEY_TYPE);
        Cipher cipher = Cipher.getInstance(CIPHER_INSTANCE);
        cipher.init(encryption, secretKey, new IvParameterSpec(ivBytes));
        return cipher;
    }
}
