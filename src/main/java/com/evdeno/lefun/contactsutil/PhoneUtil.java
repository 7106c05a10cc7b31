package com.evdeno.lefun.contactsutil;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts from the contacts provider.
 */
public class PhoneUtil {
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * Every phone number with its contact's name, sorted by name; a contact with two numbers gives
     * two entries. Empty when the provider can't be read (e.g. without the contacts permission).
     */
    public List<PhoneDto> getPhonesList() {
        List<PhoneDto> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                list.add(new PhoneDto(name == null ? "" : name, number == null ? "" : number));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }
}
