/*
 * Manages the emergency contact list. The adapter is filled from LocalDataBase at start;
 * addContact checks the two fields, adds the contact to the adapter and then saves the adapter's
 * whole list back, so the list shown on screen is the one that gets stored.
 */
package com.dalterio.earlyshuttle.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.ContactAdapterSaftyZone;
import com.dalterio.earlyshuttle.common.LocalDataBase;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.model.ContactModelSafey;

/**
 * The emergency contacts kept on the phone: lists them and adds one from the name and mobile
 * fields, saving the whole list each time.
 */
public class ContactActivity extends AppCompatActivity {

    private EditText etName, etMobile;
    private ContactAdapterSaftyZone contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        etName = findViewById(R.id.etContactName);
        etMobile = findViewById(R.id.etContactMobile);
        Button btnAdd = findViewById(R.id.btnAddContact);
        RecyclerView reVwContact = findViewById(R.id.reVwContact);
        ImageButton ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter starts with the stored list, and each later save writes adapter.getList(),
        // so the screen's copy is what gets persisted.
        contactAdapter = new ContactAdapterSaftyZone(this, LocalDataBase.getInstance().getContactList());
        reVwContact.setLayoutManager(new LinearLayoutManager(this));
        reVwContact.setAdapter(contactAdapter);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
    }

    private void addContact() {
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        // The name is checked first, so each press shows at most one error; trimming makes
        // whitespace-only input count as empty.
        if (TextUtils.isEmpty(name)) {
            etName.setError("Contact Name");
        } else if (TextUtils.isEmpty(mobile)) {
            etMobile.setError("Contact Mobile");
        } else {
            // There is no duplicate check: adding the same name and mobile twice stores two
            // entries.
            contactAdapter.add(new ContactModelSafey(name, mobile));
            // Each add rewrites the whole list, not just the new entry.
            LocalDataBase.getInstance().saveContactData(contactAdapter.getList());
            // The fields are cleared only after a successful add, so a failed check keeps what was
            // typed.
            etName.setText("");
            etMobile.setText("");
            UtilityMethods.getInsatance().showToast(this, "Contact added.");
        }
    }
}
