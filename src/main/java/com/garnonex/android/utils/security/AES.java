/*
 * Encrypts strings with AES in ECB mode under a fixed class-level key and returns Base64 text, and
 * builds MD5 hex signatures for request query strings. getSignature joins the current user's token
 * and id (or "0" when there is no profile), the signature key and the URL-encoded query, then
 * hashes the result through md5Java. Failures are logged or swallowed, so both public methods can
 * return null.
 */
package com.garnonex.android.utils.security;

import android.content.Context;
import android.util.Base64;

import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class AES {

	// AES
	static String encryptionKey = "<ENCRYPTION_KEY>";
	static String signatureKey = "<SIGNATURE_KEY>";

	/**
	 * If getCipher failed it returns null, and the NullPointerException from doFinal is caught
	 * below, so the caller gets null rather than an exception.
	 */
	public static String encodeData(String data) {
		String encode = null;
		try {
			final Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			byte[] encodedData = cipher.doFinal(data.getBytes("UTF-8"));

			/* Clean base64 bytes data */
			encode = Base64.encodeToString(encodedData, Base64.DEFAULT);
		} catch (Exception ex) {
			Timber.e("Error encodeData", ex);
		}
		return encode;
	}

	private static Cipher getCipher(int mode) {
		Cipher cipher = null;
		try {
			// The key bytes must be 16, 24 or 32 long for AES, otherwise init throws and null is
			// returned; the "BC" provider must also be registered.
			SecretKeySpec k = new SecretKeySpec(encryptionKey.getBytes("UTF-8"), "AES");

			cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");

			cipher.init(mode, k);
		} catch (Exception ex) {
			Timber.e("Error getCipher", ex);
		}
		return cipher;
	}

	public static String getSignature(Context context, StringBuilder argumentsQuery) {
		User user = UserProfileManager.getInstance().getUserProfile();
		// Every "?" is removed before encoding, e.g. "?a=1&b=2" becomes "a=1&b=2", which then
		// encodes to "a%3D1%26b%3D2".
		String request = argumentsQuery.toString().replace("?", "");
		String postValues = null;
		try {
			postValues = URLEncoder.encode(request, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			postValues = request;
		}

		String cadena;
		if (user != null) {
			// A null token counts as empty, so the string then starts with the user id alone.
			cadena = (((user.getToken() != null) ? user.getToken() : "") + user.getId());
			cadena += (signatureKey + postValues);
			if (user.getToken() == null)
				Timber.e("TOKEN NULO!!!");
		} else {
			// Without a profile, "0" takes the place of the token and id.
			cadena = "0" + signatureKey + postValues;
		}

		return md5Java(cadena);
	}

	private static String md5Java(String message) {
		String digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] hash = md.digest(message.getBytes("UTF-8"));

			//converting byte array to Hexadecimal String
			StringBuilder sb = new StringBuilder(2 * hash.length);
			for (byte b : hash) {
				// Masking keeps each byte in 0–255, so each byte yields two hex digits and the
				// 16-byte digest becomes 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}

			digest = sb.toString();

		} catch (UnsupportedEncodingException ex) {

		} catch (NoSuchAlgorithmException ex) {

		}
		return digest;
	}

}
