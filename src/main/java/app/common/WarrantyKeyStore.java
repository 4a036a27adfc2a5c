/*
 * Keeps an RSA key pair in the Android keystore under an alias equal to the app name. A set of
 * strings is stored in private shared preferences under that same alias. ensureKeyPair must run
 * first because it sets prefs and keyAlias, which getStoredValues and storeValues then use. The
 * static encrypt and decrypt apply RSA with PKCS#1 padding: encrypt returns Base64 text and
 * decrypt takes that text back.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import de.veldalin.bosch.toolbox2.R;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class WarrantyKeyStore
{
    public SharedPreferences prefs;

    public String keyAlias;

    /**
     * Neither constructor sets prefs, so getStoredValues and storeValues throw
     * NullPointerException until ensureKeyPair has run.
     */
    public WarrantyKeyStore()
    {
        this.keyAlias = null;
    }

    public WarrantyKeyStore(int i)
    {
    }

    /**
     * Reverses encrypt: the text is Base64-decoded, then RSA-decrypted (mode 2 is
     * Cipher.DECRYPT_MODE). A null input returns null instead of throwing.
     */
    public static byte[] decrypt(PrivateKey key, String password) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        if (password == null)
        {
            return null;
        }

        byte[] encryptedBytes = Base64.decode( password, 0);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(2, key);

        return cipher.doFinal(encryptedBytes);
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE. The input must fit in one RSA block, which is the key size in
     * bytes minus 11, or doFinal throws. Flag 0 is Base64.DEFAULT, which wraps the output with
     * line breaks.
     */
    public static String encrypt(PublicKey publicKey, byte[] password) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(1, publicKey);

        return Base64.encodeToString(cipher.doFinal(password), 0);
    }

    /**
     * Synchronized on this. Returns a read-only view of the stored set, or an empty set when
     * nothing is stored under the alias. SharedPreferences forbids changing the set it returns,
     * and the view enforces that for callers.
     */
    public Set getStoredValues()
    {
        synchronized (this)
        {
            String key = this.keyAlias;
            var stringsSet = prefs.getStringSet(key, Collections.emptySet());
            return Collections.unmodifiableSet(stringsSet);
        }
    }

    /**
     * Returns true at once when a private key and a certificate with a public key already exist,
     * and false if loading or reading the keystore throws. Otherwise it generates a new pair and
     * returns true.
     */
    public boolean ensureKeyPair( Context context)
    {
        prefs = context.getSharedPreferences("PREFERENCES_WARRANTY_PROFILE", Context.MODE_PRIVATE);
        keyAlias = context.getString(R.string.app_name);
        KeyStore keyStore;
        try
        {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
            if (privateKey != null && keyStore.getCertificate(keyAlias) != null && keyStore.getCertificate(keyAlias).getPublicKey() != null)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }


        new GregorianCalendar();
        new GregorianCalendar().add(1, 10);
        // The key serves decryption with SHA-256 or SHA-512 digests and PKCS#1 v1.5 encryption
        // padding, which matches the RSA/ECB/PKCS1Padding cipher used in decrypt.
        KeyGenParameterSpec.Builder purposes = new KeyGenParameterSpec.Builder(this.keyAlias, KeyProperties.PURPOSE_DECRYPT);
        String[] digests = {KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512};
        KeyGenParameterSpec build = purposes.setDigests(digests).setEncryptionPaddings("PKCS1Padding").build();
        build(keyStore, build);

        // Checks whether the new key is hardware-backed; the result is not used
        try
        {
            PrivateKey key = (PrivateKey) keyStore.getKey(this.keyAlias, null);
            KeyChain.isBoundKeyAlgorithm("RSA");
            if (key != null)
            {
                KeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore").getKeySpec(key, KeyInfo.class).isInsideSecureHardware();
            }
        }
        catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | InvalidKeySpecException | NoSuchProviderException ignored)
        {
        }
        return true;
    }

    /**
     * Generating through the AndroidKeyStore provider stores the pair under the spec's alias. On
     * failure, any entry for that alias is deleted and the error is swallowed.
     */
    private void build(KeyStore keyStore, KeyGenParameterSpec secSpec)
    {
        try
        {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            generator.initialize(secSpec);
            generator.generateKeyPair();
        }
        catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException generationError)
        {
            try
            {
                keyStore.deleteEntry(this.keyAlias);
            }
            catch (Exception ignored)
            {
            }

        }
    }

    /**
     * Replaces the whole set stored under the alias; apply writes to disk asynchronously.
     */
    public void storeValues(HashSet values)
    {
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putStringSet(keyAlias, values);
        preferencesEditor.apply();
    }
}
