/*
 * Encrypts and decrypts whole byte arrays with AES, using a key derived from a token string, and
 * also offers a stream wrapper and hex digests. initCipher turns the token into a 128-bit key by
 * seeding a SHA1PRNG generator with the token's UTF-8 bytes. It returns a cipher ready for the
 * chosen mode, or null when the token or identifier is null. The byte-array methods either build
 * such a cipher on each call or take one already made, and run it over the full input in a single
 * doFinal.
 */
package com.calletro.hqme;

import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	public static final String ENCRYPTED_FILE_PREFIX = "apencf.";

	public static final String TAG = "CryptoUtil";
	
	/*
	 * Decrypt File
	 */

   public static byte[] decryptFile(String token, String identifier, byte[] input)
            throws Exception {
		
		 Cipher cipher = CryptoUtil.initCipher(token, identifier, Cipher.DECRYPT_MODE);
		 
		// initCipher returns null for a null token or identifier, in which case this line throws a
		// NullPointerException.
		byte[] ret = cipher.doFinal(input);
		
        Log.d(CryptoUtil.TAG, "finished decrypting from file");
        
		return ret;

    }

    /**
     * A cipher built once can be reused across calls, since doFinal returns it to its initialised
     * state; a null cipher gives null instead of an exception.
     */
    public static byte[] decryptFile(Cipher cipher, byte[] input)
            throws Exception {

    	byte[] ret = null;
    	
    	if (cipher != null)
    	{
			ret = cipher.doFinal(input);

			Log.d(CryptoUtil.TAG, "finished decrypting from file");
    	}
		
		return ret;

    }

    /*
	 * Encrypt file
	 */
    
    public static byte[] encryptFile(String token, String identifier, byte[] input) throws Exception {
		
	   Cipher cipher = CryptoUtil.initCipher(token, identifier, Cipher.ENCRYPT_MODE);

	    // As with decryption, a null token or identifier leaves the cipher null and makes this
	    // line throw a NullPointerException.
	    byte[] ret = cipher.doFinal(input);
				
		return ret;
    }

    public static byte[] encryptFile(Cipher cipher, byte[] input) throws Exception {

    	byte[] ret = null;

        if (cipher != null)
        {
    		ret = cipher.doFinal(input);

            Log.d(CryptoUtil.TAG, "finished encrypting from file");
        }

		return ret;
    }
    
    /*
     *  Cipher convenience methods
     */
    
    public static byte[] generateKey(String seed) throws Exception {
        byte[] rawKey;
        byte[] bytes = seed.getBytes("UTF-8");

        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(bytes);
        // A 128-bit key size gives a 16-byte raw key.
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        rawKey = skey.getEncoded();

        return rawKey;
    }
    
    public static Cipher initCipher(CryptoParams _cryptoParams, int opMode) throws CryptoException
	{
		return initCipher (_cryptoParams.getKey(), _cryptoParams.getIdentifier(), opMode);
	}
    
    public static Cipher initCipher (String token, String identifier, int opMode) throws CryptoException
    {
    	Cipher cipher = null;
    	
    	// Both values must be non-null, yet only the token's bytes seed the key generator, so the
    	// identifier never changes the key; if either is null, null is returned and callers must
    	// handle it.
    	if (token != null && identifier != null)
    	{
		    try
		    {
		    	byte[] keyBytes = CryptoUtil.generateKey(token);
		        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
		        cipher = Cipher.getInstance("AES");
	            cipher.init(opMode, keySpec );
		    }catch (Exception e) {
		    	
		        // Any failure in key generation or cipher setup is wrapped in a CryptoException.
		        throw new CryptoException(e);
		    }
    	}
    	
    	return cipher;
    }

    public static String md5(String value) {

        String result = null;

        try {
            MessageDigest sha256 = MessageDigest.getInstance("MD5");
            // getBytes without a charset uses the platform default encoding, so the digest of
            // non-ASCII text depends on that encoding.
            sha256.update(value.getBytes());
            StringBuilder sb = new StringBuilder(16);
            byte[] md5Value = sha256.digest();
            int i=0;
            // Each byte becomes two uppercase hex digits, so the 16-byte MD5 digest gives a
            // 32-character string.
            for (byte b : md5Value) {
                if (i > 15) break;
                sb.append(String.format("%02X", b));
                i++;
            }

            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;

    }
    
    public static String sha1(String text) {
    	
    	String result = null;
    	
    	try {
    	
	    	MessageDigest md = MessageDigest.getInstance("SHA1");
	    	md.update(text.getBytes());
	
	    	byte[] sha1hash = md.digest();
	
	    	StringBuilder formater = new StringBuilder();
	    	for (byte b : sha1hash) {
	    		// The 20 digest bytes become 40 uppercase hex characters.
	    		formater.append(String.format("%02X", b));
	    	}
	    	result = formater.toString();
    	}catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
    	
    	Log.d("SHA1", result);
    	
    	return result;

    }  
    
    public static CipherInputStream wrapInputStream(Cipher cipher, InputStream res)
	{
		// Data read through the returned stream passes through the cipher, so it is encrypted or
		// decrypted according to the cipher's mode; closing the returned stream also closes res.
		return new CipherInputStream(res, cipher);
	}
}
