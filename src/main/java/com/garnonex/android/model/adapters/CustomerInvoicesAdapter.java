/*
 * Feeds a list of customer invoices to a ListView, drawing each as a HistoryRowView that is reused
 * when the list hands one back.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonex.android.model.classes.users.CustomerInvoice;
import com.garnonex.android.ui.views.adapters.HistoryRowView;

import java.util.List;

/**
 * Invoice rows, drawn with the history row.
 */
public class CustomerInvoicesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so edits to the caller's list show after
     * notifyDataSetChanged; a null list makes getCount throw NullPointerException.
     */
    private List<CustomerInvoice> items;

    public CustomerInvoicesAdapter(Context context, List<CustomerInvoice> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CustomerInvoice getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the invoice itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView or one of another class gets a new row; configure runs on every call
        // so a reused row drops its previous invoice.
        HistoryRowView row = convertView instanceof HistoryRowView ? (HistoryRowView) convertView : new HistoryRowView(context);
        row.configure(getItem(position));
        return row;
    }
}
