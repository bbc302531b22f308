package core;

import java.security.InvalidAlgorithmParameterException;

/** Stand-in for the copied Tink key-size check (CodecHolder kind 5): AES keys of 16 or 32 bytes. */
public class KeyValidator {
    public static void checkKeySize(int size) throws InvalidAlgorithmParameterException {
        if (size != 16 && size != 32) {
            throw new InvalidAlgorithmParameterException("invalid key size " + size + "; only 128-bit and 256-bit AES keys are supported");
        }
    }
}
