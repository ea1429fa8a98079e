/*
 * Robolectric test that the app's local store keeps the logged-on flag and the saved safety
 * contacts across a fresh instance, and that clearLocalData empties both. A fresh store starts
 * logged off with no contacts; after saving, a second Backend.start must read back the same
 * values.
 */
package com.dalterio.earlyshuttle.common;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.model.ContactModelSafey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataBaseTest {

    @Test
    public void loggedOnFlagAndContactsAreKeptUntilCleared() {
        Backend.start();
        assertFalse(LocalDataBase.getInstance().isUserLoggedOn());
        assertTrue(LocalDataBase.getInstance().getContactList().isEmpty());
        LocalDataBase.getInstance().setUserLoggedOn(true);
        // Contacts are stored in the given order, so index 1 reads back as Ravi with his number.
        LocalDataBase.getInstance().saveContactData(new ArrayList<>(Arrays.asList(
                new ContactModelSafey("Amma", "9845000001"), new ContactModelSafey("Ravi", "9845000002"))));

        Backend.start(); // a new instance reads what the phone kept
        assertTrue(LocalDataBase.getInstance().isUserLoggedOn());
        ArrayList<ContactModelSafey> contacts = LocalDataBase.getInstance().getContactList();
        assertEquals(2, contacts.size());
        assertEquals("Ravi", contacts.get(1).getName());
        assertEquals("9845000002", contacts.get(1).getContact());

        // Clearing resets both values: the flag reads false and the contact list comes back empty
        // rather than null.
        LocalDataBase.getInstance().clearLocalData();
        assertFalse(LocalDataBase.getInstance().isUserLoggedOn());
        assertTrue(LocalDataBase.getInstance().getContactList().isEmpty());
    }
}
