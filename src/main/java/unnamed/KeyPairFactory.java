package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Makes a key-pair generator for an algorithm, from the given provider or the default search. */
public interface KeyPairFactory {
  Object createKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
