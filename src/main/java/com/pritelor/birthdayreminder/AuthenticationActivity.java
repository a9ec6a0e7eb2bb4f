package com.pritelor.birthdayreminder;

import android.app.Activity;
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

/**
 * Asks the user to confirm the device lock screen credential, using a keystore key that only works
 * shortly after the user authenticates.
 */
public class AuthenticationActivity extends AppCompatActivity {
    private KeyguardManager keyguardManager;
    /**
     * Only encrypted to test whether the key is usable right now; the bytes and the ciphertext are
     * never used.
     */
    private static final byte[] probeData=new byte[]{1,2,3,4,5,6};
    public static void start(Context context){
        context.startActivity(new Intent(context,AuthenticationActivity.class));
    }
    // Encrypting with the key only works if the user has authenticated within the key's validity window
    private boolean verifyKeyAuthentication(){
        try{
            KeyStore keyStore=KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key=(SecretKey)keyStore.getKey("auth_birthday_key",null);
            Cipher cipher=Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES+"/"+
            KeyProperties.BLOCK_MODE_CBC+"/"+
            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE,key);
            cipher.doFinal(probeData);
            return true;

        }catch(UserNotAuthenticatedException e){
            // The validity window has lapsed, so ask for the credential; the result comes back in
            // onActivityResult.
            showCredentialPrompt();
        }catch(Exception e){
            Toast.makeText(this,"Error,please try again",Toast.LENGTH_SHORT).show();
            // Any other failure, such as a missing or unusable key, closes the screen rather than
            // prompting.
            finish();
        }
        return false;
    }
    /**
     * Failures are swallowed here, so a key that was never created surfaces later in
     * verifyKeyAuthentication's general catch.
     */
    private void createAuthKey(){
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            generator.init(
                    new KeyGenParameterSpec.Builder("auth_birthday_key",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setUserAuthenticationValidityDurationSeconds(5)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            generator.generateKey();
        }catch(NoSuchAlgorithmException | NoSuchProviderException
                | InvalidAlgorithmParameterException | KeyStoreException
                | CertificateException | IOException exc) {
        }
    }
    private void showCredentialPrompt(){
        Intent intent=keyguardManager.createConfirmDeviceCredentialIntent(
                getString(R.string.app_name),null);
        // No intent is returned when there is no secure lock screen; then nothing is shown and the
        // activity stays open.
        if(intent!=null){
            // Request code 1 must match the check in onActivityResult.
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1){
            if(resultCode== Activity.RESULT_OK){
                // Below M a successful result does nothing and the activity stays open.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    // Checks the key again now that the user has just authenticated.
                    if(!verifyKeyAuthentication())
                        Toast.makeText(this,"Authentication failed.",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else {
                Toast.makeText(this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyguardManager=(KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        // Keys that need user authentication need a secure lock screen, so without one only a hint
        // is shown.
        if(!keyguardManager.isKeyguardSecure()){
            Toast.makeText(this,
                    "Secure lock screen hasn't set up.\n"
                            + "Go to 'Settings -> Security -> Screenlock' to set up a lock screen",
                    Toast.LENGTH_LONG).show();
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            createAuthKey();
            // Succeeding here means the user authenticated within the last five seconds, so the
            // user is asked to wait and retry.
            if(verifyKeyAuthentication()){
                Toast.makeText(this, "Please wait for five Sec and try again",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
