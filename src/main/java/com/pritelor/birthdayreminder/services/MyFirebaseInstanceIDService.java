/*
 * When Firebase issues a new token, clears the stored flag that UpdateFCMID sets after a
 * successful upload.
 */
package com.pritelor.birthdayreminder.services;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pritelor.birthdayreminder.utils.AppPreferences;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        AppPreferences.getInstance(this).setFcmIdSent(false);
    }
}
