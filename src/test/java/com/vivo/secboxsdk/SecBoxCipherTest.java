package com.vivo.secboxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.ProtocolUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    private final SecBoxCipher cipher = SecBoxCipher.getInstance();

    @Test
    public void encryptsIntoAVersion500PacketThatTheKeyOpens() throws Exception {
        byte[] key = cipher.generateAdvRandomKey();
        byte[] plain = "uid=7&order=42".getBytes(StandardCharsets.UTF_8);

        byte[] packet = cipher.aesEncrypt(plain, key);

        assertEquals(500, ProtocolUtils.bytesToInt(Arrays.copyOfRange(packet, 10, 12)));
        PacketParser parser = new PacketParser(packet);
        assertEquals(256, parser.getEncryptedKey().length);
        assertArrayEquals(plain, SecBoxNative.aesDecrypt(parser.getBody(), key, parser.getIv()));
    }

    @Test
    public void refusesPacketsOfAnotherVersionOrCutOff() throws Exception {
        byte[] key = cipher.generateAdvRandomKey();
        byte[] packet = cipher.aesEncrypt(new byte[]{1, 2, 3}, key);
        packet[11] = 0x01;
        assertErrorCode(-21, packet, key);
        assertErrorCode(-20, Arrays.copyOf(packet, 11), key);
        assertErrorCode(-1, new byte[0], key);
    }

    private void assertErrorCode(int code, byte[] packet, byte[] key) {
        try {
            cipher.aesDecrypt(packet, key);
            fail("decrypted");
        } catch (SecBoxCipherException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
