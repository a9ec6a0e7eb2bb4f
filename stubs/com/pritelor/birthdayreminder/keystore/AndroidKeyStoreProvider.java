// Stand-in for the device's AndroidKeyStore: the security provider "AndroidKeyStore" that Android
// installs in every app process (tests install it with Security.insertProviderAt(provider, 1)).
// It has what SplashActivity and AuthenticationActivity use: the KeyStore (load(null), getKey), the
// KeyGenerator "AES" initialised with a KeyGenParameterSpec, and the Cipher "AES/CBC/PKCS7Padding",
// which encrypts with the JDK's AES/CBC/PKCS5Padding (the same padding for AES). Keys are kept in
// memory and are opaque (no encoding), so no other provider can use them, and the Cipher takes no
// other key. A key that requires user authentication works only within its validity seconds after
// the device's lock screen called credentialConfirmed() (SystemClock.elapsedRealtime(), the boot
// clock); before that, or later, Cipher init throws UserNotAuthenticatedException.
package com.pritelor.birthdayreminder.keystore;

import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.UserNotAuthenticatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    /**
     * Keys live only in this provider object's memory, so they are lost when the process ends or
     * another provider instance is made, unlike the device's AndroidKeyStore, which keeps keys
     * across app restarts.
     */
    private final Map<String, StoredKey> keys = new ConcurrentHashMap<>();
    private volatile long confirmedAt = -1;

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the device's AndroidKeyStore");
        add("KeyStore", NAME, Store.class, Store::new);
        add("KeyGenerator", "AES", Generator.class, Generator::new);
        add("Cipher", "AES/CBC/PKCS7Padding", AesCipher.class, AesCipher::new);
    }

    /**
     * The device's lock screen calls this when the user has just confirmed the device credential;
     * it applies to the installed provider.
     */
    public static void credentialConfirmed() {
        Provider installed = Security.getProvider(NAME);
        if (!(installed instanceof AndroidKeyStoreProvider)) {
            throw new IllegalStateException("The AndroidKeyStore stand-in is not installed");
        }
        ((AndroidKeyStoreProvider) installed).confirmedAt = SystemClock.elapsedRealtime();
    }

    // The services make their classes themselves, so no class loader has to find them by name.
    private void add(String type, String algorithm, Class<?> spi, Callable<Object> make) {
        putService(new Service(this, type, algorithm, spi.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                try {
                    return make.call();
                } catch (Exception e) {
                    throw new NoSuchAlgorithmException(e);
                }
            }
        });
    }

    /** The real AES key of one of this provider's keys, if it may be used now. */
    private Key open(Key key) throws InvalidKeyException {
        if (!(key instanceof StoredKey) || keys.get(((StoredKey) key).spec.getKeystoreAlias()) != key) {
            throw new InvalidKeyException("Not a key of this AndroidKeyStore");
        }
        KeyGenParameterSpec spec = ((StoredKey) key).spec;
        // Only the user-authentication window is checked here. The spec's purposes, block modes,
        // paddings and randomized-encryption setting are not enforced. The device's
        // AndroidKeyStore rejects a cipher init that breaks them, for example a caller-given IV
        // for encryption.
        if (spec.isUserAuthenticationRequired() && (confirmedAt < 0 || SystemClock.elapsedRealtime()
                - confirmedAt > spec.getUserAuthenticationValidityDurationSeconds() * 1000L)) {
            throw new UserNotAuthenticatedException("User not authenticated");
        }
        return new SecretKeySpec(((StoredKey) key).bytes, "AES");
    }

    private static final class StoredKey implements SecretKey {
        private final byte[] bytes;
        private final KeyGenParameterSpec spec;

        StoredKey(byte[] bytes, KeyGenParameterSpec spec) {
            this.bytes = bytes;
            this.spec = spec;
        }

        @Override
        public String getAlgorithm() {
            return "AES";
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    private final class Store extends KeyStoreSpi {
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return keys.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        // Keys are made only by the KeyGenerator; there are no certificates.
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // This stub always returns null here, while the device's AndroidKeyStore reports when
            // the key entry was created.
            return null;
        }
    }

    private final class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
            }
            this.spec = (KeyGenParameterSpec) params;
            this.random = random;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }

        /** Makes the key and keeps it under the spec's alias, replacing an earlier one. */
        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
            random.nextBytes(bytes);
            StoredKey key = new StoredKey(bytes, spec);
            keys.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    private final class AesCipher extends CipherSpi {
        private final Cipher aes;

        AesCipher() throws Exception {
            aes = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        }

        @Override
        protected void engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
            aes.init(mode, open(key), random);
        }

        @Override
        protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            aes.init(mode, open(key), params, random);
        }

        @Override
        protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            aes.init(mode, open(key), params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int length) {
            return aes.update(input, offset, length);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws ShortBufferException {
            return aes.update(input, offset, length, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int length)
                throws IllegalBlockSizeException, BadPaddingException {
            return aes.doFinal(input, offset, length);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return aes.doFinal(input, offset, length, output, outputOffset);
        }

        @Override
        protected int engineGetBlockSize() {
            return aes.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLength) {
            return aes.getOutputSize(inputLength);
        }

        @Override
        protected byte[] engineGetIV() {
            return aes.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return aes.getParameters();
        }

        // The service is registered under the full transformation only.
        @Override
        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            throw new NoSuchAlgorithmException("Only AES/CBC/PKCS7Padding");
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            throw new NoSuchPaddingException("Only AES/CBC/PKCS7Padding");
        }
    }
}
