/*
 * Shows one contact suggestion as two lines of text. setSuggestion stores the
 * ContactSuggestionItem and flags it; executeBindings later writes the contact name to tvDetail
 * and a label-and-number line to tvSuggestion. The button acbAddEvent and the frame
 * flSingleContact are only exposed as fields, for callers to attach behaviour. Flags are swapped
 * under the object's lock, so a setter that runs during a pass is kept for the next one.
 */
package com.pritelor.birthdayreminder.databinding;

import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.items.ContactSuggestionItem;

public class SingleContactSuggestionBinding extends android.binding.ViewDataBinding {

    private final static IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Only the frame and the button are found by id. Slots 1 and 2 hold the two bound text
        // views, which the layout tags.
        sViewIndexes.put(R.id.flSingleContact, 3);
        sViewIndexes.put(R.id.acbAddEvent, 4);
    }

    public final AppCompatButton acbAddEvent;
    public final FrameLayout flSingleContact;
    private final LinearLayout llRoot;
    public final TextView tvSuggestion;
    public final TextView tvDetail;
    private ContactSuggestionItem mSuggestion;
    private long mDirtyFlags = -1;

    public SingleContactSuggestionBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots in total: the root, two bound texts, the frame and the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewIndexes);
        this.acbAddEvent = (AppCompatButton) bindings[4];
        this.flSingleContact = (FrameLayout) bindings[3];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvSuggestion = (TextView) bindings[2];
        this.tvSuggestion.setTag(null);
        this.tvDetail = (TextView) bindings[1];
        this.tvDetail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static SingleContactSuggestionBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, including a view with no tag, with
        // RuntimeException.
        if ("layout/single_contact_suggestion_0".equals(view.getTag())) {
            return new SingleContactSuggestionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static SingleContactSuggestionBinding bind(View view) {
        return bind(view, android.binding.DataBinder.getDefaultComponent());
    }

    /**
     * Bit 0x1 marks a new suggestion. executeBindings() rebinds on it or on the 0x2 set by
     * invalidateAll().
     */
    public void setSuggestion(ContactSuggestionItem Suggestion) {
        this.mSuggestion = Suggestion;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property id 1 are told about the change. The views update only when the
        // scheduled pass runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed together under the lock, so the pass acts on exactly the
        // bits set before it started.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactSuggestionItem suggestion = mSuggestion;
        String labelAndNumber = null;
        String suggestionNumber = null;
        String suggestionName = null;
        String suggestionLabel = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (suggestion != null) {
                suggestionNumber = suggestion.phoneNumber;
                suggestionName = suggestion.contactName;
                // EventsFragment hands the label ("Stared contact", "Most used") in as imageUri.
                suggestionLabel = suggestion.imageUri;
            }
            // The label and the number are joined with a spaced dash; label Most used with number
            // 12345 gives Most used - 12345.
            labelAndNumber = suggestionLabel + " - " + suggestionNumber;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The names cross over: tvSuggestion receives the label and number line, and tvDetail
            // the contact name.
            android.binding.adapters.TextViewBindingAdapter.setText(tvSuggestion, labelAndNumber);
            android.binding.adapters.TextViewBindingAdapter.setText(tvDetail, suggestionName);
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

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns the stored item. Until the pending pass runs, it may differ from what the views
     * show.
     */
    public ContactSuggestionItem getSuggestion() {
        return mSuggestion;
    }
}
