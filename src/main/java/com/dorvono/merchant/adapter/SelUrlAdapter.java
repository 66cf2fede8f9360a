package com.dorvono.merchant.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The server addresses LoginActivity's picker offers, one a row.
 */
public class SelUrlAdapter extends ArrayAdapter<String> {

    public SelUrlAdapter(Context context, String[] urls) {
        super(context, android.R.layout.simple_list_item_1, urls);
    }
}
