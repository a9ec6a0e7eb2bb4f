// Stand-in for the Facebook SDK's Profile: the signed-in local account's profile (its id), kept in
// the app's SharedPreferences beside the AccessToken.
package com.facebook;

public final class Profile {
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Profile getCurrentProfile() {
        String id = AccessToken.preferences().getString("profile_id", null);
        return id == null ? null : new Profile(id);
    }

    public static void setCurrentProfile(Profile profile) {
        AccessToken.preferences().edit().putString("profile_id", profile.getId()).commit();
    }
}
