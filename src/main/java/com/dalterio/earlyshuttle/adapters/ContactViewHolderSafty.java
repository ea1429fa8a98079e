/*
 * Holds the views of one emergency-contact row: the name and number text and the add and cancel
 * icons. The cancel icon is forced visible whatever the layout declares.
 */
package com.dalterio.earlyshuttle.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;

public class ContactViewHolderSafty extends RecyclerView.ViewHolder {

    final TextView mEdTxtName, mEdTxtMobile;
    final ImageView mImgVwContact, mImgVwCancel;

    public ContactViewHolderSafty(View v) {
        super(v);
        mImgVwContact=v.findViewById(R.id.imgVw_sos_add_contact);
        mImgVwCancel=v.findViewById(R.id.imgVw_sos_cancel);
        mEdTxtName = v.findViewById(R.id.txtVw_eme_contact_name);
        mEdTxtMobile = v.findViewById(R.id.txtVw_eme_contact_mobile);
        // Runs once per inflated row, so every contact row shows its cancel icon from the moment
        // the holder is built.
        mImgVwCancel.setVisibility(View.VISIBLE);
    }
}
