// Stand-in for Google Play's licence verification library: AES/GCM with a key derived (SHA-256) from
// the salt, the package name and the device id. The key name is authenticated with each value, so a
// value written under another salt, device or key name does not read back.
package com.google.android.vending.licensing;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator implements Obfuscator {
	private static final int IV_LENGTH = 12;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final SecretKeySpec mKey;

	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(salt);
			digest.update((packageName + "|" + deviceId).getBytes(StandardCharsets.UTF_8));
			mKey = new SecretKeySpec(digest.digest(), "AES");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String obfuscate(String original, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			byte[] body = cipher(Cipher.ENCRYPT_MODE, iv, key).doFinal(original.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String unobfuscate(String obfuscated, String key) {
		if (obfuscated == null) {
			return null;
		}
		try {
			byte[] data = Base64.getDecoder().decode(obfuscated);
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH), key);
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private Cipher cipher(int mode, byte[] iv, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, mKey, new GCMParameterSpec(128, iv));
		cipher.updateAAD(key.getBytes(StandardCharsets.UTF_8));
		return cipher;
	}
}
