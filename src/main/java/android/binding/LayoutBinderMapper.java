/*
 * Turns a layout resource id plus an already inflated view into the binding object for that
 * layout; each DataBinder entry point that ends with a single view reaches it through bindView.
 * getBinding switches on the layout id. Most layouts go straight to the binding class's static
 * bind method. Three layouts have both a portrait ("layout/") and a landscape ("layout-land/")
 * variant, and for those the root view's tag picks the binding class. getBindings serves the
 * multi-view path through bindViews.
 */
package android.binding;

import android.view.View;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.AddEventBinding;
import com.pritelor.birthdayreminder.databinding.CalendarActivityBinding;
import com.pritelor.birthdayreminder.databinding.CalendarFragmentBinding;
import com.pritelor.birthdayreminder.databinding.EditEventBinding;
import com.pritelor.birthdayreminder.databinding.BackupRestoreBinding;
import com.pritelor.birthdayreminder.databinding.HelpSupportBinding;
import com.pritelor.birthdayreminder.databinding.NotificationItemBinding;
import com.pritelor.birthdayreminder.databinding.PagerActivityBinding;
import com.pritelor.birthdayreminder.databinding.ProfileCardBinding;
import com.pritelor.birthdayreminder.databinding.ProfileBirthdayCardsBinding;
import com.pritelor.birthdayreminder.databinding.ToolbarImageNestedBinding;
import com.pritelor.birthdayreminder.databinding.ToolbarTitleImageBinding;
import com.pritelor.birthdayreminder.databinding.RateItDialogBinding;
import com.pritelor.birthdayreminder.databinding.CardsFragmentBinding;
import com.pritelor.birthdayreminder.databinding.EventsFragmentBinding;
import com.pritelor.birthdayreminder.databinding.FacebookFragmentBinding;
import com.pritelor.birthdayreminder.databinding.ImportContactFragmentBinding;
import com.pritelor.birthdayreminder.databinding.ProFragmentBinding;
import com.pritelor.birthdayreminder.databinding.FragmentShowBirthdayBinding;
import com.pritelor.birthdayreminder.databinding.SingleCardBinding;
import com.pritelor.birthdayreminder.databinding.SingleContactSuggestionBinding;
import com.pritelor.birthdayreminder.databinding.SingleEventBinding;
import com.pritelor.birthdayreminder.databinding.SingleEventCalendarBinding;
import com.pritelor.birthdayreminder.databinding.SingleEventTwoDayBinding;
import com.pritelor.birthdayreminder.databinding.SingleHeaderEventBinding;

/* package */ class LayoutBinderMapper {
    static final int DEFAULT_CAPACITY = 16;

    public LayoutBinderMapper() {
    }

    /**
     * Holds no state, so one shared instance can serve every call. The layoutId chooses the
     * branch. For activity_add_event, activity_calender and activity_show_birthday the view's tag
     * then chooses the class. Every other known id builds its binding with bind(view,
     * bindingComponent).
     */
    public ViewDataBinding getBinding(BindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_add_event: {
                // The tag names the resource folder and layout, ending in "_0". For example, a
                // view inflated from the landscape activity_add_event carries
                // "layout-land/activity_add_event_0" and gets an EditEventBinding, while the
                // portrait one gets an AddEventBinding.
                final Object tag = view.getTag();
                // A view with no tag cannot be matched to a variant, so this fails with a
                // RuntimeException instead of picking a class by default.
                if(tag == null) throw new RuntimeException("view must have a tag");
                if ("layout/activity_add_event_0".equals(tag)) {
                    return new AddEventBinding(bindingComponent, view);
                }
                if ("layout-land/activity_add_event_0".equals(tag)) {
                    return new EditEventBinding(bindingComponent, view);
                }
                // Any non-null tag that matches neither variant string ends up here, and the
                // received tag goes into the exception message.
                throw new IllegalArgumentException("The tag for activity_add_event is invalid. Received: " + tag);
            }
            // Layouts with a single variant need no tag check; the generated bind method takes the
            // view and component.
            case R.layout.activity_alarm: {
                return PagerActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_backup_and_restore: {
                return BackupRestoreBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_calender: {
                final Object tag = view.getTag();
                if(tag == null) throw new RuntimeException("view must have a tag");
                // The landscape tag is tested first here, unlike the other two tagged cases. Both
                // tests are exact string matches, so the order does not change which class is
                // chosen.
                if ("layout-land/activity_calender_0".equals(tag)) {
                    // For activity_calender the landscape variant gets CalendarFragmentBinding and
                    // the portrait one gets CalendarActivityBinding. The class is chosen only from
                    // the tag, not from the current screen orientation.
                    return new CalendarFragmentBinding(bindingComponent, view);
                }
                if ("layout/activity_calender_0".equals(tag)) {
                    return new CalendarActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_calender is invalid. Received: " + tag);
            }
            case R.layout.activity_help_and_support: {
                return HelpSupportBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_profile_birthday_cards: {
                return ProfileBirthdayCardsBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_show_birthday: {
                final Object tag = view.getTag();
                if(tag == null) throw new RuntimeException("view must have a tag");
                // activity_show_birthday follows the same pattern: "layout/" gives
                // ToolbarImageNestedBinding and "layout-land/" gives ToolbarTitleImageBinding.
                if ("layout/activity_show_birthday_0".equals(tag)) {
                    return new ToolbarImageNestedBinding(bindingComponent, view);
                }
                if ("layout-land/activity_show_birthday_0".equals(tag)) {
                    return new ToolbarTitleImageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_show_birthday is invalid. Received: " + tag);
            }
            case R.layout.dialouge_rateit: {
                return RateItDialogBinding.bind(view, bindingComponent);
            }
            case R.layout.fragment_cards: {
                return CardsFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.fragment_events: {
                return EventsFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.fragment_facebook: {
                return FacebookFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.fragment_import_contact: {
                return ImportContactFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.fragment_pro: {
                return ProFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.fragment_show_birthday: {
                return FragmentShowBirthdayBinding.bind(view, bindingComponent);
            }
            case R.layout.single_card: {
                return SingleCardBinding.bind(view, bindingComponent);
            }
            case R.layout.single_contact_suggestion: {
                return SingleContactSuggestionBinding.bind(view, bindingComponent);
            }
            case R.layout.single_event: {
                return SingleEventBinding.bind(view, bindingComponent);
            }
            case R.layout.single_event_calender: {
                return SingleEventCalendarBinding.bind(view, bindingComponent);
            }
            case R.layout.single_event_two_day: {
                return SingleEventTwoDayBinding.bind(view, bindingComponent);
            }
            case R.layout.single_header_event: {
                return SingleHeaderEventBinding.bind(view, bindingComponent);
            }
            case R.layout.single_notification: {
                return NotificationItemBinding.bind(view, bindingComponent);
            }
            case R.layout.single_profile_card: {
                return ProfileCardBinding.bind(view, bindingComponent);
            }
        }
        // A layoutId with no case returns null without throwing. DataBinder.bindView casts that
        // null to T, so the caller gets null rather than an error.
        return null;
    }

    /**
     * Reached through DataBinder.bindViews when inflation attaches a number of top-level views
     * other than one, for example zero or two. It returns null for every argument, so those
     * DataBinder calls yield null.
     */
    ViewDataBinding getBindings(BindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
