/*
 * Drives the app's event screens end to end under Robolectric with native graphics, checking both
 * what each screen shows and what ends up in the birthdays table. Before each test the Glide
 * singleton and the database are reset; the test then seeds rows through the content resolver or
 * the add form and builds activities. Helpers turn views into lists of visible texts, find list
 * rows by their text, write single-colour PNG files to use as photos, and pass the crop screen's
 * result back to the form so a picked picture is saved. A screen is usually reached by taking the
 * intent the previous activity recorded and building the next activity from it, so the assertions
 * follow the real navigation path. A nested stub contacts provider answers every query with one
 * row, which feeds the pick-contact and suggestion paths.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.services.UpdateFCMID;
import com.pritelor.birthdayreminder.textdrawable.ColorGenerator;
import com.pritelor.birthdayreminder.textdrawable.TextDrawable;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.BirthdayUtils;
import com.pritelor.birthdayreminder.utils.ColorUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** Home, add, the events list, show, edit and the calendar, run as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest {
    /**
     * Every insert, update and query here goes through this one URI, so rows written by the
     * helpers are the rows the screens read back.
     */
    private static final Uri BIRTHDAYS = DataUris.BirthdayUris.BIRTHDAY_URI;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Tearing Glide down makes each test start with a fresh loader, so nothing loaded from an
        // earlier test's photo files carries over into this one.
        Glide.tearDown();
        // Resetting the database makes row counts absolute; several tests assert that the table
        // holds exactly 0, 1 or 3 rows.
        BirthdayProviderTest.resetDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    private static String monthDay(LocalDate date, String year) {
        // Zero-pads month and day and appends the year suffix unchanged; for March 5, "/1990"
        // gives "03/05/1990" and "" gives the yearless "03/05".
        return String.format("%02d/%02d", date.getMonthValue(), date.getDayOfMonth()) + year;
    }

    private static File picture(Context context, int color, int width, int height) throws Exception {
        // The file goes in the app cache dir with a unique temp name, so each call yields a new
        // path even for the same colour.
        File file = File.createTempFile("picked", ".png", context.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so every pixel read back from the file equals the
            // requested colour exactly, which is what assertPhoto compares against.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void addWithPhoto(String name, String birthday, int color) throws Exception {
        // The row is matched by name, so names must be unique in the table; otherwise every row
        // with that name would get the photo path.
        Screens.addBirthday(app, name, birthday);
        ContentValues photo = new ContentValues();
        photo.put("persons_image", picture(app, color, 64, 64).getPath());
        app.getContentResolver().update(BIRTHDAYS, photo, "persons_name=?", new String[]{name});
    }

    private Cursor rows() {
        // All rows in _id order; the caller must close the cursor, and every caller here does so
        // with try-with-resources.
        Cursor c = app.getContentResolver().query(BIRTHDAYS, null, null, null, "_id");
        // Leaves the cursor on the first row so callers can read columns at once; on an empty
        // table moveToFirst fails and only getCount is meaningful.
        c.moveToFirst();
        return c;
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        // Scans only the children the RecyclerView has laid out, not the adapter's whole data set,
        // so the wanted row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildViewHolder(list.getChildAt(i));
            }
        }
        // Failing with the missing text in the message makes a wrong list order or a filtered-out
        // row easy to spot.
        throw new AssertionError(text + " not listed");
    }

    private static Drawable image(View view) {
        return ((ImageView) view.findViewById(R.id.image)).getDrawable();
    }

    /** Glide put the stored photo (a plain colour) into the view. */
    private static void assertPhoto(int color, Drawable drawable) {
        // A drawable that is not a BitmapDrawable, such as a letter placeholder, makes this cast
        // throw instead of failing the assertion.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // One centre pixel is enough because every stored test picture is a single flat colour.
        assertEquals(color, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    private static Home home() throws Exception {
        // Builds the splash screen and takes the intent it started, so Home is created the way the
        // launch path creates it; any service started on the way is recorded on the application
        // shadow.
        Intent intent = shadowOf(Robolectric.buildActivity(SplashOrigenActivity.class).setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    private static ShowBirthdayActivity show(Home home, String name) throws Exception {
        // The list fills asynchronously, so the name is polled for before the row is searched.
        Screens.waitFor(() -> Screens.texts(home.getWindow().getDecorView()).contains(name));
        row(home.findViewById(R.id.rvEvents), name).itemView.performClick();
        // On a device the intent, with the event in it, is parcelled on its way to the new screen.
        Parcel parcel = Parcel.obtain();
        // Writing the intent into a parcel and reading it back makes the show screen get an item
        // rebuilt through its Parcelable code rather than the object the list held.
        shadowOf(home).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the extras could not unparcel EventItem when the screen
        // reads them.
        intent.setExtrasClassLoader(EventItem.class.getClassLoader());
        return Robolectric.buildActivity(ShowBirthdayActivity.class, intent).setup().get();
    }

    /** Picks a picture of one colour for the form's photo through the crop screen; returns its result. */
    private Intent cropPhoto(AddEventActivity add, int color) throws Exception {
        // Tapping the photo view starts the crop screen for a result; the request code is checked
        // so a different launch path fails here.
        add.findViewById(R.id.sivProfilePic).performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(203, cropRequest.requestCode);
        // The crop activity is built from the form's request intent, so it sees the same options
        // the form set.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        Uri picked = Uri.fromFile(picture(app, color, 300, 200));
        // The crop screen starts its own picker; answering that with the file URI of a 300x200
        // picture lets it produce its cropped output.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop result is handed back to the form under the original request intent and result
        // code, as onActivityResult would get it on a device.
        shadowOf(add).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), cropped);
        return cropped;
    }

    @Test
    public void homeStartsEveryScreenItIsTheHubForAndSendsTheTokenOnce() throws Exception {
        Home home = home();
        // Building Home started the token upload service because the token had not yet been marked
        // as sent.
        assertEquals(UpdateFCMID.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        home.findViewById(R.id.fabAddEvent).performClick();
        assertEquals(AddEventActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The two arrays are parallel: menu item i must open screen i, so their lengths and orders
        // must match.
        int[] items = {R.id.action_calendar, R.id.action_cards, R.id.action_notifications, R.id.action_import_contacts, R.id.action_settings, R.id.action_pro};
        List<Class<?>> screens = Arrays.asList(CalenderActivity.class, CardsActivity.class, NotificationActivity.class, SyncActivity.class, SettingsActivity.class, ProActivity.class);
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            // Each target screen is built from the recorded intent and must not finish itself
            // during setup.
            assertFalse(Robolectric.buildActivity(screens.get(i).asSubclass(Activity.class), intent).setup().get().isFinishing());
            // Runs work the screen posted to the main looper before the next menu item is tried.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Once the token is marked sent and the recorded services are cleared, a second launch
        // must start no service, which is the "once" in the test name.
        AppPreferences.getInstance(app).setFcmIdSent(true);
        shadowOf(app).clearStartedServices();
        home();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void addSavesAnAnniversaryWithItsPhotoThroughTheCropScreen() throws Exception {
        // With event-type extra 5 the form selects spinner position 1, and the saved row stores 5
        // in persons_icon.
        Intent anniversary = new Intent().putExtra("int_Ext_event_Type", 5);
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class, anniversary).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("Ann Lee");
        // The month passed is 0-based, so 2 is March; the field shows the unpadded "3/14/1990"
        // while the stored value is zero-padded.
        pickDate(add, 1990, 2, 14);
        assertEquals("3/14/1990", text(add, R.id.etEventDate));
        assertEquals(1, ((Spinner) add.findViewById(R.id.spEventType)).getSelectedItemPosition());

        Intent cropped = cropPhoto(add, Color.RED);
        // Whatever the size of the picked picture, the crop output decoded here is a 600 by 600
        // square.
        Bitmap croppedImage = BitmapFactory.decodeFile(com.theartofdev.edmodo.cropper.CropImage.getActivityResult(cropped).getUri().getPath());
        assertEquals(600, croppedImage.getWidth());
        assertEquals(600, croppedImage.getHeight());

        add.findViewById(R.id.acbSave).performClick();
        // A successful save finishes the form, which is how the test knows validation passed.
        assertTrue(add.isFinishing());
        try (Cursor c = rows()) {
            assertEquals(1, c.getCount());
            assertEquals("Ann Lee", c.getString(c.getColumnIndex("persons_name")));
            assertEquals("03/14/1990", c.getString(c.getColumnIndex("persons_birthday")));
            assertEquals(5, c.getInt(c.getColumnIndex("persons_icon")));
            String image = c.getString(c.getColumnIndex("persons_image"));
            // The saved photo is a JPEG in the external files dir named after the row's first
            // column, so its path depends on the inserted row.
            assertEquals(new File(add.getExternalFilesDir(null), c.getLong(0) + ".jpg").getPath(), image);
            assertNotNull(BitmapFactory.decodeFile(image));
        }
    }

    /** Taps the date field and confirms the picker on the given day (month from 0). */
    private static void pickDate(AddEventActivity add, int year, int month, int day) {
        // Tapping the date field opens a DatePickerDialog, fetched as the latest dialog.
        add.findViewById(R.id.etEventDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button fires the date listener; idling lets any work it posted update the
        // field before the caller reads it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formRefusesAMissingNameOrDateAndHidesTheYearWhenUnknown() throws Exception {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        // Validation checks the name first: with both fields empty only the name toast is shown.
        add.findViewById(R.id.acbSave).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etName)).setText("Bo Chan");
        add.findViewById(R.id.acbSave).performClick();
        // With a name but no date the date toast follows, and the form stays open.
        assertEquals("Set event date", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Neither refused save wrote a row.
        try (Cursor c = rows()) {
            assertEquals(0, c.getCount());
        }

        CheckBox noYear = add.findViewById(R.id.cbDontKnowYear);
        // Ticking the yearless box before picking hides the year, so picking gives "7/4".
        noYear.setChecked(true);
        pickDate(add, 2001, 6, 4);
        assertEquals("7/4", text(add, R.id.etEventDate));
        noYear.setChecked(false);
        // Unticking restores the full date, so the picked year is kept while hidden.
        assertEquals("7/4/2001", text(add, R.id.etEventDate));
        noYear.setChecked(true);
        add.findViewById(R.id.acbSave).performClick();
        try (Cursor c = rows()) {
            // Saved while ticked, the row holds "07/4": the month is zero-padded but the day is
            // not, and the type defaults to 0 when no type extra was given.
            assertEquals("07/4", c.getString(c.getColumnIndex("persons_birthday")));
            assertEquals(0, c.getInt(c.getColumnIndex("persons_icon")));
        }
    }

    @Test
    public void pickContactFillsTheForm() throws Exception {
        // The stub is registered under the real contacts authority so the app's contact queries
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The permission is granted before the menu tap so the pick goes ahead instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        shadowOf(add).clickMenuItem(R.id.action_pick_contact);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);
        // The result URI names contact 7; the form's follow-up queries for name, phone and email
        // are answered by the stub.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("Cy Dale", text(add, R.id.etName));
        // The stub returns a formatted number, so the form keeps only its digits.
        assertEquals("5551234567", text(add, R.id.etPhone));
        assertEquals("cy@example.com", text(add, R.id.etEmail));
    }

    @Test
    public void listWatchesTheTableOnceHoweverOftenHomeResumes() throws Exception {
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Counts the observers already on the birthday URI once Home is set up.
        int watchers = resolver.getContentObservers(DataUris.BirthdayUris.BIRTHDAY_URI).size();
        // Two pause and resume cycles must add no observer, so registration is not tied to resume.
        home.pause().resume().pause().resume();
        assertEquals(watchers, resolver.getContentObservers(DataUris.BirthdayUris.BIRTHDAY_URI).size());
        home.pause().stop().destroy();
        // Destroying Home removes exactly one observer, the one the list registered.
        assertEquals(watchers - 1, resolver.getContentObservers(DataUris.BirthdayUris.BIRTHDAY_URI).size());
    }

    @Test
    public void eventsListSortsSearchesReloadsSwipeDeletesAndSuggestsContacts() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        LocalDate today = LocalDate.now();
        // The rows are inserted out of date order, so the list must sort them by days to go.
        Screens.addBirthday(app, "Cat Ray", monthDay(today.plusDays(10), ""));
        // Only the row for today gets a photo, to compare a loaded picture with the letter
        // placeholder.
        addWithPhoto("Ann Lee", monthDay(today, "/1990"), Color.BLUE);
        Screens.addBirthday(app, "Bo Chan", monthDay(today.plusDays(1), "/2001"));
        Home home = home();
        View root = home.getWindow().getDecorView();
        RecyclerView list = home.findViewById(R.id.rvEvents);
        Screens.waitFor(() -> Screens.texts(root).contains("Cat Ray"));
        // The label for a row ten days out is the full English month name, the day, and " - 10
        // days", for example "June 5 - 10 days".
        String tenDays = today.plusDays(10).getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)
                + " " + today.plusDays(10).getDayOfMonth() + " - 10 days";
        // Each row contributes its name followed by its days label, so the list reads as pairs in
        // date order.
        assertEquals(Arrays.asList("Ann Lee", "It's today \uD83C\uDF89", "Bo Chan", "Tomorrow", "Cat Ray", tenDays), Screens.texts(list));
        assertPhoto(Color.BLUE, image(row(list, "Ann Lee").itemView));
        // A row without a photo shows a TextDrawable instead of a bitmap.
        assertTrue(image(row(list, "Bo Chan").itemView) instanceof TextDrawable);

        // A change to the table reloads the list; with READ_CONTACTS granted the suggestions follow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Inserting a row notifies the list's observer, which reloads the list; the suggestions
        // appear once the contacts permission is granted.
        Screens.addBirthday(app, "Dee Fox", monthDay(today.plusDays(3), ""));
        Screens.waitFor(() -> Screens.texts(root).contains("Cy Dale"));
        List<String> texts = Screens.texts(list);
        // The new row is 3 days out, so it comes two texts after tomorrow's name, right after
        // tomorrow's label.
        assertEquals(texts.indexOf("Bo Chan") + 2, texts.indexOf("Dee Fox"));
        // The suggested contact directly follows the "Imp. contacts" header.
        assertEquals(texts.indexOf("Imp. contacts") + 1, texts.indexOf("Cy Dale"));

        MenuItem search = shadowOf(home).getOptionsMenu().findItem(R.id.menu_item_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("A", false);
        ((SearchView) search.getActionView()).setQuery("AN", false);
        Screens.waitFor(() -> !Screens.texts(list).contains("Cat Ray"));
        assertEquals(Arrays.asList("Ann Lee", "Bo Chan"), Arrays.asList(Screens.texts(list).get(0), Screens.texts(list).get(2)));
        // Four texts means two rows and no suggestions while a query is active.
        assertEquals(4, Screens.texts(list).size());
        ((SearchView) search.getActionView()).setQuery("", false);
        Screens.waitFor(() -> Screens.texts(list).contains("Cy Dale"));

        // A swiped row is marked for 3 seconds; a tap on its bin in that time deletes it.
        Field touchCallback = ItemTouchHelper.class.getDeclaredField("mCallback");
        touchCallback.setAccessible(true);
        // This assumes the list's first item decoration is the ItemTouchHelper; calling onSwiped
        // directly stands in for a touch gesture.
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) touchCallback.get(list.getItemDecorationAt(0));
        swipe.onSwiped(row(list, "Cat Ray"), ItemTouchHelper.LEFT);
        Screens.waitFor(() -> Screens.texts(list).contains("Tap the bin to delete"));
        // After 3 seconds without a tap the marked row returns to showing its name and nothing is
        // deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.waitFor(() -> Screens.texts(list).contains("Cat Ray"));
        swipe.onSwiped(row(list, "Bo Chan"), ItemTouchHelper.LEFT);
        Screens.waitFor(() -> Screens.texts(list).contains("Tap the bin to delete"));
        // Tapping the bin text on the marked row deletes it.
        row(list, "Tap the bin to delete").itemView.findViewById(R.id.swipedActionText).performClick();
        Screens.waitFor(() -> !Screens.texts(list).contains("Tap the bin to delete"));
        assertFalse(Screens.texts(list).contains("Bo Chan"));
        try (Cursor c = app.getContentResolver().query(BIRTHDAYS, null, "persons_name=?", new String[]{"Bo Chan"}, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = rows()) {
            // Three of the four rows remain, so only the tapped row was removed.
            assertEquals(3, c.getCount());
        }

        // The suggestion's add button opens the form prefilled from the contact, with the phone
        // reduced to digits.
        row(list, "Cy Dale").itemView.findViewById(R.id.acbAddEvent).performClick();
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Cy Dale", text(add, R.id.etName));
        assertEquals("5551234567", text(add, R.id.etPhone));
        assertEquals("cy@example.com", text(add, R.id.etEmail));
    }

    @Test
    public void tappingARowShowsTheBirthdayWithItsActionsAndDeletes() throws Exception {
        // The row is inserted directly so it carries a phone, an email and a photo, none of which
        // the shared helper sets.
        ContentValues eve = new ContentValues();
        eve.put("persons_name", "Eve Moss");
        eve.put("persons_birthday", "03/14/1990");
        eve.put("persons_phonnumber", "5550001");
        eve.put("persons_email", "eve@example.com");
        String photo = picture(app, Color.BLUE, 64, 64).getPath();
        eve.put("persons_image", photo);
        app.getContentResolver().insert(BIRTHDAYS, eve);
        ShowBirthdayActivity show = show(home(), "Eve Moss");
        View root = show.getWindow().getDecorView();
        // The zodiac sign for March 14 is used as the signal that the screen has finished filling
        // in.
        Screens.waitFor(() -> Screens.texts(root).contains("Pisces"));
        String daysLeft;
        try (Cursor c = rows()) {
            // The days label comes from EventItem built from the same row, so the test does not
            // redo the day-count arithmetic.
            daysLeft = new EventItem(c).daysLabel;
        }
        // The date is shown as "Mar 14,1990", with no space after the comma.
        assertTrue(Screens.texts(root).containsAll(Arrays.asList(BirthdayUtils.ageFromBirthdate("03/14/1990"), "Mar 14,1990", daysLeft)));
        assertEquals(Arrays.asList("Call"), Screens.texts(show.findViewById(R.id.llPhone)));
        assertEquals(Arrays.asList("Message"), Screens.texts(show.findViewById(R.id.llMessage)));
        assertPhoto(Color.BLUE, image(root));
        // The expected status bar colour is the Palette vibrant colour of the stored photo, with 0
        // if it has none, darkened by ColorUtils.
        int vibrant = Palette.from(BitmapFactory.decodeFile(photo)).generate().getVibrantColor(0);
        assertEquals(ColorUtils.darkenColor(vibrant), show.getWindow().getStatusBarColor());

        show.findViewById(R.id.llPhone).performClick();
        Intent dial = shadowOf(show).getNextStartedActivity();
        // Call opens the dialer with a tel: URI built from the stored phone.
        assertEquals(Intent.ACTION_DIAL + " tel:5550001", dial.getAction() + " " + dial.getData());
        show.findViewById(R.id.llMessage).performClick();
        // Message passes the phone number in the "address" extra.
        assertEquals("5550001", shadowOf(show).getNextStartedActivity().getStringExtra("address"));
        show.findViewById(R.id.llEmail).performClick();
        // Email is wrapped in a chooser, so the mail intent is read from EXTRA_INTENT.
        Intent mail = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("eve@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        show.findViewById(R.id.llWhatsApp).performClick();
        // Robolectric installs neither app, so both buttons end in a toast.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        show.findViewById(R.id.llFacebook).performClick();
        assertEquals("Facebook not Installed", ShadowToast.getTextOfLatestToast());

        RecyclerView frames = show.findViewById(R.id.rvProfilePicCards);
        Screens.waitFor(() -> frames.getChildCount() > 0);
        // Before premium is set, tapping the first frame card opens ProActivity.
        frames.getChildAt(0).performClick();
        assertEquals(ProActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        // The premium flag is read at tap time, so the same card now opens the cards screen.
        AppPreferences.getInstance(show).setPremium();
        frames.getChildAt(0).performClick();
        assertEquals(ProfileBirthdayCardsActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        shadowOf(show).clickMenuItem(R.id.action_delete);
        // Deleting from the menu removes the row and closes the screen.
        assertTrue(show.isFinishing());
        try (Cursor c = rows()) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void editFillsTheFormFromTheEventAndUpdatesItsRow() throws Exception {
        // A yearless birthday with no photo, to check the placeholder path.
        Screens.addBirthday(app, "Fay Wu", "07/04");
        ShowBirthdayActivity show = show(home(), "Fay Wu");
        assertTrue(image(show.getWindow().getDecorView()) instanceof TextDrawable);
        // Without a photo the status bar colour comes from ColorGenerator.DEFAULT for the name, so
        // a given name always gets the same colour.
        assertEquals(ColorUtils.darkenColor(ColorGenerator.DEFAULT.getColor("Fay Wu")), show.getWindow().getStatusBarColor());

        shadowOf(show).clickMenuItem(R.id.action_edit);
        AddEventActivity edit = Robolectric.buildActivity(AddEventActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        assertEquals("Fay Wu", text(edit, R.id.etName));
        // The edit form shows the stored string as is and ticks the yearless box because no year
        // is stored.
        assertEquals("07/04", text(edit, R.id.etEventDate));
        assertTrue(((CheckBox) edit.findViewById(R.id.cbDontKnowYear)).isChecked());
        ((EditText) edit.findViewById(R.id.etName)).setText("Fay Wu-Li");
        edit.findViewById(R.id.acbSave).performClick();
        try (Cursor c = rows()) {
            // Saving an edit updates the existing row instead of inserting a new one, and the
            // unchanged date is kept.
            assertEquals(1, c.getCount());
            assertEquals("Fay Wu-Li", c.getString(c.getColumnIndex("persons_name")));
            assertEquals("07/04", c.getString(c.getColumnIndex("persons_birthday")));
        }
    }

    @Test
    @Config(shadows = PhotoFramesTest.ShadowMedia.class)
    public void aPhotoChangedByAnEditShowsAtOnce() throws Exception {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("Gil Orr");
        ((EditText) add.findViewById(R.id.etEventDate)).setText("5/20/1985");
        cropPhoto(add, Color.BLUE);
        add.findViewById(R.id.acbSave).performClick();
        Home home = home();
        RecyclerView list = home.findViewById(R.id.rvEvents);
        ShowBirthdayActivity show = show(home, "Gil Orr");
        // Both the list row and the show header must load the blue photo before the edit.
        Screens.waitFor(() -> shows(Color.BLUE, row(list, "Gil Orr").itemView));
        Screens.waitFor(() -> shows(Color.BLUE, show.getWindow().getDecorView()));

        shadowOf(show).clickMenuItem(R.id.action_edit);
        AddEventActivity edit = Robolectric.buildActivity(AddEventActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        // The edited photo is saved under the same row-id-based file name, so both screens must
        // show the red picture rather than the blue one stored at that path earlier.
        cropPhoto(edit, Color.RED);
        edit.findViewById(R.id.acbSave).performClick();
        Screens.waitFor(() -> shows(Color.RED, row(list, "Gil Orr").itemView));
        // A fresh show screen opened from the list must load the new picture too.
        View header = show(home, "Gil Orr").getWindow().getDecorView();
        Screens.waitFor(() -> shows(Color.RED, header));
    }

    private static boolean shows(int color, View view) {
        // Returns false while a placeholder is shown, so waitFor keeps polling until Glide sets a
        // bitmap.
        if (!(image(view) instanceof BitmapDrawable)) {
            return false;
        }
        int pixel = ((BitmapDrawable) image(view)).getBitmap().getPixel(4, 4);
        // The crop screen saves a JPEG, which may shift a channel by a step or two.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 16;
    }

    @Test
    public void calendarMarksAndListsTheMonthsBirthdaysAndReloadsOnMonthChange() throws Exception {
        LocalDate today = LocalDate.now();
        // The dated row goes on the 1st of the month, or the 2nd when today is the 1st, so it
        // stays in this month but never falls on today.
        Screens.addBirthday(app, "Hal Ng", monthDay(today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1), "/1980"));
        addWithPhoto("Gus Hill", monthDay(today, ""), Color.GREEN);
        // The row on the 1st of next month appears only after scrolling.
        Screens.addBirthday(app, "Ida Po", monthDay(today.plusMonths(1).withDayOfMonth(1), ""));
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        RecyclerView list = calendar.findViewById(R.id.ercCalenderMonth);
        CompactCalendarView month = calendar.findViewById(R.id.compactcalendar_view);
        Screens.waitFor(() -> Screens.texts(list).contains("Hal Ng"));
        List<String> texts = Screens.texts(list);
        // Today's row comes first, labelled "It's today", even when the other row's day falls
        // earlier in the month.
        assertEquals(Arrays.asList("Gus Hill", "It's today"), texts.subList(0, 2));
        assertEquals(4, texts.size());
        // The calendar marks exactly the two birthdays of this month.
        assertEquals(2, month.getEventsForMonth(month.getFirstDayOfCurrentMonth()).size());
        // The weekday letters are drawn whole, below the calendar's top edge.
        Bitmap drawn = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            // Every pixel of the drawn top row must match the corner pixel, so no weekday letter
            // crosses the top edge.
            assertEquals(drawn.getPixel(0, 0), drawn.getPixel(x, 0));
        }
        assertPhoto(Color.GREEN, image(row(list, "Gus Hill").itemView));
        assertTrue(image(row(list, "Hal Ng").itemView) instanceof TextDrawable);

        // Moving to the next month reloads the list: only that month's single row remains as two
        // texts, with one marked event.
        month.scrollRight();
        Screens.waitFor(() -> Screens.texts(list).contains("Ida Po"));
        assertEquals(2, Screens.texts(list).size());
        assertEquals(1, month.getEventsForMonth(month.getFirstDayOfCurrentMonth()).size());
    }

    /** The contacts provider: one starred contact, id 7, with a phone and an email. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored; only the URI path decides the
            // answer.
            String path = uri.getPath();
            // Paths under /data/ get a single data1 column; any other path gets the contact
            // columns.
            MatrixCursor cursor = new MatrixCursor(path.startsWith("/data/") ? new String[]{"data1"}
                    : new String[]{"_id", "display_name", "photo_uri", "starred", "has_phone_number", "times_used"});
            if (path.startsWith("/data/phones")) {
                // The phone is returned formatted, which is why the form's digits-only result
                // shows stripping.
                cursor.addRow(new Object[]{"(555) 123-4567"});
            } else if (path.startsWith("/data/emails")) {
                cursor.addRow(new Object[]{"cy@example.com"});
            } else {
                // Any other URI returns the one contact with id 7, no photo, starred and with a
                // phone, so every query yields exactly one row.
                cursor.addRow(new Object[]{7, "Cy Dale", null, 1, 1, 3});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded so Robolectric can serve queries from
            // it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns no URI and delete and update report 0 rows, so
            // the stub stays fixed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
