/*
 * Binds one EventItem to the event-detail screen. The constructor resolves every view of the
 * inflated layout into fields, and setItem stores the item and marks it dirty. executeBindings
 * later writes name, day label and age label into text views, picks the birthday or anniversary
 * icon and visibilities, and tints seven icons. The long mDirtyFlags is the only state these
 * methods share; it is read and written under the object's lock, so a setter can run while a pass
 * is pending. The constructor ends with invalidateAll, so the first pass binds every view even
 * before any item is set.
 */
package com.pritelor.birthdayreminder.databinding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.cview.EmptyRecyclerView;
import com.pritelor.birthdayreminder.items.EventItem;

public class FragmentShowBirthdayBinding extends android.binding.ViewDataBinding {

    /**
     * No included sub-layouts exist here, so mapBindings gets null for them and only scans this
     * layout's own view tree.
     */
    private final static IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 16 to 47 here are views exposed only as
     * fields, and executeBindings() never writes to them.
     */
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Views at slots 0 to 15 are not listed; mapBindings finds them through the binding tags
        // the layout puts on them, not through their ids.
        sViewIndexes.put(R.id.tvTitlePersonalDetails, 16);
        sViewIndexes.put(R.id.tvLinePersonalDetails, 17);
        sViewIndexes.put(R.id.aivBirthday, 18);
        sViewIndexes.put(R.id.llBirthday, 19);
        sViewIndexes.put(R.id.tvBirthday, 20);
        sViewIndexes.put(R.id.tvLineBirthday, 21);
        sViewIndexes.put(R.id.tvAgeCap, 22);
        sViewIndexes.put(R.id.llZodiacSign, 23);
        sViewIndexes.put(R.id.tvZodiacSign, 24);
        sViewIndexes.put(R.id.tvZodiacSignCap, 25);
        sViewIndexes.put(R.id.tvTitleSendWishes, 26);
        sViewIndexes.put(R.id.tvLineSendWishes, 27);
        sViewIndexes.put(R.id.llPhone, 28);
        sViewIndexes.put(R.id.tvPhone, 29);
        sViewIndexes.put(R.id.tvLinePhone, 30);
        sViewIndexes.put(R.id.llWhatsApp, 31);
        sViewIndexes.put(R.id.tvWhatsApp, 32);
        sViewIndexes.put(R.id.tvLineWhatsApp, 33);
        sViewIndexes.put(R.id.llFacebook, 34);
        sViewIndexes.put(R.id.tvFacebook, 35);
        sViewIndexes.put(R.id.tvFacebookCap, 36);
        sViewIndexes.put(R.id.tvLineFacebook, 37);
        sViewIndexes.put(R.id.llMessage, 38);
        sViewIndexes.put(R.id.tvMessage, 39);
        sViewIndexes.put(R.id.tvLineMessage, 40);
        sViewIndexes.put(R.id.llEmail, 41);
        sViewIndexes.put(R.id.tvEmail, 42);
        sViewIndexes.put(R.id.cvBirthdayCards, 43);
        sViewIndexes.put(R.id.tvTitleBirthdayCards, 44);
        sViewIndexes.put(R.id.tvLineBirthdayCards, 45);
        sViewIndexes.put(R.id.rvProfilePicCards, 46);
        sViewIndexes.put(R.id.tvProfilePicCardsEmptyView, 47);
    }

    /**
     * ivIcon1 also receives the event-type icon. It and ivIcon2 to ivIcon7 get the item's tint on
     * API 21 and up; ivBirthday is never touched by the pass.
     */
    public final AppCompatImageView ivIcon1;
    public final AppCompatImageView ivBirthday;
    public final AppCompatImageView ivIcon2;
    public final AppCompatImageView ivIcon3;
    public final AppCompatImageView ivIcon4;
    public final AppCompatImageView ivIcon5;
    public final AppCompatImageView ivIcon6;
    public final AppCompatImageView ivIcon7;
    public final LinearLayout llRoot;
    public final CardView cvBirthdayCards;
    public final LinearLayout llBirthday;
    public final LinearLayout llEmail;
    public final LinearLayout llFacebook;
    public final LinearLayout llMessage;
    public final LinearLayout llPhone;
    public final LinearLayout llWhatsApp;
    public final LinearLayout llZodiacSign;
    /**
     * Kept private; the only change it ever gets is the visibility executeBindings sets, which is
     * GONE for an anniversary.
     */
    private final LinearLayout llDetails;
    public final EmptyRecyclerView rvProfilePicCards;
    public final TextView tvName;
    public final TextView tvAgeCap;
    public final TextView tvBirthday;
    public final TextView tvEventType;
    public final TextView tvEmail;
    public final TextView tvCaption;
    public final TextView tvFacebook;
    public final TextView tvFacebookCap;
    public final TextView tvHint;
    public final TextView tvLineBirthday;
    public final TextView tvLineBirthdayCards;
    public final TextView tvLineFacebook;
    public final TextView tvLineMessage;
    public final TextView tvLinePersonalDetails;
    public final TextView tvLinePhone;
    public final TextView tvLineSendWishes;
    public final TextView tvLineWhatsApp;
    public final TextView tvMessage;
    public final TextView tvSummary;
    public final TextView tvPhone;
    public final TextView tvSummaryCap;
    public final TextView tvProfilePicCardsEmptyView;
    public final TextView tvTitleBirthdayCards;
    public final TextView tvTitlePersonalDetails;
    public final TextView tvTitleSendWishes;
    public final TextView tvWhatsApp;
    public final TextView tvSummaryAlt;
    public final TextView tvZodiacSign;
    public final TextView tvZodiacSignCap;
    /**
     * Holds the last item passed to setItem. Each pass reads it once, so a later setItem shows up
     * only in the next pass.
     */
    private EventItem mItem;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work before anything else
     * touches the flags. Bit 0x1 means a new item and bit 0x2 a full refresh; executeBindings()
     * acts when either is set.
     */
    private long mDirtyFlags = -1;

    public FragmentShowBirthdayBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 48 is the total slot count: 16 bound views at slots 0 to 15 plus 32 id-only views at 16
        // to 47.
        final Object[] bindings = mapBindings(bindingComponent, root, 48, sIncludes, sViewIndexes);
        // Each cast must match the view type the layout has at that slot. If a layout change moves
        // a view to another slot or changes its type, these casts fail with ClassCastException.
        this.ivIcon1 = (AppCompatImageView) bindings[2];
        // The tag is cleared on each view at slots 0 to 15, the ones executeBindings() fills. Views
        // found only through sViewIndexes keep their tags.
        this.ivIcon1.setTag(null);
        this.ivBirthday = (AppCompatImageView) bindings[18];
        this.ivIcon2 = (AppCompatImageView) bindings[14];
        this.ivIcon2.setTag(null);
        this.ivIcon3 = (AppCompatImageView) bindings[11];
        this.ivIcon3.setTag(null);
        this.ivIcon4 = (AppCompatImageView) bindings[12];
        this.ivIcon4.setTag(null);
        this.ivIcon5 = (AppCompatImageView) bindings[7];
        this.ivIcon5.setTag(null);
        this.ivIcon6 = (AppCompatImageView) bindings[9];
        this.ivIcon6.setTag(null);
        this.ivIcon7 = (AppCompatImageView) bindings[6];
        this.ivIcon7.setTag(null);
        // Slot 0 is the root of the layout itself.
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.cvBirthdayCards = (CardView) bindings[43];
        this.llBirthday = (LinearLayout) bindings[19];
        this.llEmail = (LinearLayout) bindings[41];
        this.llFacebook = (LinearLayout) bindings[34];
        this.llMessage = (LinearLayout) bindings[38];
        this.llPhone = (LinearLayout) bindings[28];
        this.llWhatsApp = (LinearLayout) bindings[31];
        this.llZodiacSign = (LinearLayout) bindings[23];
        this.llDetails = (LinearLayout) bindings[5];
        this.llDetails.setTag(null);
        this.rvProfilePicCards = (EmptyRecyclerView) bindings[46];
        this.tvName = (TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvAgeCap = (TextView) bindings[22];
        this.tvBirthday = (TextView) bindings[20];
        this.tvEventType = (TextView) bindings[1];
        this.tvEventType.setTag(null);
        this.tvEmail = (TextView) bindings[42];
        this.tvCaption = (TextView) bindings[15];
        this.tvCaption.setTag(null);
        this.tvFacebook = (TextView) bindings[35];
        this.tvFacebookCap = (TextView) bindings[36];
        this.tvHint = (TextView) bindings[4];
        this.tvHint.setTag(null);
        this.tvLineBirthday = (TextView) bindings[21];
        this.tvLineBirthdayCards = (TextView) bindings[45];
        this.tvLineFacebook = (TextView) bindings[37];
        this.tvLineMessage = (TextView) bindings[40];
        this.tvLinePersonalDetails = (TextView) bindings[17];
        this.tvLinePhone = (TextView) bindings[30];
        this.tvLineSendWishes = (TextView) bindings[27];
        this.tvLineWhatsApp = (TextView) bindings[33];
        this.tvMessage = (TextView) bindings[39];
        this.tvSummary = (TextView) bindings[13];
        this.tvSummary.setTag(null);
        this.tvPhone = (TextView) bindings[29];
        this.tvSummaryCap = (TextView) bindings[8];
        this.tvSummaryCap.setTag(null);
        this.tvProfilePicCardsEmptyView = (TextView) bindings[47];
        this.tvTitleBirthdayCards = (TextView) bindings[44];
        this.tvTitlePersonalDetails = (TextView) bindings[16];
        this.tvTitleSendWishes = (TextView) bindings[26];
        this.tvWhatsApp = (TextView) bindings[32];
        this.tvSummaryAlt = (TextView) bindings[10];
        this.tvSummaryAlt.setTag(null);
        this.tvZodiacSign = (TextView) bindings[24];
        this.tvZodiacSignCap = (TextView) bindings[25];
        // Stores this binding on the root view, so the library can find it again from that view.
        setRootTag(root);
        // Replaces the all-ones start value with 0x2, so the first executeBindings() pass binds
        // every view even if setItem is never called.
        invalidateAll();
    }

    /**
     * Accepts only a root whose tag names this layout. Any other view raises RuntimeException
     * instead of returning a binding with wrong casts. Calling equals on the literal means a view
     * with no tag is rejected rather than causing a NullPointerException.
     */
    public static FragmentShowBirthdayBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if ("layout/fragment_show_birthday_0".equals(view.getTag())) {
            return new FragmentShowBirthdayBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * The item may be null. executeBindings() then leaves name, caption and summaries null and
     * falls back to the birthday look, since the event type stays 0.
     */
    public void setItem(EventItem Item) {
        this.mItem = Item;
        // Only the flag update is locked. A setItem during a running executeBindings() leaves bit
        // 0x1 set for the next pass, so it is not lost.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of property id 2 about the change. requestRebind only schedules the
        // pass; the views change later, when executeBindings runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step, then works on the local copy. Bits that a
        // concurrent setter sets after this point stay in mDirtyFlags for another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is copied to a local once, so every view in this pass comes from the same item
        // even if setItem swaps it meanwhile.
        EventItem item = mItem;
        Drawable eventTypeIcon = null;
        String eventTypeName = null;
        String name = null;
        String daysLabel = null;
        String ageLabel = null;
        int itemColor = 0;
        int iconIndex = 0;
        int isNotAnniversary = 0;
        int isAnniversary = 0;
        int detailsVisibility = 0;
        int hintVisibility = 0;
        // Flags 0x1, 0x2 or both run the whole block. No per-field bits exist, so any change
        // rebinds every bound view.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemColor = item.position;
                name = item.name;
                daysLabel = item.daysLabel;
                iconIndex = item.iconIndex;
                ageLabel = item.ageLabel;
            }
            // iconIndex 5 selects the anniversary look and every other value the birthday look;
            // the two ints are always opposites. Example: iconIndex 5 gives isAnniversary 1,
            // details GONE, hint INVISIBLE, the text Anniversary and the flower icon.
            isNotAnniversary = ((iconIndex) != (5)) ? 1 : 0;
            isAnniversary = ((iconIndex) == (5)) ? 1 : 0;
            if ((dirtyFlags & 0x3) != 0) {
                if (isNotAnniversary != 0) {
                    dirtyFlags |= 0x8;
                    dirtyFlags |= 0x20;
                } else {
                    dirtyFlags |= 0x4;
                    dirtyFlags |= 0x10;
                }
            }
            if ((dirtyFlags & 0x3) != 0) {
                if (isAnniversary != 0) {
                    dirtyFlags |= 0x80;
                    dirtyFlags |= 0x200;
                } else {
                    dirtyFlags |= 0x40;
                    dirtyFlags |= 0x100;
                }
            }
            detailsVisibility = isNotAnniversary != 0 ? View.VISIBLE : View.GONE;
            // INVISIBLE keeps the hint's space in the layout, while the details block collapses
            // completely with GONE.
            hintVisibility = isNotAnniversary != 0 ? View.VISIBLE : View.INVISIBLE;
            eventTypeName = isAnniversary != 0 ? "Anniversary" : "Birthday";
            // Both drawables are looked up through ivIcon1's context. Only the one matching
            // isAnniversary is loaded.
            eventTypeIcon = isAnniversary != 0 ? getDrawableFromResource(ivIcon1, R.drawable.ic_action_flower_white) : getDrawableFromResource(ivIcon1, R.drawable.ic_action_cake_white);
        }
        // Views are written only after all values are computed. TextViewBindingAdapter.setText
        // skips a view whose text already equals the new value.
        if ((dirtyFlags & 3L) != 0) {
            android.binding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivIcon1, eventTypeIcon);
            this.llDetails.setVisibility(detailsVisibility);
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvEventType, eventTypeName);
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvCaption, daysLabel);
            this.tvHint.setVisibility(hintVisibility);
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvSummary, ageLabel);
            // The same age label goes into three views.
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvSummaryCap, ageLabel);
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvSummaryAlt, ageLabel);
            // Image tint lists exist only from API 21 on
            if (getBuildSdkInt() >= 21) {
                // item.position is used as a colour int, and each of the seven icons gets its own
                // ColorStateList built from it. With no item the value passed is 0.
                this.ivIcon1.setImageTintList(android.binding.adapters.Converters.convertColorToColorStateList(itemColor));
                this.ivIcon2.setImageTintList(android.binding.adapters.Converters.convertColorToColorStateList(itemColor));
                this.ivIcon3.setImageTintList(android.binding.adapters.Converters.convertColorToColorStateList(itemColor));
                this.ivIcon4.setImageTintList(android.binding.adapters.Converters.convertColorToColorStateList(itemColor));
                this.ivIcon5.setImageTintList(android.binding.adapters.Converters.convertColorToColorStateList(itemColor));
                this.ivIcon6.setImageTintList(android.binding.adapters.Converters.convertColorToColorStateList(itemColor));
                this.ivIcon7.setImageTintList(android.binding.adapters.Converters.convertColorToColorStateList(itemColor));
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags rather than OR-ing them, so a pending 0x1 from setItem is dropped.
     * executeBindings() still rebinds everything because 0x2 is in the same mask.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // requestRebind only schedules the pass, so several invalidations before it runs lead to a
        // single executeBindings call.
        requestRebind();
    }
}
