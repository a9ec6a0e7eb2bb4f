/*
 * Inflates fragment_facebook through DataBinder and reports the result of the Facebook login
 * button to the host activity. The progress bar starts hidden, shows when the button is tapped,
 * and hides again when the callback reports. Success reports true, while cancel and error both
 * report false, so the host cannot tell those two apart.
 */
package com.pritelor.birthdayreminder.fragments;

import android.binding.DataBinder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.FacebookFragmentBinding;

/**
 * Signs in with Facebook and reports the result to the host activity, which must implement
 * {@link FacebookLoginListener}.
 */
public class FacebookFragment extends Fragment {
    FacebookFragmentBinding binding;

    /**
     * The host activity must implement this; reportResult casts getActivity to it, and the cast
     * throws otherwise.
     */
    public interface FacebookLoginListener {
        void onLoginResult(boolean result);
    }

    public FacebookFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBinder.inflate(inflater, R.layout.fragment_facebook, container, false);
        // The bar stays hidden until the user taps login.
        binding.loadingProgressBar.setVisibility(View.GONE);
        // Runs before the login button signs in, so the progress bar shows while it does.
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingProgressBar.setVisibility(View.VISIBLE);
            }
        });
        // Every outcome goes through reportResult, so the bar is hidden again whatever the result.
        binding.loginButton.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                reportResult(true);
            }

            @Override
            public void onCancel() {
                reportResult(false);
            }

            @Override
            public void onError(FacebookException error) {
                reportResult(false);
            }
        });
        return binding.getRoot();
    }

    /**
     * Hides the bar before telling the host, so it is not left spinning if the host replaces this
     * screen.
     */
    private void reportResult(boolean result) {
        binding.loadingProgressBar.setVisibility(View.GONE);
        ((FacebookLoginListener) getActivity()).onLoginResult(result);
    }
}
