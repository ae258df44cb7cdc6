/*
 * Loads the stored first-screen index and push flag into a radio group and a checkbox, tracks
 * radio changes in a field, and writes both values to AppPreferences only when Save is clicked, so
 * leaving without Save stores nothing. The steps in onCreate must run in order: injection, reading
 * preferences, filling the views, then attaching the radio listener.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.utils.Utils;

/**
 * Settings screen: picks the screen shown first on app start and the push notification
 * setting, both stored on Save.
 */
public class SettingsActivity extends CustomActionBarActivity {

    @InjectView(R.id.tv_push)
    TextView tv_push;
    @InjectView(R.id.tv_al_entrar)
    TextView tv_al_entrar;
    @InjectView(R.id.radioGroup)
    RadioGroup radioGroup;
    @InjectView(R.id.radioMapa)
    RadioButton radioMapa;
    @InjectView(R.id.radioLista)
    RadioButton radioLista;
    @InjectView(R.id.cvPushNotification)
    CheckBox cvPushNotification;

    private AppPreferences preferences;
    /**
     * 0 for the map radio, 1 for the list radio; any other stored value checks neither radio and
     * is saved back unchanged unless the user picks one.
     */
    private int screenSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);
        initializeVars();
        configureViews();
        // The listener is attached after the initial setChecked, so loading the stored choice does
        // not pass through it.
        setListeners();
    }

    private void initializeVars() {
        preferences = new AppPreferences(this);
        screenSelected = preferences.getFirstAppScreen();
    }

    private void configureViews(){
        Utils.setSpanColor(tv_push, R.string.settings_push);
        Utils.setSpanColor(tv_al_entrar, R.string.settings_al_entrar);
        switch (screenSelected) {
            case 0: radioMapa.setChecked(true); break;
            case 1: radioLista.setChecked(true); break;
            default: break;
        }
        // A second AppPreferences on the application context, local to this method, supplies the
        // push flag; the field instance is the one written on Save.
        final AppPreferences preferences = new AppPreferences(getApplicationContext());
        cvPushNotification.setChecked(preferences.getIsPushNotificationsEnabled());
    }

    private void setListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioMapa: screenSelected = 0; break;
                    case R.id.radioLista: screenSelected = 1; break;
                    default: break;
                }
            }
        });
    }

    @OnClick(R.id.btnSave)
    public void onBtnSaveClick(final View v) {
        preferences.setFirstAppScreen(screenSelected);
        saveConfig();
    }

    private void saveConfig() {
        preferences.setPushNotificationsEnabled(cvPushNotification.isChecked());
    }

    @Override
    public String getScreenName() {
        return "SETTINGS";
    }
}
