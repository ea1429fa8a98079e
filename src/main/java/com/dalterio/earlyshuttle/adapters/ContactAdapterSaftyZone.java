/*
 * Shows emergency contacts, one row per contact with a name and a number. Callers can append
 * contacts and read the list back. add changes the list and then refreshes every row. getList
 * returns the same list object the adapter draws from, so edits made through it change what is
 * shown after the next notify.
 */
package com.dalterio.earlyshuttle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.model.ContactModelSafey;

import java.util.ArrayList;

public class ContactAdapterSaftyZone extends RecyclerView.Adapter<ContactViewHolderSafty> {

    private ArrayList<ContactModelSafey> listContact;

    /**
     * The context argument is not stored. Only the list is kept, by reference.
     */
    public ContactAdapterSaftyZone(Context context, ArrayList<ContactModelSafey> listContact) {

        this.listContact = listContact;
    }

    public void add(ContactModelSafey contact) {
        listContact.add(contact);
        // notifyDataSetChanged rebinds all rows, not just the new one. Without a notify call, the
        // RecyclerView would not show the added contact.
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolderSafty onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sos_conatct, parent, false);
        ContactViewHolderSafty vh = new ContactViewHolderSafty(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ContactViewHolderSafty holder, int position) {
        holder.mEdTxtName.setText(listContact.get(position).getName());
        holder.mEdTxtMobile.setText(listContact.get(position).getContact());
    }

    @Override
    public int getItemCount() {
        return listContact.size();
    }

    public ArrayList<ContactModelSafey> getList() {
        return listContact;
    }

}
