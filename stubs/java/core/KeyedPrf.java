package core;

import java.security.GeneralSecurityException;

/** Stand-in for the copied Tink PRF type (CodecHolder kind 5): a keyed function of the data. */
public interface KeyedPrf {
    byte[] compute(byte[] data, int outputLength) throws GeneralSecurityException;
}
