/*
 * Drives the emergency-contact form in ContactActivity. Empty fields are refused one at a time
 * with an error on the field, and a complete entry clears the form and is listed. A second
 * activity built afterwards lists the contact exactly once, so the contact outlives the screen
 * that added it.
 */
package com.dalterio.earlyshuttle.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void addedContactIsListedAndKept() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.etContactName);
        EditText mobile = (EditText) activity.findViewById(R.id.etContactMobile);
        // The name is checked first: its error is asserted before any mobile number is entered,
        // and the mobile error only after the name is filled.
        activity.findViewById(R.id.btnAddContact).performClick();
        assertEquals("Contact Name", name.getError().toString());
        name.setText("Meera Nair");
        activity.findViewById(R.id.btnAddContact).performClick();
        assertEquals("Contact Mobile", mobile.getError().toString());
        mobile.setText("9845000001");
        activity.findViewById(R.id.btnAddContact).performClick();
        // The cleared name field shows that the third click accepted the contact.
        assertEquals("", name.getText().toString());
        assertEquals("Meera Nair", Rows.text((RecyclerView) activity.findViewById(R.id.reVwContact), 0, R.id.txtVw_eme_contact_name));

        ContactActivity again = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = (RecyclerView) again.findViewById(R.id.reVwContact);
        assertEquals("9845000001", Rows.text(list, 0, R.id.txtVw_eme_contact_mobile));
        // A count of exactly one shows the contact was stored once and not duplicated when the
        // second screen loaded its list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
