/*
 * Displays one birthday's details and wires its contact rows to implicit intents for dialing, SMS,
 * WhatsApp, email and Facebook. The host calls showEvent with an EventItem once onCreateView has
 * inflated binding. showEvent sets the texts, attaches handlers according to which contact fields
 * hold real values, and then either hides the cards section or calls loadFrames. loadFrames builds
 * its own adapter for a horizontal strip pairing the contact's photo with shuffled card frames; a
 * tap there opens ProfileBirthdayCardsActivity for premium users and ProActivity for everyone
 * else. setTintColor recolors the icons, divider lines and titles with one color.
 */
package com.pritelor.birthdayreminder.fragments;

import android.binding.DataBinder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.pritelor.birthdayreminder.ProActivity;
import com.pritelor.birthdayreminder.ProfileBirthdayCardsActivity;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.FragmentShowBirthdayBinding;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.items.ProfileItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.BirthdayUtils;

import java.util.Arrays;
import java.util.Collections;

/**
 * Detail pane for one EventItem. binding is set only in onCreateView(...), so showEvent,
 * loadFrames and setTintColor must not run before that.
 */
public class ShowBirthdayFragment extends Fragment {


    FragmentShowBirthdayBinding binding;

    public ShowBirthdayFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBinder.inflate(inflater, R.layout.fragment_show_birthday, container, false);

        return binding.getRoot();
    }
    public void showEvent(final EventItem event){
        binding.setItem(event);
        // Birthday, age label and zodiac sign are all derived from the event through
        // BirthdayUtils, and the age label goes into tvName.
        binding.tvBirthday.setText(BirthdayUtils.formatDate(event.birthday));
        binding.tvName.setText(event.ageLabel);
        binding.tvZodiacSign.setText(BirthdayUtils.zodiacSign(event.birthday));
        // The string "Not available" marks a missing phone; only when the phone differs from it
        // are the phone, message and WhatsApp rows made clickable.
        if(!event.phone.equals("Not available")){
            binding.llPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone handlers recheck getActivity() at click time, because the fragment
                    // can be detached after showEvent ran.
                    if(getActivity()!=null){
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        intent.setData(Uri.parse("tel:" + event.phone));
                        startActivity(intent);
                    }
                }
            });
            binding.llMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getActivity()!=null){
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                        // The number goes in the "address" extra, which SMS apps use as the
                        // recipient, and the message body starts empty.
                        sendIntent.putExtra("address", event.phone);

                        // at least KitKat has changed the way to get the default sms app
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        startActivity(sendIntent);
                    }
                }
            });
            binding.llWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getActivity()!=null){
                        String toNumber = event.phone;
                        try {
                            Uri uri = Uri.parse("smsto:"+toNumber);
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            // throws NameNotFoundException when WhatsApp is missing
                            getActivity().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                            sendIntent.setPackage("com.whatsapp");
                            // With the package set, the chooser normally offers just WhatsApp.
                            startActivity(Intent.createChooser(sendIntent,"Share with"));
                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(getActivity(), "WhatsApp not Installed",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        // Email uses the same "Not available" marker as phone.
        if(!event.email.equals("Not available")){
            binding.llEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The message/rfc822 type narrows the chooser to apps that handle email, and
                    // EXTRA_EMAIL must be a String array of recipients.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {event.email });
                    startActivity(Intent.createChooser(intent, "Send mail using..."));
                }
            });
        }
        // Unlike the other rows, Facebook is wired regardless of the event's data.
        binding.llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null){
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        // throws NameNotFoundException when Facebook is missing
                        getActivity().getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
                        sendIntent.setPackage("com.facebook.katana");
                        startActivity(sendIntent);
                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(getActivity(), "Facebook not Installed",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // An iconIndex of 5 hides the birthday-cards section entirely, so loadFrames is not
        // called.
        if(event.iconIndex==5){
            binding.cvBirthdayCards.setVisibility(View.GONE);
        }else{
            loadFrames(event.imageUri);
        }

    }

    public void loadFrames(final String uri) {
        // Twelve frame paths, 4 under Special One and 8 under Free, relative to frames4 and
        // without the .png suffix.
        String[] birthdayFrames = {"Special One/bframe1", "Special One/bframe3", "Special One/bframe5", "Special One/bframe6",
                "Free/bframe8", "Free/bframe9", "Free/bframe10", "Free/bframe11", "Free/bframe12", "Free/bframe13",
                "Free/bframe14", "Free/bframe15"};
        binding.rvProfilePicCards.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        binding.rvProfilePicCards.setHasFixedSize(true);
        // A fresh adapter is created on every call, replacing any previous one on
        // rvProfilePicCards.
        final ItemAdapter itemAdapter = new ItemAdapter<>();
        final FastAdapter fastAdapter = FastAdapter.with(itemAdapter);
        fastAdapter.setHasStableIds(true);
        binding.rvProfilePicCards.setAdapter(fastAdapter);
        binding.rvProfilePicCards.setEmptyView(binding.tvProfilePicCardsEmptyView);
        // With a null or empty photo URI, the strip gets no items and no click listener.
        if(uri!=null && !uri.isEmpty()){
            StorageReference baseRef = FirebaseStorage.getInstance().getReference().child("frames4");
            // Arrays.asList wraps the array without copying, so shuffling the list reorders
            // birthdayFrames itself and the loop sees the random order.
            Collections.shuffle(Arrays.asList(birthdayFrames));
            for(int i =0; i< birthdayFrames.length; i++){
                // For example, "Free/bframe8" becomes frames4/Free/bframe8.png, paired with the
                // photo URI and the bare frame path.
                itemAdapter.add(new ProfileItem(uri,baseRef.child(birthdayFrames[i]+".png"),birthdayFrames[i]));
            }
            fastAdapter.withSelectable(true);
            fastAdapter.withOnClickListener(new OnClickListener<IItem>() {
                @Override
                public boolean onClick(View view, IAdapter<IItem> adapter, IItem item, int position) {
                    boolean handled = false;
                    if(getActivity()!=null && item instanceof ProfileItem){
                        // Premium users go to ProfileBirthdayCardsActivity through
                        // launchWithTransition, which is passed the tapped sivProfileCard view;
                        // everyone else is sent to ProActivity.
                        if(AppPreferences.getInstance(getActivity()).isPremium()){
                            ProfileBirthdayCardsActivity.launchWithTransition(getActivity(),view.findViewById(R.id.sivProfileCard),(ProfileItem)item);
                        }else{
                            ProActivity.start(getActivity());
                        }
                        // The click counts as handled only for a ProfileItem while getActivity()
                        // is non-null. Any other click returns false.
                        handled = true;
                    }
                    return handled;
                }
            });

        }
    }

    /**
     * Needs binding from onCreateView. One color serves as icon filter, line background and title
     * text color, so the lines and titles match the icons.
     */
    public void setTintColor(int tintColor){
        binding.ivBirthday.setColorFilter(tintColor);
        binding.ivIcon1.setColorFilter(tintColor);
        binding.ivIcon7.setColorFilter(tintColor);
        binding.ivIcon5.setColorFilter(tintColor);
        binding.ivIcon6.setColorFilter(tintColor);
        binding.ivIcon3.setColorFilter(tintColor);
        binding.ivIcon4.setColorFilter(tintColor);
        binding.ivIcon2.setColorFilter(tintColor);
        binding.tvLinePersonalDetails.setBackgroundColor(tintColor);
        binding.tvLineBirthday.setBackgroundColor(tintColor);
        binding.tvHint.setBackgroundColor(tintColor);
        binding.tvLineSendWishes.setBackgroundColor(tintColor);
        binding.tvLinePhone.setBackgroundColor(tintColor);
        binding.tvLineWhatsApp.setBackgroundColor(tintColor);
        binding.tvLineFacebook.setBackgroundColor(tintColor);
        binding.tvLineMessage.setBackgroundColor(tintColor);
        binding.tvTitleBirthdayCards.setTextColor(tintColor);
        binding.tvLineBirthdayCards.setBackgroundColor(tintColor);
        binding.tvTitleSendWishes.setTextColor(tintColor);
        binding.tvFacebookCap.setTextColor(tintColor);

    }
}
