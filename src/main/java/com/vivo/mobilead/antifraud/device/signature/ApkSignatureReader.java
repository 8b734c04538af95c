package com.vivo.mobilead.antifraud.device.signature;

import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.eocd.ZipEndRecord;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signers' certificates from an APK's signing block (the block between the entries and the
 * central directory, scheme v2). Only reads; the signatures are not verified.
 */
public final class ApkSignatureReader {

    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int V2_BLOCK_ID = 0x7109871a;

    public static final class Signatures {
        public final X509Certificate[][] certificates;

        Signatures(X509Certificate[][] certificates) {
            this.certificates = certificates;
        }
    }

    private ApkSignatureReader() {
    }

    /** The v2 signature block found in front of the central directory. */
    public static ByteBuffer findCentralDirectory(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEndRecord.findEndOfCentralDirectory(apk);
        if (eocd == null) {
            throw new IOException("not a zip file");
        }
        if (ZipEndRecord.hasZip64EndLocator(apk, eocd.second)) {
            throw new IOException("zip64 not read");
        }
        long cdOffset = ZipEndRecord.getCentralDirectoryOffset(eocd.first);
        if (cdOffset < 32) {
            throw new IOException("no signing block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(cdOffset - 24);
        apk.readFully(footer.array());
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new IOException("no signing block");
        }
        long size = footer.getLong(0);
        if (size < 24 || size > Integer.MAX_VALUE - 8 || cdOffset - size - 8 < 0) {
            throw new IOException("bad signing block size " + size);
        }
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(cdOffset - size - 8);
        apk.readFully(block.array());
        if (block.getLong(0) != size) {
            throw new IOException("signing block sizes differ");
        }
        block.position(8);
        block.limit(block.capacity() - 24);
        while (block.remaining() >= 12) {
            long pairLength = block.getLong();
            if (pairLength < 4 || pairLength > block.remaining()) {
                throw new IOException("bad id-value pair");
            }
            int next = block.position() + (int) pairLength;
            if (block.getInt() == V2_BLOCK_ID) {
                block.limit(next);
                return block.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
            block.position(next);
        }
        throw new IOException("no v2 signature");
    }

    public static Signatures parseSignatures(RandomAccessFile apk, ByteBuffer v2Block)
            throws IOException, CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate[]> signers = new ArrayList<X509Certificate[]>();
        try {
            ByteBuffer signerList = lengthPrefixed(v2Block);
            while (signerList.hasRemaining()) {
                ByteBuffer signer = lengthPrefixed(signerList);
                ByteBuffer signedData = lengthPrefixed(signer);
                lengthPrefixed(signedData); // digests
                ByteBuffer certs = lengthPrefixed(signedData);
                List<X509Certificate> chain = new ArrayList<X509Certificate>();
                while (certs.hasRemaining()) {
                    ByteBuffer der = lengthPrefixed(certs);
                    byte[] bytes = new byte[der.remaining()];
                    der.get(bytes);
                    chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes)));
                }
                if (chain.isEmpty()) {
                    throw new IOException("signer without certificates");
                }
                signers.add(chain.toArray(new X509Certificate[0]));
            }
        } catch (BufferUnderflowException e) {
            throw new IOException("truncated signature block");
        }
        if (signers.isEmpty()) {
            throw new IOException("no signers");
        }
        return new Signatures(signers.toArray(new X509Certificate[0][]));
    }

    private static ByteBuffer lengthPrefixed(ByteBuffer source) throws IOException {
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("bad length " + length);
        }
        int end = source.position() + length;
        ByteBuffer part = source.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(end);
        source.position(end);
        return part.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
