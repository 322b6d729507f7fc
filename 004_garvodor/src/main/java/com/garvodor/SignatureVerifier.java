/*
 * Checks a signature against a digest. update writes data into a ByteCoder digest. verify reads
 * the digest output, decrypts the signature with the RSA signer, checks that the result starts
 * with a fixed 15-byte prefix, and compares the 20 bytes after it with the digest. Calls go init
 * first, then update any number of times, then verify.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Checks a signature against the digest of the data passed to {@link #update}.
 */
class SignatureVerifier {
    private final ByteCoder digest;
    private final Signer signer;

    SignatureVerifier() {
        digest = new DigestImpl();
        signer = new RsaSigner(new RsaEngine());
    }

    void init(KeyParameters x509cert) {
        // Resetting here lets one verifier check several data streams, one after another.
        digest.reset();
        signer.init(false, x509cert);
    }

    void update(byte[] b, int off, int len) {
        digest.writeBytes(b, off, len);
    }

    boolean verify(byte[] signature, int off, int len) {
        // The digest is read outside the try, so only decryption and prefix failures are turned
        // into false.
        byte[] m = new byte[digest.available()];
        digest.readBytes(m, 0);
        // Any exception from decryption or from extractDigest gives false instead of propagating.
        try {
            byte[] sw = extractDigest(signer.decrypt(signature, off, len));
            return Arrays.equals(m, sw);
        } catch (Exception ex) {
            return false;
        }
    }

    /** Checks the SHA-1 DigestInfo prefix and returns the 20 hash bytes that follow it. */
    private static byte[] extractDigest(byte[] b) {
        byte[] signer = new byte[]{48, 33, 48, 9, 6, 5, 43, 14, 3, 2, 26, 5, 0, 4, 20};
        // The decrypted block must be exactly 35 bytes, the 15-byte prefix plus 20 hash bytes; any
        // other length throws, and verify catches it.
        if (b.length != 20 + signer.length) throw new IllegalArgumentException();
        for (int i = 0; i < signer.length; i++) {
            if (b[i] != signer[i]) throw new IllegalArgumentException();
        }
        byte[] m = new byte[20];
        System.arraycopy(b, signer.length, m, 0, m.length);
        return m;
    }
}
