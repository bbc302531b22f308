package core;

/** Stand-in for the copied Tink byte helpers (CodecHolder kind 5). */
public class ByteOps {
    public static byte[] xor(byte[] a, byte[] b) {
        // Lengths are not compared here; Tink's xor rejects arrays of unequal length.
        return xorRange(a, 0, b, 0, a.length);
    }

    public static byte[] xorRange(byte[] a, int ao, byte[] b, int bo, int len) {
        byte[] r = new byte[len];
        for (int i = 0; i < len; i++) {
            r[i] = (byte) (a[ao + i] ^ b[bo + i]);
        }
        return r;
    }
}
