package com.evdeno.lefun.contactsutil;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Reading the phone's contacts for the contacts sync, from a contacts provider registered with
 * Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

    /** The phone rows of a contacts provider, answering the columns asked in the order asked. */
    public static class Contacts extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String[]> sorted = new ArrayList<>(rows);
            if (sortOrder != null && sortOrder.startsWith(Phone.DISPLAY_NAME)) {
                sorted.sort(Comparator.comparing((String[] row) -> row[0], Comparator.nullsFirst(String::compareTo)));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].equals(Phone.DISPLAY_NAME) ? row[0] : projection[i].equals(Phone.NUMBER) ? row[1] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void listsEveryNumberWithItsNameSortedByName() {
        Contacts.rows.clear();
        Contacts.rows.addAll(Arrays.asList(
                new String[]{"Zoe", "+44 20 7946 0000"},
                new String[]{"Adam", "0151 123"},
                new String[]{"Adam", "0151 456"},
                new String[]{null, "112"}));
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        List<PhoneDto> phones = new PhoneUtil(RuntimeEnvironment.getApplication()).getPhonesList();

        assertEquals(4, phones.size());
        assertEquals("", phones.get(0).getName());
        assertEquals("112", phones.get(0).getTelPhone());
        assertEquals("Adam", phones.get(1).getName());
        assertEquals("0151 123", phones.get(1).getTelPhone());
        assertEquals("0151 456", phones.get(2).getTelPhone());
        assertEquals("Zoe", phones.get(3).getName());
        assertEquals("+44 20 7946 0000", phones.get(3).getTelPhone());
    }
}
