package com.pritelor.birthdayreminder.items;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.b.a.c.b.i;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.ProfileCardBinding;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.util.List;

/**
 * Card with a cover image and a separately loaded background image.
 */
public class ProfileItem extends com.mikepenz.a.b.a_2 implements Parcelable {

    public String backgroundUrl;
    public String caption;
    public com.google.firebase.c.g coverImage;

    public ProfileItem(String backgroundUrl, com.google.firebase.c.g coverImage, String caption) {
        this.coverImage = coverImage;
        this.backgroundUrl = backgroundUrl;
        this.caption = caption;
    }

    /**
     * Only backgroundUrl and caption travel in the parcel, so coverImage is null after a restore.
     */
    protected ProfileItem(Parcel in) {
        backgroundUrl = in.readString();
        caption = in.readString();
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

    public int g() {
        return 6;
    }

    public int h() {
        return R.layout.single_profile_card;
    }

    public RecyclerView.ViewHolder a(View view) {
        return createViewHolder(view);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundUrl);
        dest.writeString(caption);
    }

    public class ProfileHolder extends com.mikepenz.a.b_2.a_2<ProfileItem> {

        ProfileCardBinding binding;

        public ProfileHolder(View view) {
            super(view);
            binding = ProfileCardBinding.bind(view);
        }

        @Override
        public void a(ProfileItem item, List<Object> list) {
            // Two loads use profileCard. The first passes the view itself as the target, and the
            // second a custom target that sets only its background.
            GlideUtils.with(binding.profileCard)
                    .b(item.coverImage)
                    .d()
                    .c()
                    .a(R.drawable.preview)
                    .a(600, 600)
                    .a(binding.profileCard);

            // Background image, falling back to the default profile drawable
            GlideUtils.with(binding.profileCard).b(backgroundUrl)
                    .a(i.b)
                    .a(new com.b.a.g.a.f<Drawable>() {
                        @Override
                        public void a(Drawable resource, com.b.a.g.b.b_2<? super Drawable> transition) {
                            binding.profileCard.setBackground(resource);
                        }

                        @Override
                        public void c(Drawable placeholder) {
                            // Applies the default profile background before delegating to super.c.
                            binding.profileCard.setBackgroundResource(R.drawable.profile);
                            super.c(placeholder);
                        }
                    });
        }

        @Override
        public void a(ProfileItem item) {

        }
    }

}
