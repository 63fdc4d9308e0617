/*
 * Stand-in for the device's Android Keystore, which the JVM of the tests lacks: a JCA provider
 * named "AndroidKeyStore" whose KeyStore keeps its entries in memory for the life of the process
 * (like the device's, load(null) opens the same store again). Installed with install().
 */
package standin.keystore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

public class StandInAndroidKeyStore extends Provider {

    public StandInAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the Android Keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
    }

    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new StandInAndroidKeyStore());
    }

    public static class Store extends KeyStoreSpi {
        private static KeyStore entries;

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
