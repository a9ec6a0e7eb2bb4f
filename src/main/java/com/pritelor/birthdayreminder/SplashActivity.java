/*
 * Keeps the user out of Home until they confirm their device credential, on Android M and later.
 * It creates an AES key in the Android KeyStore that works only for 5 seconds after the user
 * unlocks, and probes authentication by encrypting a fixed array with it. When the probe throws
 * UserNotAuthenticatedException, the system confirm-credential screen starts, and onActivityResult
 * probes again on success. Without a secure lock screen, or below M, it goes straight to Home. A
 * cancelled or failed confirmation shows a toast and finishes.
 */
package com.pritelor.birthdayreminder;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class SplashActivity extends AppCompatActivity {

    /**
     * Sample input encrypted only to test whether the key can be used; the ciphertext is thrown
     * away.
     */
    private static final byte[] testData = {1, 2, 3, 4, 5, 6};
    /**
     * Set in checkKeyguard and reused by requestDeviceCredential.
     */
    private KeyguardManager keyguardManager;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    /**
     * The key must exist before isAuthenticated looks it up by alias, hence createKey first. When
     * the probe starts the credential screen, the activity stays open and waits for
     * onActivityResult.
     */
    private void checkKeyguard() {
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Secure lock screen hasn't set up.\nGo to 'Settings -> Security -> Screenlock' to set up a lock screen",
                    Toast.LENGTH_LONG).show();
            goHome();
        }else {
            createKey();
            if(isAuthenticated()) {
                Toast.makeText(this, "You are already Authenticated", Toast.LENGTH_SHORT).show();
                goHome();
            }
        }
    }

    private void showAuthFailed() {
        Toast.makeText(this, "Please try again, Authentication failed", Toast.LENGTH_SHORT).show();
        finish();
    }


    private void goHome() {
        Home.start(this);
        finish();
    }

    private void createKey() {
        try {
            // AndroidKeyStore must be loaded before use, and load(null) reads no file.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // The alias matches the one isAuthenticated reads. The CBC mode and PKCS7 padding must
            // match the Cipher transformation used there.
            keyGenerator.init(new KeyGenParameterSpec.Builder("auth_birthday_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // The key is only usable for 5 seconds after the user has authenticated
                    .setUserAuthenticationRequired(true)
                    .setUserAuthenticationValidityDurationSeconds(5)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException | NoSuchProviderException
                | InvalidAlgorithmParameterException | KeyStoreException
                | CertificateException | IOException exc) {
            // Every key-setup failure is reported as a failed authentication, and the activity
            // finishes.
            showAuthFailed();
        } catch (Exception e) {
            showAuthFailed();
        }

    }

    /**
     * createConfirmDeviceCredentialIntent returns null when no secure lock screen is set, and then
     * nothing starts. Request code 1 is the one onActivityResult checks.
     */
    private void requestDeviceCredential() {
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.app_name), null);
        if (intent != null) {
            startActivityForResult(intent, 1);
        }

    }

    // Encrypting with the auth-bound key succeeds only if the user authenticated recently.
    private boolean isAuthenticated() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            SecretKey secretKey = (SecretKey) keyStore.getKey("auth_birthday_key", null);
            // The transformation AES/CBC/PKCS7Padding is built from the same KeyProperties
            // constants as the key spec.
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // init throws UserNotAuthenticatedException once more than the 5-second validity has
            // passed since the last unlock.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            cipher.doFinal(testData);
            return true;
        } catch (UserNotAuthenticatedException e) {
            requestDeviceCredential();
        } catch (Exception e) {
            showAuthFailed();
        }
        // Returns false both when the credential screen was launched and after any other failure.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK alone is not trusted. The confirmation has just restarted the 5-second
                // window, so a fresh probe should now succeed.
                if (isAuthenticated()) {
                    goHome();
                } else {
                    showAuthFailed();
                }
            } else {
                showAuthFailed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KeyGenParameterSpec and UserNotAuthenticatedException need API 23, so older devices go
        // straight to Home.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkKeyguard();
        } else {
            goHome();
        }
    }
}
