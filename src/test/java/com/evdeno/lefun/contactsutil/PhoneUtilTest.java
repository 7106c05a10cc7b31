/*
 * Seeds a contacts table through TableProvider at the contacts authority, asks PhoneUtil for its
 * list and checks both its content and its order. The test expects one entry per number, even when
 * two numbers share a name, and a row whose display name is null read back with an empty name.
 */
package com.evdeno.lefun.contactsutil;

import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.evdeno.lefun.newVersion.utils.TableProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Reading the phone's contacts for the contacts sync, from a contacts provider of the test's. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

    @Test
    public void listsEveryNumberWithItsNameSortedByName() {
        // Two rows share one name to show that each number gets its own entry; the row with a null
        // name covers the unnamed case.
        TableProvider.at(ContactsContract.AUTHORITY)
                .row(Phone.DISPLAY_NAME, "Zoe", Phone.NUMBER, "+44 20 7946 0000")
                .row(Phone.DISPLAY_NAME, "Adam", Phone.NUMBER, "0151 123")
                .row(Phone.DISPLAY_NAME, "Adam", Phone.NUMBER, "0151 456")
                .row(Phone.DISPLAY_NAME, null, Phone.NUMBER, "112");

        List<PhoneDto> phones = new PhoneUtil(RuntimeEnvironment.getApplication()).getPhonesList();

        assertEquals(4, phones.size());
        // The unnamed row is expected first, so it sorts as the empty string, ahead of every
        // non-empty name.
        assertEquals("", phones.get(0).getName());
        assertEquals("112", phones.get(0).getTelPhone());
        assertEquals("Adam", phones.get(1).getName());
        assertEquals("0151 123", phones.get(1).getTelPhone());
        assertEquals("0151 456", phones.get(2).getTelPhone());
        assertEquals("Zoe", phones.get(3).getName());
        assertEquals("+44 20 7946 0000", phones.get(3).getTelPhone());
    }
}
