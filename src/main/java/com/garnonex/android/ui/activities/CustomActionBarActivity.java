/*
 * Base class for screens that use a custom action bar layout with a title and a back area.
 * onCreate installs the layout, shows the activity title, finds the back view and makes it call
 * onBackPressed. Subclasses must therefore call super.onCreate before setCustomTitle or
 * hideBackButton. Each subclass supplies getScreenName, which onStart passes to the application's
 * tracker.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;

public abstract class CustomActionBarActivity extends ActionBarActivity {

    private TextView tv_title;
    private ViewGroup back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Configuration
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        //custom layout
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);

        // This default title comes from the activity, and subclasses may replace it afterwards
        // through setCustomTitle.
        setCustomTitle(getTitle());
        getViews();
        setListenersToViews();
    }

    public void setQRActionbar() {
        if(back != null) {
            back.setVisibility(View.GONE);
        }
    }

    public abstract String getScreenName();

    public void setCustomTitle(int resourceStringId){
        // Each title setter looks the text view up again in the custom view rather than relying on
        // an earlier lookup.
        tv_title = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.tv_title);
        tv_title.setText(resourceStringId);
    }

    public void setCustomTitle(String title){
        tv_title = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    public void setCustomBackText(int resourceStringId){
        TextView tv_back_text = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.tv_back);
        tv_back_text.setText(resourceStringId);
    }

    public void hideBackButton(){
        back.setVisibility(View.GONE);
    }

    private void setCustomTitle(CharSequence title){
        tv_title = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    private void getViews(){
        back = (ViewGroup)getSupportActionBar().getCustomView().findViewById(R.id.back);
    }

    private void setListenersToViews(){
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * This override does not call super, so a subclass that calls up into it reaches no framework
     * state saving.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the tracked screen name is set again each time the screen comes
        // back to the foreground.
        super.onStart();
        ((ParkingKongApplication) getApplication()).setTrackerScreenName(getScreenName());
    }
}
