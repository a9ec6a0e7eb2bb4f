/*
 * Imports the contacts' birthdays in the background and reports when they are saved. A tap asks
 * Dexter for READ_CONTACTS; once it is granted, the button is disabled, the progress bar is shown
 * and SaveContactsBirthdaysService is started. The result comes back as a broadcast with the
 * action "Contacts Saved". Its receiver is registered only between onStart and onStop, so a
 * broadcast sent while the fragment is stopped is not received. On receipt it hides the bar,
 * toasts the count and finishes the host activity.
 */
package com.pritelor.birthdayreminder.fragments;

import android.Manifest;
import android.binding.DataBinder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.ImportContactFragmentBinding;
import com.pritelor.birthdayreminder.services.SaveContactsBirthdaysService;

/**
 * Reads the contacts' birthdays into the app once READ_CONTACTS is granted, and shows how many
 * were saved.
 */
public class ImportContactsFragment extends Fragment {
    ImportContactFragmentBinding binding;

    public ImportContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBinder.inflate(inflater, R.layout.fragment_import_contact, container, false);
        // Hidden until an import is running.
        binding.loadingProgressBar.setVisibility(View.GONE);
        binding.readContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.withActivity(getActivity())
                        .withPermission(Manifest.permission.READ_CONTACTS)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // Disabling the button keeps a second tap from starting the
                                // service again while an import runs.
                                binding.readContactsButton.setEnabled(false);
                                binding.loadingProgressBar.setVisibility(View.VISIBLE);
                                // The intent carries no extras; the service gets nothing from this
                                // screen but the start.
                                getActivity().startService(new Intent(getActivity(), SaveContactsBirthdaysService.class));
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // The button stays enabled after a denial, so the user can tap and
                                // be asked again.
                                Toast.makeText(getActivity(), "Contacts permission is needed to import birthdays", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continues straight to the system prompt without showing any
                                // rationale screen.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
        return binding.getRoot();
    }

    /**
     * The receiver reads binding, which is safe because it is registered in onStart, after
     * onCreateView has set binding.
     */
    private BroadcastReceiver contactsSavedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.loadingProgressBar.setVisibility(View.GONE);
            // The "message" extra leads the text: "12" gives "12 Contacts Saved", and a missing
            // extra gives "null Contacts Saved".
            Toast.makeText(context, intent.getStringExtra("message") + " Contacts Saved", Toast.LENGTH_SHORT).show();
            // Closes the host activity as soon as the import is done.
            getActivity().finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The sender must broadcast with exactly this action string. Registering here and
        // unregistering in onStop keeps the two calls paired.
        getActivity().registerReceiver(contactsSavedReceiver, new IntentFilter("Contacts Saved"));
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop matches the registration made after super.onStart.
        getActivity().unregisterReceiver(contactsSavedReceiver);
        super.onStop();
    }
}
