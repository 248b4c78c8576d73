/*
 * Encrypts and decrypts link messages with a key derived from a password, using AES-GCM and Base64
 * text. CryptInit sets the one static key shared by the whole JVM, so it must run before Encrypt
 * or Decrypt. Each message carries its own random 12-byte nonce in front of the ciphertext.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//! sifrovani zprav komunikace heslem (AES-GCM, text v Base64)
public class Crypto {
	static SecretKeySpec klic;
	
	//! klic ze SHA-256 hesla
	public static void CryptInit(String password)
	{
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			// Only the first 16 of the 32 digest bytes are used, which gives an AES-128 key.
			klic = new SecretKeySpec(hash, 0, 16, "AES");
		} catch (Exception e) {
			VisXPort.Print("Chyba inicializace sifrovani: " + e);
		}
	}
	
	static String Encrypt(String text) throws Exception
	{
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, klic, new GCMParameterSpec(128, iv));
		byte[] data = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
		// The layout is the 12 nonce bytes, then the ciphertext with its 16-byte tag; Decrypt
		// splits it back at offset 12.
		byte[] zprava = Arrays.copyOf(iv, 12 + data.length);
		System.arraycopy(data, 0, zprava, 12, data.length);
		return Base64.getEncoder().encodeToString(zprava);
	}
	
	//! spatne heslo nebo poskozena zprava vyhodi vyjimku
	static String Decrypt(String text) throws Exception
	{
		byte[] zprava = Base64.getDecoder().decode(text);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.DECRYPT_MODE, klic, new GCMParameterSpec(128, zprava, 0, 12));
		return new String(c.doFinal(zprava, 12, zprava.length - 12), StandardCharsets.UTF_8);
	}
}
