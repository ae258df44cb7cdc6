/*
 * Fetches the customer's invoices once on creation and shows them in a list, or shows an
 * empty-state text when there are none. The network callback stores the body in items, then
 * configureHistorialList hides the progress bar and picks either the list or the empty text.
 * Tapping an invoice opens it in DocumentViewerActivity as a PDF.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.garnonex.android.R;
import com.garnonex.android.model.adapters.CustomerInvoicesAdapter;
import com.garnonex.android.model.classes.users.CustomerInvoice;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.ui.views.fontables.FontableTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Class CustomerInvoicesActivity
 * Obtains the customer invoices
 * Activity launches DocumentViewerActivity when an invoice item is selected
 */
public class CustomerInvoicesActivity extends CustomActionBarActivity {

    @InjectView(R.id.list_view_history)
    ListView list_view_history;
    @InjectView(R.id.smooth_progress_bar)
    SmoothProgressBar progress_bar;
    @InjectView(R.id.tvEmpty) FontableTextView tvEmpty;
    /**
     * Stays null when the request fails or returns a non-success status, and the empty-state
     * branch treats that like an empty list.
     */
    private List<CustomerInvoice> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_invoices);
        ButterKnife.inject(this);
        getCustomerInvoicesList();
    }

    private void getCustomerInvoicesList() {
        ParkingKong.getService().getCustomerInvoices().enqueue(new Callback<List<CustomerInvoice>>() {
            @Override
            public void onResponse(Response<List<CustomerInvoice>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    items = response.body();
                }
                // Runs for both success and error responses, so the progress bar is hidden either
                // way.
                configureHistorialList();
            }

            @Override
            public void onFailure(Throwable t) {
                configureHistorialList();
            }
        });
    }

    private void configureHistorialList() {
        progress_bar.setVisibility(View.GONE);
        if (items == null || items.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            // The list is made visible only here, when there is at least one invoice.
            list_view_history.setVisibility(View.VISIBLE);
            list_view_history.setAdapter(new CustomerInvoicesAdapter(this, items));
        }
    }

    private void openFileInWebView(CustomerInvoice item) {
        // The invoice link serves as both the display URL and the download link, the invoice
        // number becomes the title, and the PDF flag selects the embedded viewer path.
        startActivity(DocumentViewerActivity.buildIntent(this, item.getLink(), item.getLink(), item.getInvoiceNumber(), true));
    }

    @Override
    public String getScreenName() {
        return "INVOICES";
    }

    @OnItemClick(R.id.list_view_history)
    public void onListItemClick(AdapterView<?> parent, final View view, int position, long id) {
        CustomerInvoice item = (CustomerInvoice)parent.getItemAtPosition(position);
        openFileInWebView(item);
    }
}
