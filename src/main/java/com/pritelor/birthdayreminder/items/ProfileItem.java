/*
 * Holds a profile card's background URL, frame path and cover image reference, and shows them as a
 * FastAdapter row. Each bind starts two image loads. The cover goes into the card view as its
 * image. The background goes into a custom target that sets it as the view's background, or falls
 * back to the default profile drawable if the load fails.
 */
package com.pritelor.birthdayreminder.items;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.storage.StorageReference;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.ProfileCardBinding;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.util.List;

public class ProfileItem extends AbstractItem implements Parcelable {

    public String backgroundUrl;
    /**
     * Not read by the holder; it is kept and parcelled alongside backgroundUrl.
     */
    public String framePath;
    public StorageReference coverImage;

    /**
     * Parameter order is background, cover, frame, which differs from the field order; the cover
     * is a storage reference and the other two are strings.
     */
    public ProfileItem(String backgroundUrl, StorageReference coverImage, String framePath) {
        this.coverImage = coverImage;
        this.backgroundUrl = backgroundUrl;
        this.framePath = framePath;
    }

    /**
     * Only backgroundUrl and framePath travel in the parcel, so coverImage is null after a restore.
     */
    protected ProfileItem(Parcel in) {
        backgroundUrl = in.readString();
        framePath = in.readString();
    }

    public static final Creator<ProfileItem> CREATOR = new Creator<ProfileItem>() {
        @Override
        public ProfileItem createFromParcel(Parcel in) {
            return new ProfileItem(in);
        }

        @Override
        public ProfileItem[] newArray(int size) {
            return new ProfileItem[size];
        }
    };

    public ProfileHolder createViewHolder(View view) {
        return new ProfileHolder(view);
    }

    public int getType() {
        return 6;
    }

    public int getLayoutRes() {
        return R.layout.single_profile_card;
    }

    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them back; swapping these two lines
        // would swap the values on restore.
        dest.writeString(backgroundUrl);
        dest.writeString(framePath);
    }

    /**
     * Inner class, so each holder keeps a reference to the ProfileItem that created it; bindView
     * still uses the item passed to it.
     */
    public class ProfileHolder extends FastAdapter.ViewHolder<ProfileItem> {

        ProfileCardBinding binding;

        public ProfileHolder(View view) {
            super(view);
            binding = ProfileCardBinding.bind(view);
        }

        @Override
        public void bindView(ProfileItem item, List<Object> list) {
            // Fixed 600 by 600 request with no fade or transformation; the preview drawable shows
            // while the cover loads.
            GlideUtils.with(binding.profileCard)
                    .load(item.coverImage)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(R.drawable.preview)
                    .override(600, 600)
                    .into(binding.profileCard);

            // Background image, falling back to the default profile drawable
            GlideUtils.with(binding.profileCard).load(item.backgroundUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Drawable>() {
                        // Sets the drawable as the view's background, apart from the image set by
                        // the cover load above, so both show at once.
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            binding.profileCard.setBackground(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            // Applies the default profile background before delegating to super.onLoadFailed.
                            binding.profileCard.setBackgroundResource(R.drawable.profile);
                            super.onLoadFailed(placeholder);
                        }
                    });
        }

        /**
         * Nothing is cleared, so the background from the last bind stays until a later bind
         * replaces it or its load fails.
         */
        @Override
        public void unbindView(ProfileItem item) {

        }
    }

}
