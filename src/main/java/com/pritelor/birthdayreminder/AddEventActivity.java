/*
 * Shows the form that creates or edits a single event record in the birthday content provider.
 * onCreate fills the fields from a contact suggestion, an existing event, or a preset event type,
 * and the contact picker can fill them later. The crop screen and contact picker return through
 * onActivityResult and update imageUri and imageChanged. On save, onClick checks the inputs and
 * then either inserts a row or updates the row for eventId. After that, saveEventImage writes the
 * chosen image to a file and stores its path in the same row.
 */
package com.pritelor.birthdayreminder;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.binding.DataBinder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.databinding.EventFormBinding;
import com.pritelor.birthdayreminder.items.ContactSuggestionItem;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.utils.BirthdayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class AddEventActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Generated binding for the form; it is created in onCreate, and every fill and save method
     * reads or writes it.
     */
    EventFormBinding binding;
    /**
     * 0 or 5, matching spinner position 0 or 1; onClick recomputes it from the spinner before
     * saving.
     */
    int eventType = 0;
    Uri imageUri = null;
    Bundle extras;
    /**
     * Stays 100000 unless fillFromEvent copies a stored id in; onClick inserts a new row while it
     * equals 100000 and updates that row otherwise.
     */
    long eventId = 100000;
    /**
     * Set only by a finished crop or a contact photo; an edit saves its image again only when this
     * is true, so reopening an event does not rewrite its unchanged file.
     */
    boolean imageChanged = false;
    /**
     * Full date as month/day/year, kept apart from the shown text so the year checkbox can
     * reshorten it in either direction.
     */
    String eventDate = "";

    /**
     * Decodes imageUri, writes it as PNG at quality 100 to "<eventId>.jpg" in the app's external
     * files directory, then puts that absolute path into persons_image of the matching row; any
     * failure is printed and the row is left unchanged, and the stream is closed in every case.
     */
    private void saveEventImage(long eventId) {
        File imagePath = new File(getExternalFilesDir(null), eventId + ".jpg");
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            ContentValues cv = new ContentValues();
            cv.put("persons_image", getExternalFilesDir(null).getAbsolutePath() + "/" + eventId + ".jpg");
            getContentResolver().update(DataUris.BirthdayUris.BIRTHDAY_URI, cv, "_id =? ", new String[]{"" + eventId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddEventActivity.class));
    }

    public static void startFromSuggestion(Context context, ContactSuggestionItem suggestionItem) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra("int_ext_contact_suggestion_helper", suggestionItem);
        context.startActivity(intent);
    }

    public static void startFromEvent(Context context, EventItem eventItem) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra("int_ext_event_helper", eventItem);
        context.startActivity(intent);
    }

    /**
     * Reads the first row of the picked contact and looks up its phone and email by contact id
     * with getPhone and getEmail; a contact photo also becomes the event image and marks it as
     * changed.
     */
    private void fillFromContact(Uri contactUri) {
        String name = null;
        String email;
        String phone;
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
        int idColumn = cursor.getColumnIndex("_id");
        int nameColumn = cursor.getColumnIndex("display_name");
        int photoUriColumn = cursor.getColumnIndex("photo_uri");
        cursor.moveToNext();
        String contactId = cursor.getString(idColumn);
        name = cursor.getString(nameColumn);
        phone = getPhone(contactId);
        // Removes whitespace, hyphens and parentheses, so "(555) 123-4567" becomes "5551234567".
        phone = phone.replaceAll("[\\s\\-()]", "");
        phone = phone.replace(" ", "");
        String photo = cursor.getString(photoUriColumn);
        email = getEmail(contactId);
        binding.nameEditText.setText(name == null ? "" : name);
        binding.phoneEditText.setText(phone != null ? phone : "");
        binding.emailEditText.setText(email != null ? email : "");
        if (photo != null) {
            imageUri = Uri.parse(photo);
            binding.profileImage.setImageURI(imageUri);
            imageChanged = true;
        }
        cursor.close();
    }

    private void fillFromSuggestion(ContactSuggestionItem suggestionItem) {
        binding.nameEditText.setText(suggestionItem.contactName);
        binding.emailEditText.setText(suggestionItem.emailAddress);
        binding.phoneEditText.setText(suggestionItem.phoneNumber);
        binding.nameLayout.setError("");
        if (suggestionItem.organization != null) {
            // The suggestion's organization field carries the contact photo uri.
            imageUri = Uri.parse(suggestionItem.organization);
            binding.profileImage.setImageURI(imageUri);
        }
    }

    /**
     * The stored text "Not available" for email or phone is shown as an empty field, so saving
     * does not write it back.
     */
    private void fillFromEvent(EventItem eventItem) {
        binding.nameEditText.setText(eventItem.name);
        binding.emailEditText.setText(eventItem.email.equals("Not available") ? "" : eventItem.email);
        binding.phoneEditText.setText(eventItem.phone.equals("Not available") ? "" : eventItem.phone);
        binding.nameLayout.setError("");
        // iconIndex 5 maps to spinner position 1 and every other value maps to 0, the reverse of
        // the mapping in onClick.
        binding.eventTypeSpinner.setSelection(eventItem.iconIndex == 5 ? 1 : 0);
        eventType = eventItem.iconIndex;
        // eventDate is assigned before the checkbox changes because the checkbox listener shortens
        // eventDate; the line after the checkbox then puts the stored text back.
        eventDate = eventItem.birthday;
        // A date with two slash parts, such as "3/14", has no year, so the box is checked;
        // "3/14/1990" splits into three parts and leaves it unchecked.
        binding.dontKnowYearCheckBox.setChecked(eventItem.birthday.split("/").length == 2);
        binding.eventDateEditText.setText(eventItem.birthday);
        eventId = eventItem.eventId;
        if (eventItem.imageUri != null) {
            imageUri = Uri.parse(eventItem.imageUri);
            binding.profileImage.setImageURI(imageUri);
        }
    }


    /**
     * Returns the first email row for the contact id, or "" when there is none or the query
     * returns null.
     */
    public String getEmail(String contactID) {

        String email = "";
        Cursor emailCursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{contactID},
                null);
        if (emailCursor != null && emailCursor.moveToFirst()) {
            email = emailCursor.getString(emailCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA1));
        }

        if (emailCursor != null) {
            emailCursor.close();
        }

        return email;
    }

    /**
     * Same lookup as getEmail, but over phone rows; returns "" when there is no match.
     */
    public String getPhone(String contactID) {

        String phoneNumber = "";
        Cursor phoneCursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactID},
                null);
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
        }

        if (phoneCursor != null) {
            phoneCursor.close();
        }

        return phoneNumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE arrives from the crop screen started in onClick; 102 is
        // the request code of the contact picker started in onOptionsItemSelected.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                imageUri = result.getUri();
                binding.profileImage.setImageURI(imageUri);
                imageChanged = true;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {

            Uri contactData = data.getData();
            fillFromContact(contactData);

        }
    }

    @Override
    public void onClick(View v) {
        // The profile image opens a square 600x600 crop screen, the save button stores the form,
        // and the date field opens a picker.
        switch (v.getId()) {
            case R.id.sivProfilePic:
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .setActivityTitle("Profile Pic")
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setFixAspectRatio(true)
                        .setRequestedSize(600, 600)
                        .setAspectRatio(1, 1)
                        .start(this);
                break;
            case R.id.acbSave:

                // The analytics event is logged only when the activity was opened without extras,
                // that is, from start().
                if (extras == null) {
                    Answers.getInstance().logCustom(new CustomEvent("Add Birthday").putCustomAttribute("Favorite", "0"));
                }
                String nameString = binding.nameLayout.getEditText().getText().toString();

                // A missing name or date stops the save with a toast and keeps the screen open;
                // email and phone may be empty.
                if (nameString.isEmpty()) {
                    Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
                    return;
                }

                String dateString = binding.eventDateLayout.getEditText().getText().toString();

                if (dateString.isEmpty()) {
                    Toast.makeText(this, "Set event date", Toast.LENGTH_SHORT).show();
                    return;
                }

                String emailString = binding.emailLayout.getEditText().getText().toString();

                String phoneString = binding.phoneLayout.getEditText().getText().toString();

                ContentValues values = new ContentValues();
                values.put("persons_name", nameString);
                values.put("persons_phonnumber", phoneString);
                values.put("persons_email", emailString);
                eventType = binding.eventTypeSpinner.getSelectedItemPosition() == 0 ? 0 : 5;
                values.put("persons_icon", eventType);
                // The date is saved after BirthdayUtils.padDay has rewritten the shown text, which
                // is either the full or the shortened form.
                values.put("persons_birthday", BirthdayUtils.padDay(dateString));

                if (eventId == 100000) {
                    Uri insertedUri = getContentResolver().insert(
                            DataUris.BirthdayUris.BIRTHDAY_URI,
                            values);
                    // A new row's image is saved under the id parsed from the returned uri,
                    // because eventId still holds 100000 here.
                    if (imageUri != null)
                        saveEventImage(ContentUris.parseId(insertedUri));
                } else {
                    getContentResolver().update(
                            DataUris.BirthdayUris.BIRTHDAY_URI,
                            values,
                            "_id =? ",
                            new String[]{eventId + ""});


                    if (imageUri != null && imageChanged)
                        saveEventImage(eventId);
                }

                finish();
                break;

            case R.id.etEventDate:
                Calendar now = Calendar.getInstance();
                // The picker always opens on today's date, not on the date already entered.
                DatePickerDialog dpd = new DatePickerDialog(
                        this,
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dpd.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and then binds it; every later view access goes through the binding.
        setContentView(R.layout.activity_add_event);
        binding = DataBinder.bindActivity(this, R.layout.activity_add_event);
        extras = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.profileImage.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.eventDateEditText.setOnClickListener(this);
        // Toggling the box shows eventDate again, with or without the year according to the new
        // state.
        binding.dontKnowYearCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.eventDateEditText.setText(BirthdayUtils.shortenDate(eventDate, isChecked));
            }
        });

        // The extras are checked in order: a contact suggestion first, then an existing event,
        // then only a preset event type, where 5 selects spinner position 1.
        if (extras != null) {
            if (extras.containsKey("int_ext_contact_suggestion_helper")) {
                ContactSuggestionItem suggestionItem = extras.getParcelable("int_ext_contact_suggestion_helper");
                fillFromSuggestion(suggestionItem);
            } else if (extras.containsKey("int_ext_event_helper")) {
                EventItem eventItem = extras.getParcelable("int_ext_event_helper");
                fillFromEvent(eventItem);

            } else if (extras.containsKey("int_Ext_event_Type")) {
                eventType = extras.getInt("int_Ext_event_Type", 0);
                binding.eventTypeSpinner.setSelection(eventType == 5 ? 1 : 0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear starts at 0, so year 1990, month 2, day 14 gives "3/14/1990" before it is
        // shortened for display.
        eventDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
        binding.eventDateEditText.setText(BirthdayUtils.shortenDate(eventDate, binding.dontKnowYearCheckBox.isChecked()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_pick_contact) {
            // The composite listener runs the inner listener together with a snackbar that offers
            // a Settings button on denial; only a grant opens the contact picker with request code
            // 102.
            Dexter.withActivity(this).withPermission(Manifest.permission.READ_CONTACTS).withListener(new CompositePermissionListener(new PermissionListener() {
                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {

                }

                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    Intent picker = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(Intent.createChooser(picker, "Select Contact"), 102);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                }
            }, SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) binding.getRoot(), "Contacts access is needed to auto fill fields").withOpenSettingsButton("Settings").build())).check();

        }

        // The pick-contact branch also falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
