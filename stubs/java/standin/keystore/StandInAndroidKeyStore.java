/*
 * Stand-in for the device's Android Keystore, which the JVM of the tests lacks: a JCA provider
 * named "AndroidKeyStore" whose KeyStore keeps its entries in memory for the life of the process
 * (like the device's, load(null) opens the same store again). Installed with install().
 * Its EC key pair generator makes a pair for a KeyGenParameterSpec and keeps it under the spec's
 * alias, where the store gives it back as a private key entry.
 */
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class StandInAndroidKeyStore extends Provider {

    public StandInAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the Android Keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
    }

    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new StandInAndroidKeyStore());
    }

    /** Generates EC key pairs for a KeyGenParameterSpec and keeps each under the spec's alias. */
    public static class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("the Android Keystore takes a KeyGenParameterSpec");
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            spec = (KeyGenParameterSpec) params;
        }

        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(spec.getAlgorithmParameterSpec());
                KeyPair pair = generator.generateKeyPair();
                synchronized (Store.class) {
                    Store.generated.put(spec.getKeystoreAlias(), pair);
                }
                return pair;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The certificate that stands for a generated key pair's public key in its private key entry. */
    private static class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() {
            return key.getEncoded();
        }

        @Override public void verify(PublicKey key) {
            throw new UnsupportedOperationException("not signed");
        }

        @Override public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException("not signed");
        }

        @Override public String toString() {
            return "public key " + key;
        }

        @Override public PublicKey getPublicKey() {
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        private static KeyStore entries;
        private static final Map<String, KeyPair> generated = new HashMap<>();

        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
            synchronized (Store.class) {
                KeyPair pair = generated.get(alias);
                if (pair != null) return new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {new PublicKeyCertificate(pair.getPublic())});
            }
            return super.engineGetEntry(alias, protection);
        }

        private static synchronized KeyStore entries() {
            try {
                if (entries == null) {
                    entries = KeyStore.getInstance("PKCS12");
                    entries.load(null, null);
                }
                return entries;
            } catch (IOException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void engineLoad(InputStream stream, char[] password) {
            entries();
        }

        @Override public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
            throw new IOException("the Android Keystore is not written to a stream");
        }

        @Override public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
            try {
                return entries().getKey(alias, password);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            try {
                return entries().getCertificateChain(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public Certificate engineGetCertificate(String alias) {
            try {
                return entries().getCertificate(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public Date engineGetCreationDate(String alias) {
            try {
                return entries().getCreationDate(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            entries().setKeyEntry(alias, key, password, chain);
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            entries().setKeyEntry(alias, key, chain);
        }

        @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            entries().setCertificateEntry(alias, cert);
        }

        @Override public void engineDeleteEntry(String alias) throws KeyStoreException {
            synchronized (Store.class) {
                if (generated.remove(alias) != null) return;
            }
            entries().deleteEntry(alias);
        }

        @Override public Enumeration<String> engineAliases() {
            try {
                return entries().aliases();
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public boolean engineContainsAlias(String alias) {
            synchronized (Store.class) {
                if (generated.containsKey(alias)) return true;
            }
            try {
                return entries().containsAlias(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public int engineSize() {
            try {
                return entries().size();
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public boolean engineIsKeyEntry(String alias) {
            try {
                return entries().isKeyEntry(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public boolean engineIsCertificateEntry(String alias) {
            try {
                return entries().isCertificateEntry(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public String engineGetCertificateAlias(Certificate cert) {
            try {
                return entries().getCertificateAlias(cert);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
