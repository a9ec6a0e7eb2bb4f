/*
 * Imports birthdays from the device contacts into the app's birthday table. queryContacts selects
 * the birthday event rows, and loadContactBirthdays turns each into an EventItem with a phone
 * number and a normalized date. onHandleIntent then inserts or updates one table row per contact
 * id and copies the contact photo into the app's external files directory. When done, it
 * broadcasts the action Contacts Saved with the number of parsed contacts and marks the contacts
 * as read in AppPreferences.
 */
package com.pritelor.birthdayreminder.services;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveContactsBirthdaysService extends IntentService {

    public SaveContactsBirthdaysService() {
        super("SaveContactsBirthdaysService");
    }

    /**
     * Formats with a four-digit year, tried in order under strict parsing. The first one that
     * parses wins, and the date is stored as MM/dd/yyyy. For example, 1990-05-17 matches
     * yyyy-MM-dd and becomes 05/17/1990.
     */
    final public static SimpleDateFormat[] DATE_FORMATS = {
            new SimpleDateFormat("yyyy-MM-dd"),
            new SimpleDateFormat("yyyy.MM.dd"),
            new SimpleDateFormat("yyyy/MM/dd"),
            new SimpleDateFormat("yyyyMMdd"),
            new SimpleDateFormat("MM/yyyy/dd"),
            new SimpleDateFormat("MM-yyyy-dd"),
            new SimpleDateFormat("MM.yyyy.dd"),
            new SimpleDateFormat("MMyyyydd"),
            new SimpleDateFormat("MM/dd/yyyy"),
            new SimpleDateFormat("MM-dd-yyyy"),
            new SimpleDateFormat("MM.dd.yyyy"),
            new SimpleDateFormat("MMddyyyy"),
            new SimpleDateFormat("MMM/yyyy/dd"),
            new SimpleDateFormat("MMM dd, yyyy"),
            new SimpleDateFormat("dd-MMM-yyyy"),
    };

    /**
     * Fallback formats, tried only when no full-year format parses. A match is stored as MM/dd
     * without a year, so any year read by a yy pattern is dropped.
     */
    final public static SimpleDateFormat[] DATE_FORMATS_NO_YEAR = {
            new SimpleDateFormat("yy-MM-dd"),
            new SimpleDateFormat("yy.MM.dd"),
            new SimpleDateFormat("yy/MM/dd"),
            new SimpleDateFormat("yyMMdd"),
            new SimpleDateFormat("MM/yy/dd"),
            new SimpleDateFormat("MM-yy-dd"),
            new SimpleDateFormat("MM.yy.dd"),
            new SimpleDateFormat("MMyydd"),
            new SimpleDateFormat("MM/dd/yy"),
            new SimpleDateFormat("MM-dd-yy"),
            new SimpleDateFormat("MM.dd.yy"),
            new SimpleDateFormat("MMddyy"),
            new SimpleDateFormat("MMM/yy/dd"),
            new SimpleDateFormat("MM-dd"),
            new SimpleDateFormat("MMdd"),
            new SimpleDateFormat("MM/dd"),
            new SimpleDateFormat("MM.dd"),
            new SimpleDateFormat("--MM-dd"),
            new SimpleDateFormat("-MMdd"),
            new SimpleDateFormat("-/MM/dd"),
            new SimpleDateFormat("-.MM.dd"),
    };

    /**
     * Looks up the phone numbers of the contact in the current row and returns the first one with
     * spaces, hyphens and parentheses removed, so (555) 123-4567 becomes 5551234567. Returns the
     * string 0 when the contact has no number.
     */
    private String getPhoneNumber(Cursor cursor) {
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
        Cursor phoneCursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                null,
                null);
        Log.v("phooonnnneeC", "" + phoneCursor.getCount());
        String phone = "0";
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phone = phone.replaceAll("[\\s\\-()]", "");

            Log.v("phooonnnnee", "" + phone);
        }
        if (phoneCursor != null) {
            phoneCursor.close();
        }
        return phone;
    }

    /**
     * Walks the birthday rows and keeps only those whose START_DATE one of the two format lists
     * can parse. Rows with no parsable date are left out. A contact with several birthday rows
     * yields several items with the same contact id.
     */
    private List<EventItem> loadContactBirthdays() {
        List<EventItem> contacts = new ArrayList<>();
        Cursor cursor = queryContacts();
        int startDateIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
        int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        int photoUriIndex = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
        while (cursor.moveToNext()) {
            EventItem contact = new EventItem(cursor.getString(nameIndex), getPhoneNumber(cursor), cursor.getString(photoUriIndex), cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)));
            String birthday = cursor.getString(startDateIndex);
            Date date = null;
            boolean hasDate = false;

            for (SimpleDateFormat df : DATE_FORMATS) {
                try {
                    // Strict, or the first format would accept any date and misread it.
                    df.setLenient(false);
                    date = df.parse(birthday);
                    hasDate = true;
                    break;
                } catch (ParseException e) {
                    // Pass through
                }
            }
            if (hasDate) {
                SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
                contact.setBirthday(outputFormat.format(date));
                contacts.add(contact);
            } else {
                for (SimpleDateFormat df : DATE_FORMATS_NO_YEAR) {
                    try {
                        df.setLenient(false);
                        date = df.parse(birthday);
                        hasDate = true;
                        break;
                    } catch (ParseException e) {
                        // Pass through
                    }
                }
                if (hasDate) {
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd");
                    contact.setBirthday(outputFormat.format(date));
                    contacts.add(contact);
                }
            }
        }
        cursor.close();
        return contacts;
    }

    /**
     * Copies the contact photo into the external files directory as id.jpg, written with PNG
     * compression, then points persons_image of that row at the absolute path. With a null
     * imageUri nothing happens. Any failure is logged and leaves persons_image as onHandleIntent
     * set it.
     */
    private void saveContactPhoto(long id, String imageUri){
        if (imageUri != null){
            Bitmap photo = null;
            try {
                InputStream in = this.getContentResolver().openInputStream(Uri.parse(imageUri));
                photo = BitmapFactory.decodeStream(in);
                in.close();
                File photoFile = new File(this.getExternalFilesDir(null), id +".jpg");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(photoFile);
                    photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    ContentValues cv = new ContentValues();
                    cv.put("persons_image",this.getExternalFilesDir(null).getAbsolutePath()+"/"+id+".jpg");
                    this.getContentResolver().update(DataUris.BirthdayUris.BIRTHDAY_URI,cv, "_id =? ", new String[]{""+id});
                    Log.v("","");
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.v("SaveContacts",e.getMessage());
                }finally{
                    try{
                        if (fos != null) {
                            fos.close();
                        }
                    }
                    catch(IOException e){
                        Log.v("SaveContacts Finn",e.getMessage());
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Selects rows of the Data table whose MIME type is the event item type and whose event type
     * is birthday. Each row carries the name, contact id, start date, phone flag and photo URI.
     */
    private Cursor queryContacts() {
        final Uri uri = ContactsContract.Data.CONTENT_URI;
        String projection[] = {
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Event.START_DATE,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_URI
        };
        String selection = ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
        String selectionArgs[] = {ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};

        return getContentResolver().query(uri, projection, selection, selectionArgs, null);
    }

    /**
     * The broadcast count is the number of parsed birthday items, not the number of rows inserted.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        List<EventItem> contacts = loadContactBirthdays();
        for(int i = 0; i < contacts.size(); i++) {
            EventItem contact = contacts.get(i);
            // Writes persons_icon 0 and the raw photo URI here. saveContactPhoto later replaces
            // persons_image with the copied file path when the copy succeeds.
            ContentValues cv = new ContentValues();
            cv.put("persons_name",contact.name);
            cv.put("persons_birthday", contact.birthday);
            cv.put("persons_phonnumber", contact.phone);
            cv.put("persons_icon", 0);
            cv.put("persons_specialid", contact.specialId);
            cv.put("persons_image",contact.imageUri);
            // The contact id is stored as persons_specialid and used to find a row imported
            // earlier. Sorting by _id makes moveToFirst pick the lowest id when there are several.
            Cursor existingCursor= getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, "persons_specialid =? ", new String[]{""+contact.getSpecialId()}, "_id");

            if (contact.birthday != null){
                long rowId;
                // Existing rows are updated in place, which keeps their favorite, email and about
                // values; only new rows get the 0 defaults for those. If the same contact had two
                // birthday rows, the second pass finds the row the first inserted and overwrites
                // its date.
                if (existingCursor != null && existingCursor.getCount() > 0) {
                    existingCursor.moveToFirst();

                    getContentResolver().update(DataUris.BirthdayUris.BIRTHDAY_URI, cv, "persons_specialid =? ", new String[]{""+contact.getSpecialId()});
                    rowId = existingCursor.getLong(existingCursor.getColumnIndex("_id"));
                } else {
                    cv.put("persons_favorite", "0");
                    cv.put("persons_email", "0");
                    cv.put("persons_about", "0");
                    // parseId reads the new row id from the end of the URI the provider returns,
                    // and that id names the photo file.
                    rowId = ContentUris.parseId(getContentResolver().insert(DataUris.BirthdayUris.BIRTHDAY_URI, cv));
                }
                existingCursor.close();
                saveContactPhoto(rowId,contact.getImageUri());
            }
        }
        Intent resultIntent = new Intent();
        resultIntent.setAction("Contacts Saved");
        resultIntent.putExtra("message",""+contacts.size());
        sendBroadcast(resultIntent);
        // markContactsRead runs after the broadcast, however many contacts were imported.
        AppPreferences.getInstance(this).markContactsRead();
    }
}
