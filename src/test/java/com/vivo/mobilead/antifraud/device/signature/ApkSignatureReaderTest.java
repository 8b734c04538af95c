package com.vivo.mobilead.antifraud.device.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApkSignatureReaderTest {
    // a self-signed certificate, "CN=Signer Test"
    private static final byte[] CERT = Base64.getDecoder().decode("MIIBRTCB7KADAgECAgkAwerGW9JPdGQwCgYIKoZIzj0EAwIwFjEUMBIGA1UEAxMLU2lnbmVyIFRlc3QwIBcNMjYxMjE0MTA0ODM1WhgPMjA4MTA5MTYxMDQ4MzVaMBYxFDASBgNVBAMTC1NpZ25lciBUZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEbgMIppFP89973NCVQ6vuWMvj18d0lVHLoWsQYVrBh+Y7hb/SCYDNFXL4bWdgPbpNcrC0T69XMeNHe0Kuuq3SZqMhMB8wHQYDVR0OBBYEFEnROd2YXIDKJZ3NMFkSKea3wglIMAoGCCqGSM49BAMCA0gAMEUCIDExzgtw7Sn32tCvyrOeAJdozYsnVIQLVg/jXqpkPSLYAiEAtGkY/+mFQxzCPnBFSVZe4o82Rp1si5+PClqEBhm5hhU=");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] prefixed(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4 + length).order(ByteOrder.LITTLE_ENDIAN).putInt(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    /** A zip with a signing block (one v2 signer with CERT) in front of its central directory. */
    private File signedApk(boolean withBlock) throws IOException {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.close();
        ByteBuffer apk = ByteBuffer.wrap(zipBytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = apk.capacity() - 22;
        int cdOffset = apk.getInt(eocd + 16);

        byte[] signedData = prefixed(prefixed(), prefixed(prefixed(CERT)), prefixed());
        byte[] v2 = prefixed(prefixed(signedData, prefixed(), prefixed()));
        int pairLength = 4 + v2.length;
        int blockSize = 8 + pairLength + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate(8 + blockSize).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(pairLength).putInt(0x7109871a).put(v2).putLong(blockSize)
                .put("APK Sig Block 42".getBytes("US-ASCII"));
        byte[] blockBytes = withBlock ? block.array() : new byte[0];

        apk.putInt(eocd + 16, cdOffset + blockBytes.length);
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(apk.array(), 0, cdOffset);
        out.write(blockBytes);
        out.write(apk.array(), cdOffset, apk.capacity() - cdOffset);
        out.close();
        return file;
    }

    @Test
    public void readsTheSignersCertificateAndRefusesAnUnsignedZip() throws Exception {
        RandomAccessFile apk = new RandomAccessFile(signedApk(true), "r");
        ApkSignatureReader.Signatures signatures =
                ApkSignatureReader.parseSignatures(apk, ApkSignatureReader.findCentralDirectory(apk));
        assertEquals("CN=Signer Test", signatures.certificates[0][0].getSubjectX500Principal().getName());
        apk.close();

        RandomAccessFile unsigned = new RandomAccessFile(signedApk(false), "r");
        try {
            ApkSignatureReader.findCentralDirectory(unsigned);
            fail("an unsigned zip has no signing block");
        } catch (IOException expected) {
        } finally {
            unsigned.close();
        }
    }
}
