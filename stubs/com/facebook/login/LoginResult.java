// Stand-in for the Facebook SDK's LoginResult: the outcome of a sign-in that succeeded, holding
// the access token it set.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
