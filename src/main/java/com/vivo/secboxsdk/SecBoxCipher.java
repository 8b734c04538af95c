/*
 * Wraps native AES and RSA routines and Android Base64 into one cipher service for bytes, strings,
 * parameter maps and URLs. Encryption runs through aesEncrypt, which encrypts with a fresh random
 * IV, RSA-encrypts the caller's AES key and serializes both into a CryptoPacket. The map, JSON and
 * URL helpers then carry that packet as URL-safe Base64. Decryption reverses this: the text is
 * Base64-decoded, the packet header is checked and parsed, and the payload is decrypted with the
 * caller's key and the packet's IV. Most public methods log a SecBoxCipherException and rethrow
 * it, and wrap any other Throwable in one.
 */
package com.vivo.secboxsdk;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.ProtocolUtils;
import com.vivo.secboxsdk.util.DigestUtil;
import com.vivo.secboxsdk.util.LogHelper;
import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
	public static final String TAG = StringDecoder.decode(new byte[] {}, 4);
	private static SecBoxCipher secBoxCipher;
	/**
	 * Uses the URL-safe alphabet with no padding and no line breaks; encoding and decoding both
	 * use these flags, so text from base64URLSafeEncode decodes only with the same flags.
	 */
	public static final int BASE64_FLAG = (Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

	/**
	 * Double-checked lazy creation: the outer null test skips locking once the instance exists,
	 * and the inner test under the class lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static SecBoxCipher getInstance() {
		if (secBoxCipher == null) {
			synchronized (SecBoxCipher.class) {
				if (secBoxCipher == null) {
					secBoxCipher = new SecBoxCipher();
				}
			}
		}

		return secBoxCipher;
	}

	/**
	 * Validates the packet framing before handing it to PacketParser, then decrypts only the body
	 * with the caller's key and the IV taken from the packet.
	 */
	private byte[] aesDecryptImpl(byte[] input, byte[] aesKey) throws SecBoxCipherException {

		if (DigestUtil.isEmptyBytes(input) || DigestUtil.isEmptyBytes(aesKey)) {
			// invalid params
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 89), -1);
		}

		byte[] versionBytes = new byte[2];
		// Twelve bytes is the minimum because the version field occupies input[10] and input[11];
		// an 11-byte array, for example, fails here with -20 before any parsing.
		if (input.length >= 12) {
			System.arraycopy(input, 10, versionBytes, 0, 2);
		} else {
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 127), -20);
		}

		int version = ProtocolUtils.bytesToInt(versionBytes);

		// Only protocol version 500 is accepted; any other value fails with -21, and the value
		// read is included in the message.
		if (version != 500) {
			throw new SecBoxCipherException(StringDecoder.decode(new byte[] {}, 123) + version + TextDecoding.decode(new byte[] {}, 83),
					-21);
		}

		PacketParser pp = new PacketParser(input);
		CryptoHeader header = pp.getHeader();
		if (header == null) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 136), TextDecoding.decode(new byte[] {}, 168));
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 204), -20);
		}

		String keyToken = header.getKeyToken();
		if (TextUtils.isEmpty(keyToken)) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 85), StringDecoder.decode(new byte[] {}, 199));
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 118), -20);
		}

		byte[] body = pp.getBody();
		// A missing header or an empty key token fails with -20, while a missing body fails with
		// -23, so callers can tell a bad header from a bad body.
		if (body == null) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 32), TextDecoding.decode(new byte[] {}, 38));
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 220), -23);
		}

		int keyVersion = header.getKeyVersion();
		int encryptType = header.getEncryptType();

		// The parsed fields are copied into a CryptoPacket, so payload and IV are read back
		// through the same type that aesEncryptImpl uses to build packets; flags, timestamp and
		// checksum are set, but the decrypt below reads only the payload and IV.
		CryptoPacket cp = new CryptoPacket(keyToken, keyVersion, encryptType, body, pp.getIv(), pp.getEncryptedKey());
		cp.setFlags(pp.getFlags());
		cp.setTimestamp(pp.getTimestamp());
		cp.setChecksum(pp.getChecksum());

		// The key that decrypts is the aesKey argument; the encrypted key carried in the packet is
		// not read here.
		return SecBoxNative.aesDecrypt(cp.getPayload(), aesKey, cp.getIv());
	}

	/**
	 * Builds one packet per call from the input and the caller's AES key.
	 */
	private byte[] aesEncryptImpl(byte[] input, byte[] aesKey) throws SecBoxCipherException {
		byte[] encryptPayload = null;
		// Each call draws a new 16-byte IV, so encrypting the same input twice with the same key
		// gives different packets.
		byte[] aesIv = generateRandom(16);
		byte[] output = null;
		encryptPayload = SecBoxNative.aesEncrypt(input, aesKey, aesIv);
		// The AES key is RSA-encrypted by the native layer and stored next to the IV, with key
		// version 1 and encrypt type 0x13 written into the packet.
		byte[] encrypterKey = SecBoxNative.rsaEncrypt(aesKey);

		CryptoPacket cp = new CryptoPacket(TextDecoding.decode(new byte[] {}, 203), (byte) 0x1, (byte) 0x13, encryptPayload,
				aesIv, encrypterKey);
		output = cp.toBytes();

		return output;
	}

	/**
	 * Encrypts the whole string as one plaintext and returns a one-entry map whose value is the
	 * packet in URL-safe Base64. Empty input fails with -19, encoding errors become -26, other
	 * failures -1000.
	 */
	private Map<String, String> json2SecurityMap(String decrytedAppId, byte[] aesKey) throws SecBoxCipherException {
		if (TextUtils.isEmpty(decrytedAppId)) {
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 96), -19);
		}

		byte[] policyEnc = null;
		try {
			policyEnc = aesEncrypt(decrytedAppId.getBytes(TextDecoding.decode(new byte[] {}, 246)), aesKey);

			// A null or empty ciphertext skips the map and falls through to return null.
			if (policyEnc != null && policyEnc.length != 0) {
				Map<String, String> policy = new HashMap<String, String>();
				policy.put(StringDecoder.decode(new byte[] {}, 41),
						Base64.encodeToString(policyEnc, BASE64_FLAG));
				return policy;
			}
		} catch (UnsupportedEncodingException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 123), StringDecoder.decode(new byte[] {}, 72) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -26);
		} catch (SecBoxCipherException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 8), StringDecoder.decode(new byte[] {}, 89) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 181), StringDecoder.decode(new byte[] {}, 95) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
		return null;
	}

	/**
	 * Copies every entry into a JSONObject, sorting the keys first when needOrder is set. An empty
	 * map gives "{}", while a JSONException is logged and returns the empty string instead of
	 * throwing.
	 */
	private String map2Json(Map<String, String> map, boolean needOrder) {
		try {
			List<String> keys = new ArrayList<String>(map.keySet());
			if (needOrder) {
				Collections.sort(keys);
			}
			JSONObject object = new JSONObject();
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);

				String value = map.get(key);
				object.put(key, value);
			}
			return object.toString();
		} catch (JSONException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 112), StringDecoder.decode(new byte[] {}, 116) + e.getMessage(), e);
		}

		return "";
	}

	/**
	 * Null or empty data fails with -1; otherwise the result comes from DigestUtil.bytesMd5 on the
	 * bytes.
	 */
	private String sha256Impl(byte[] dataBytes) throws SecBoxCipherException {
		if (DigestUtil.isEmptyBytes(dataBytes)) {
			// invalid params
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 6), -1);
		}

		return DigestUtil.bytesMd5(dataBytes);
	}

	/**
	 * Serializes the map with QueryCodec.buildQuery, encrypts those bytes as one packet and
	 * returns a one-entry map holding the URL-safe Base64 packet, so the original keys do not
	 * appear in the output. Null or empty params fail with -19.
	 */
	private Map<String, String> toSecurityMapImpl(Map<String, String> params, byte[] aesKey)
			throws SecBoxCipherException {
		if (params == null || params.size() == 0) {
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 205), -19);
		}

		byte[] policyEnc = null;
		try {
			policyEnc = aesEncrypt(QueryCodec.buildQuery(params).getBytes(StringDecoder.decode(new byte[] {}, 124)), aesKey);

			if (policyEnc != null && policyEnc.length != 0) {
				Map<String, String> policy = new HashMap<String, String>();
				policy.put(StringDecoder.decode(new byte[] {}, 38), Base64.encodeToString(policyEnc, BASE64_FLAG));
				return policy;
			}
		} catch (UnsupportedEncodingException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 245), StringDecoder.decode(new byte[] {}, 4) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -26);
		} catch (SecBoxCipherException e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 132), TextDecoding.decode(new byte[] {}, 45) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 253), TextDecoding.decode(new byte[] {}, 78) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
		return null;
	}

	/**
	 * Splits off the target, re-encodes the parsed query, encrypts it and formats the target with
	 * the Base64 packet.
	 */
	private String toSecurityUrlImpl(String urlStr, byte[] aesKey) throws SecBoxCipherException {
		if (TextUtils.isEmpty(urlStr)) {
			// invalid params
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 12), -1);
		}

		String target = null;
		if (!TextUtils.isEmpty(urlStr) && urlStr.contains(StringDecoder.decode(new byte[] {}, 31))) {
			// split takes a regular expression, and limit 2 stops after the first match, so index
			// 0 is everything before that first match; a URL without the marker, or with nothing
			// before it, fails with -19 below.
			target = urlStr.split(TextDecoding.decode(new byte[] {}, 55), 2)[0];
		}

		if (TextUtils.isEmpty(target)) {
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 65), -19);
		}

		Map<String, String> params = QueryCodec.parseQuery(urlStr);
		if (params == null || params.size() == 0) {
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 15), -19);
		}

		byte[] policyEnc = null;
		// Starts as the empty string, so a null or empty ciphertext returns "" rather than null,
		// unlike the map helpers that return null.
		String result = "";
		try {
			policyEnc = aesEncrypt(QueryCodec.buildQuery(params).getBytes(StringDecoder.decode(new byte[] {}, 42)), aesKey);

			if (policyEnc != null && policyEnc.length != 0) {
				result = String.format(StringDecoder.decode(new byte[] {}, 67), target,
						Base64.encodeToString(policyEnc, BASE64_FLAG));
			}
		} catch (UnsupportedEncodingException e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 175), TextDecoding.decode(new byte[] {}, 253) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -26);
		} catch (SecBoxCipherException e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 196), StringDecoder.decode(new byte[] {}, 172) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 80), StringDecoder.decode(new byte[] {}, 103) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
		return result;
	}

	/**
	 * An already typed error passes through after logging; anything else, such as a runtime
	 * failure in the parser or the native call, is wrapped with -1000 and keeps the original as
	 * its cause.
	 */
	public byte[] aesDecrypt(byte[] input, byte[] aesKey) throws SecBoxCipherException {

		try {
			return aesDecryptImpl(input, aesKey);
		} catch (SecBoxCipherException e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 0), StringDecoder.decode(new byte[] {}, 194) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 229), TextDecoding.decode(new byte[] {}, 198) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
	}

	/**
	 * Reverses aesEncryptToString: URL-safe Base64 decode, packet decrypt, then bytes to String in
	 * the platform default charset, so both sides need the same default charset for non-ASCII
	 * text.
	 */
	public String aesDecryptFromString(String input, byte[] aesKey) throws SecBoxCipherException {


		try {
			byte[] encrypted = base64URLSafeDecode(input);
			byte[] decrypted = aesDecrypt(encrypted, aesKey);

			return (new String(decrypted));
		} catch (SecBoxCipherException e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 175), TextDecoding.decode(new byte[] {}, 125) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 236), TextDecoding.decode(new byte[] {}, 83) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
	}

	/**
	 * Empty input or key fails here with -1 before any IV is drawn or native code runs.
	 */
	public byte[] aesEncrypt(byte[] input, byte[] aesKey) throws SecBoxCipherException {

		if (DigestUtil.isEmptyBytes(input) || DigestUtil.isEmptyBytes(aesKey)) {
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 244), -1);
		}

		try {
			return aesEncryptImpl(input, aesKey);
		} catch (SecBoxCipherException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 186), StringDecoder.decode(new byte[] {}, 79) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 60), StringDecoder.decode(new byte[] {}, 50) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
	}

	public String aesEncryptToString(String input, byte[] aesKey) throws SecBoxCipherException {
		try {
			// getBytes() uses the default charset; a null input throws NullPointerException, which
			// the Throwable branch wraps with -1000.
			byte[] encrypted = aesEncrypt(input.getBytes(), aesKey);
			return (base64URLSafeEncode(encrypted));
		} catch (SecBoxCipherException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 246), TextDecoding.decode(new byte[] {}, 185) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 18), TextDecoding.decode(new byte[] {}, 102) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
	}

	/**
	 * Empty input fails with -1. Malformed Base64 makes Base64.decode throw, and that error is
	 * replaced by a -17 exception that does not keep the original as its cause.
	 */
	public byte[] base64URLSafeDecode(String input) throws SecBoxCipherException {
		try {
			if (DigestUtil.isEmptyString(input)) {
				throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 104), -1);
			}

			return Base64.decode(input, BASE64_FLAG);
		} catch (SecBoxCipherException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 175), TextDecoding.decode(new byte[] {}, 244) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 28), TextDecoding.decode(new byte[] {}, 89) + e.getMessage());
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 222), -17);
		}
	}

	public String base64URLSafeEncode(byte[] input) throws SecBoxCipherException {
		try {
			if (DigestUtil.isEmptyBytes(input)) {
				throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 200), -1);
			}

			return (Base64.encodeToString(input, BASE64_FLAG));
		} catch (SecBoxCipherException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 121), StringDecoder.decode(new byte[] {}, 26) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 36), TextDecoding.decode(new byte[] {}, 235) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
	}

	/**
	 * Same as aesDecryptFromString, so the response text must be URL-safe Base64 of a version-500
	 * packet.
	 */
	public String decryptResponse(String encryptString, byte[] key) throws SecBoxCipherException {
		return aesDecryptFromString(encryptString, key);
	}

	public byte[] generateAdvRandomKey() throws SecBoxCipherException {
		// Sixteen random bytes make a 128-bit key, the same length as the IV that aesEncryptImpl
		// draws.
		return generateRandom(16);
	}

	public byte[] generateRandom(int length) throws SecBoxCipherException {
		// Zero or negative lengths fail with -2, with the length appended to the message.
		if (length <= 0) {
			// invalid params
			throw new SecBoxCipherException(TextDecoding.decode(new byte[] {}, 39) + String.valueOf(length), -2);
		}
		// A new SecureRandom is made on each call and fills the whole array.
		SecureRandom sRand = new SecureRandom();
		byte[] rand = new byte[length];
		sRand.nextBytes(rand);
		return rand;
	}

	public String sha256(byte[] dataBytes) throws SecBoxCipherException {
		try {
			return sha256Impl(dataBytes);
		} catch (SecBoxCipherException e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 195), StringDecoder.decode(new byte[] {}, 12) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 138), TextDecoding.decode(new byte[] {}, 159) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
	}

	/**
	 * Joins each entry of toSecurityMap's result as key, separator and value text. Entries before
	 * the last are followed by a trailing separator, and the last uses a different key-value
	 * joiner with nothing after it. A successful toSecurityMap returns one entry, so the loop
	 * normally runs once and takes the last-entry branch. A null map surfaces as a
	 * NullPointerException, which is wrapped with -1000.
	 */
	public byte[] toSecurityBytes(Map<String, String> rawParams, byte[] aesKey) throws SecBoxCipherException {

		if (rawParams == null || rawParams.size() == 0) {
			throw new SecBoxCipherException(StringDecoder.decode(new byte[] {}, 159), -19);
		}

		try {
			Map<String, String> securityMap = toSecurityMap(rawParams, aesKey);
			List<String> keysList = new ArrayList<String>(securityMap.keySet());
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < keysList.size(); i++) {
				String key = keysList.get(i);
				String value = securityMap.get(key);
				if (i == (keysList.size() - 1)) {
					sb.append(key);
					sb.append(TextDecoding.decode(new byte[] {}, 253));
					sb.append(value);
				} else {
					sb.append(key);
					sb.append(StringDecoder.decode(new byte[] {}, 171));
					sb.append(value);
					sb.append(StringDecoder.decode(new byte[] {}, 169));
				}
			}

			// getBytes() encodes with the platform default charset.
			return sb.toString().getBytes();
		} catch (SecBoxCipherException e) {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 73), TextDecoding.decode(new byte[] {}, 181) + e.getMessage());
			throw e;
		} catch (Throwable e) {
			LogHelper.logError(TextDecoding.decode(new byte[] {}, 152), StringDecoder.decode(new byte[] {}, 115) + e.getMessage());
			throw new SecBoxCipherException(e.getMessage(), e, -1000);
		}
	}

	/**
	 * Returns map2Json of the one-entry encrypted map without sorting, or logs and returns null
	 * when encryption produced nothing. Exceptions from json2SecurityMap reach the caller without
	 * extra logging here.
	 */
	public String toSecurityJson(String mapContext, byte[] aesKey) throws SecBoxCipherException {
		Map<String, String> securityMap = json2SecurityMap(mapContext, aesKey);
		if (securityMap != null) {
			return map2Json(securityMap, false);
		} else {
			LogHelper.logError(StringDecoder.decode(new byte[] {}, 14), StringDecoder.decode(new byte[] {}, 91));
		}
		return null;
	}

	public Map<String, String> toSecurityMap(Map<String, String> rawParams, byte[] aesKey) throws SecBoxCipherException {
		return toSecurityMapImpl(rawParams, aesKey);
	}

	public String toSecurityUrl(String rawUrl, byte[] aesKey) throws SecBoxCipherException {
		return toSecurityUrlImpl(rawUrl, aesKey);
	}

	public static String getSdkName() {
		return TextDecoding.decode(new byte[] {}, 19);
	}

	public static int getSdkVersion() {
		return 1;
	}
}
