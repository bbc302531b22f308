package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Stand-in for the copied Tink engine-factory type (InputStreamEncoder): an instance per algorithm and provider. */
public interface AlgorithmProvider {
    Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
