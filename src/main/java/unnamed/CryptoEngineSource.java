package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Tink's engine factory: one JCA engine for an algorithm, from the given provider or the default lookup. */
public interface CryptoEngineSource {
    Object getMacInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
