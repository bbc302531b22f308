package core;

/** Stand-in for the copied Tink CMAC helpers (CodecHolder kind 5): subkey doubling and padding. */
public class CmacUtil {
    public static boolean isCompatible(int level) {
        return true;
    }

    // Doubling in GF(2^128): shift left one bit, xor 0x87 into the last byte if the top bit was set.
    public static byte[] deriveSubkey(byte[] x) {
        // The input length is not checked here; Tink rejects anything but one 16-byte block.
        byte[] r = new byte[16];
        for (int i = 0; i < 15; i++) {
            r[i] = (byte) ((x[i] << 1) ^ ((x[i + 1] & 0xff) >>> 7));
        }
        r[15] = (byte) ((x[15] << 1) ^ ((x[0] & 0x80) != 0 ? 0x87 : 0));
        return r;
    }

    // Appends 0x80, then zeros up to one 16-byte block.
    public static byte[] pad(byte[] x) {
        byte[] r = java.util.Arrays.copyOf(x, 16);
        r[x.length] = (byte) 0x80;
        return r;
    }
}
