package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads a version-500 SecBox packet (see CryptoPacket); a part that is cut off comes back as null. */
public class PacketParser {
    private CryptoHeader header;
    private byte[] body;
    private byte[] iv;
    private byte[] encryptedKey;
    private int flags;
    private long timestamp;
    private int checksum;

    public PacketParser(byte[] input) {
        try {
            ByteBuffer in = ByteBuffer.wrap(input);
            flags = in.getShort() & 0xffff;
            timestamp = in.getLong();
            in.getShort(); // version, checked by the caller
            int keyVersion = in.get() & 0xff;
            int encryptType = in.get() & 0xff;
            checksum = in.getInt();
            byte[] token = new byte[in.get() & 0xff];
            in.get(token);
            header = new CryptoHeader(new String(token, StandardCharsets.UTF_8), keyVersion, encryptType);
            iv = new byte[CryptoPacket.IV_LENGTH];
            in.get(iv);
            encryptedKey = new byte[in.getShort() & 0xffff];
            in.get(encryptedKey);
            body = Arrays.copyOfRange(input, in.position(), input.length);
        } catch (RuntimeException e) {
            // BufferUnderflowException: the packet is cut off
        }
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getFlags() {
        return flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getChecksum() {
        return checksum;
    }
}
