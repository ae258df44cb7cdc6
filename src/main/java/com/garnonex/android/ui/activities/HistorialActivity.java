/*
 * Lists the user's past reservations and opens a ticket document for a tapped one. onCreate binds
 * the views and starts a Retrofit request. Every outcome of that request (success, server error or
 * network failure) ends in configureHistorialList, which hides the progress bar and shows the
 * tabs. It then shows either the empty text or the list, sorted newest first. The two tabs re-sort
 * the shared items list in place and notify the adapter. A tap by a non-corporate user on a
 * reservation whose car is in opens that ticket in DocumentViewerActivity.
 */
package com.garnonex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.adapters.HistoryAdapter;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.ApiConstants;
import com.garnonex.android.ui.views.MyTabs;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HistorialActivity extends CustomActionBarActivity {

    @InjectView(R.id.list_view_history)
    ListView list_view_history;
    @InjectView(R.id.smooth_progress_bar)
    SmoothProgressBar progress_bar;
    @InjectView(R.id.l_historial_comprobante_fecha)
    MyTabs myTabs;
    @InjectView(R.id.tvEmpty)
    FontableTextView tvEmpty;

    private AppPreferences preferences;
    private HistoryAdapter historyAdapter;
    /**
     * Stays null until a successful response. Both sort methods reorder this list in place.
     */
    private List<Reservation> items;


    //---------------------------------------------------------------
    //---------------------------------------------------------------
    /* Activity life cycle */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);

        //Create view
        ButterKnife.inject(this);

        //Vars
        initVars();

        //Request history list
        getHistorialList();
    }

    private void initVars() {
        preferences = new AppPreferences(this);
    }

    /**
     * Must run before any sort, since both sort methods call notifyDataSetChanged on
     * historyAdapter.
     */
    private void configureViews(){
        historyAdapter = new HistoryAdapter(this, items);
        list_view_history.setAdapter(historyAdapter);
    }

    /**
     * The first tab orders rows by type and the second by date. They are wired only when there are
     * items to sort.
     */
    private void setListenersToViews() {
        myTabs.configureFirstTab(R.string.historial_comprobante, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortItemsByType();
            }
        });

        myTabs.configureSecondTab(R.string.historial_fecha, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortItemsByDate();
            }
        });
    }

    @Override
    public String getScreenName() {
        return "TICKETS";
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    /* Services */
    private void getHistorialList() {
        ParkingKong.getService().getAllRotationReservations().enqueue(new Callback<List<Reservation>>() {
            @Override
            public void onResponse(Response<List<Reservation>> response, Retrofit retrofit) {

                // On an unsuccessful response, items keeps its earlier value, null on the first
                // load. The screen then shows the empty text as well as the error dialog.
                if (response.isSuccess()) {
                    items = response.body();
                    configureHistorialList();
                } else {
                    configureHistorialList();
                    Utils.showAlertDialog(HistorialActivity.this, R.string.default_error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                configureHistorialList();
                Utils.showAlertDialog(HistorialActivity.this, R.string.default_error);
            }
        });
    }

    /**
     * Order matters in the non-empty branch. configureViews creates the adapter that
     * sortItemsByDate notifies, so swapping them would dereference a null adapter.
     */
    private void configureHistorialList(){

        progress_bar.setVisibility(View.GONE);
        myTabs.setVisibility(View.VISIBLE);

        if(items == null || items.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }else{
            list_view_history.setVisibility(View.VISIBLE);
            configureViews();
            setListenersToViews();
            sortItemsByDate();
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    /* Sort items */
    private void sortItemsByDate(){
        // Descending by start date: the reservation starting later comes first, because h2 is
        // compared against h1.
        Collections.sort(items, new Comparator<Reservation>() {
            @Override
            public int compare(Reservation h1, Reservation h2) {
                return h2.getIniDate().compareTo(h1.getIniDate());
            }
        });

        historyAdapter.notifyDataSetChanged();
    }

    private void sortItemsByType(){
        Collections.sort(items, new Comparator<Reservation>() {
            @Override
            public int compare(Reservation h1, Reservation h2) {
                // Ascending by row type number. For example, types numbered 2, 0, 1 come out as 0,
                // 1, 2.
                return Integer.valueOf(h1.historyRowType().getNumber())
                        .compareTo(Integer.valueOf(h2.historyRowType().getNumber()));
            }
        });

        historyAdapter.notifyDataSetChanged();
    }

    //---------------------------------------------------------------
    //---------------------------------------------------------------
    //Open file in web view
    private void openFileInWebView(String reservation_id) {

        // For id "42" this gives API_URL plus "ticket/42", and the HTML variant appends
        // "?format=html". Both are handed to the viewer together with the id.
        String urlFile = ApiConstants.API_URL + "ticket/" + reservation_id;
        String urlHtml = urlFile + "?format=html";

        Intent intent = DocumentViewerActivity.buildIntent(this,
                urlHtml,
                urlFile,
                reservation_id,
                false);

        startActivity(intent);
    }

    //---------------------------------------------------------------
    //---------------------------------------------------------------
    /* Resume / pause */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    //Open reservation ticket
    @OnItemClick(R.id.list_view_history)
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id){
        // Corporate users get no response to a tap. For others, a reservation whose car is not in
        // only shows a toast.
        Reservation historyObject = (Reservation) parent.getItemAtPosition(position);
        if(!UserProfileManager.getInstance().isCorporateUser()){
            if(!historyObject.isCarIn()){
                Toast.makeText(HistorialActivity.this,R.string.no_disponible, Toast.LENGTH_SHORT).show();
            }else{
                openFileInWebView(historyObject.getId());
            }
        }
    }

}
