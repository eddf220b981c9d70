/*
 * Encrypts and decrypts strings with a single AES key and carries the results as base 64 text, so
 * binary ciphertext can be stored as string values. One lazily created instance holds an
 * encrypting cipher and a decrypting cipher that are built once and reused for every call.
 */
package com.valrefen.joesurvivorisland.storage;

import com.valrefen.joesurvivorisland.Game;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{

	/**
	 * Created on the first getInstance call; later calls return the same object and its ciphers.
	 */
	private static AesCipher instance;
	Cipher encryptor;
	Cipher decryptor;

	private AesCipher() throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException
	{
		initCiphers();
	}

	public static AesCipher getInstance() throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException
	{

		if (instance == null)
		{
			instance = new AesCipher();
		}

		return instance;
	}

	private void initCiphers() throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException
	{
		// The key bytes come from String.getBytes() with the platform default charset.
		SecretKeySpec skeyspec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(),
				"AES");

		// Preferences finds an entry by encrypting its key again, so it relies on this cipher
		// giving the same output for the same input.
		encryptor = Cipher.getInstance("AES");
		decryptor = Cipher.getInstance("AES");

		// Initialise the ciphers
		encryptor.init(Cipher.ENCRYPT_MODE, skeyspec);
		decryptor.init(Cipher.DECRYPT_MODE, skeyspec);
	}

	/**
	 * Encrypt a string to base 64.
	 */
	public String encrypt(String input) throws UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException
	{
		byte[] utf8 = input.getBytes("UTF8");

		// doFinal resets the cipher to its initialised state, so the same instance can serve the
		// next call.
		byte[] enc = encryptor.doFinal(utf8);

		return Game.codec.base64.encode(enc);
	}

	/**
	 * Decrypt a base 64 string to UTF8
	 */
	public String decrypt(String input) throws UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException
	{
		// Input that is not valid base 64, or not ciphertext made with this key, makes doFinal
		// throw BadPaddingException or IllegalBlockSizeException.
		byte[] dec = Game.codec.base64.decode(input);
		byte[] utf8 = decryptor.doFinal(dec);

		return new String(utf8, "UTF8");
	}
}
