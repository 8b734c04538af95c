package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * A SecBox packet, protocol version 500. Layout (big-endian): flags (2), timestamp (8), version (2, = 500),
 * key version (1), encryption type (1), CRC32 of the payload (4), key token length (1) and token (UTF-8),
 * IV (16), encrypted key length (2) and key, then the payload to the end.
 */
public class CryptoPacket {
    public static final int VERSION = 500;
    public static final int IV_LENGTH = 16;

    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] payload;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int flags;
    private long timestamp = System.currentTimeMillis();
    private int checksum;

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] payload, byte[] iv,
                        byte[] encryptedKey) {
        this.keyToken = keyToken == null ? "" : keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.payload = payload;
        this.iv = iv;
        this.encryptedKey = encryptedKey == null ? new byte[0] : encryptedKey;
        this.checksum = crc(payload);
    }

    static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        if (data != null) {
            crc.update(data);
        }
        return (int) crc.getValue();
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public byte[] toBytes() {
        byte[] token = keyToken.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ProtocolUtils.intToBytes(flags, 2), 0, 2);
        for (int shift = 56; shift >= 0; shift -= 8) {
            out.write((int) (timestamp >>> shift));
        }
        out.write(ProtocolUtils.intToBytes(VERSION, 2), 0, 2);
        out.write(keyVersion);
        out.write(encryptType);
        out.write(ProtocolUtils.intToBytes(checksum, 4), 0, 4);
        out.write(token.length);
        out.write(token, 0, token.length);
        out.write(iv, 0, IV_LENGTH);
        out.write(ProtocolUtils.intToBytes(encryptedKey.length, 2), 0, 2);
        out.write(encryptedKey, 0, encryptedKey.length);
        if (payload != null) {
            out.write(payload, 0, payload.length);
        }
        return out.toByteArray();
    }
}
