/*
 * Splash screen that prepares the session and then moves on to MainActivity. onCreate restores the
 * stored session token when a profile id exists and asks LoginHelper to load, treating a zero
 * profile id as anonymous. LoginHelper reports progress through onUpdateLoadingMessage and a final
 * LoginResponseType. onLoginResponse turns that into a trip to location settings, a forced store
 * update or a launch of MainActivity. The launch happens only when Google Play Services is
 * available, and returns from settings or from the Play Services dialog come back through
 * onActivityResult.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.LoginHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class InitActivity extends Activity implements LoginHelper.LoginLoadingListener {

    @InjectView(R.id.tvLoading)
    TextView tvLoading;

    //AppPreferences
    private AppPreferences appPreferences;
    private LoginHelper loginHelper;

    //-------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------
    /* Activity life cycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appPreferences = new AppPreferences(this);

        setContentView(R.layout.splash);

        // View injection with Butterknife
        ButterKnife.inject(this);

        loginHelper = new LoginHelper(this);

        //----------------------------------------------------------------------
        //Spannable title
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        Utils.setSpanColor(tvTitle, R.string.login_aparcaygo,
                getResources().getColor(R.color.default_black_text_color),
                getResources().getColor(R.color.default_blue_text_color)
        );

        //Set token
        if(UserProfileManager.getInstance().getUserProfileId() != 0){
            ParkingKong.setSessionToken(UserProfileManager.getInstance()
                .getUserProfile().getToken());
        }

        //Start loading application
        beginLoadingInformation(UserProfileManager.getInstance().getUserProfileId() == 0);
    }

    /**
     * Left empty so the back key cannot leave the splash screen while loading.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // After returning from location settings the helper asks for the position again. After
        // returning from the Play Services dialog, the launch is retried with no update flag.
        switch (requestCode) {

            // Back from location settings
            case Constants.RESULT_NO_GPS:
                super.onActivityResult(requestCode, resultCode, data);
                loginHelper.getMyPosition();
                break;

            // Back from play services error dialog
            case Constants.REQUEST_CODE_RECOVER_PLAY_SERVICES:
                launchMainActivity(false);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    /* Update Loading message */
    @Override
    public void onUpdateLoadingMessage(final String message) {
        // The text view is changed on the UI thread, so the helper may report from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvLoading.setText(message);
            }
        });
    }

    //-------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------
    /* Loading information */
    private void beginLoadingInformation(boolean isAnonymousUser) {
        loginHelper.onLoginResponseOk(isAnonymousUser, this, new ApiListener<LoginResponseType>() {
            @Override
            public void onResponse(LoginResponseType response) {
                onLoginResponse(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.showAlertDialog(InitActivity.this, R.string.default_error);
            }
        });
    }

    /**
     * UPDATE and every value not listed launch MainActivity, differing only in the is_update flag.
     * NO_GPS waits for the user to come back from location settings.
     */
    private void onLoginResponse(LoginResponseType response) {
        switch (response) {
            case NO_GPS:
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constants.RESULT_NO_GPS);
                break;
            case UPDATE:
                launchMainActivity(Boolean.TRUE);
                break;
            case FORCE_UPDATE:
                // The dialog's button opens the app's store listing and closes the splash, so the
                // app cannot continue.
                Utils.showAlertDialog(this, R.string.forze_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://market.android.com/details?id=" + getPackageName())));
                        finish();
                    }
                });
                break;
            default:
                launchMainActivity(Boolean.FALSE);
                break;
        }
    }

    /**
     * When Play Services is not available, nothing is started here. Any recovery dialog calls back
     * into onActivityResult.
     */
    private void launchMainActivity(boolean isUpdate) {
        //Only when play services are available
        if (checkPlayServices()) {
            //Start main activity
            Intent intent = new Intent(InitActivity.this, MainActivity.class);
            intent.putExtra("is_update", isUpdate);
            startActivity(intent);
            finish();
        }
    }

    // Check Google Play Services.
    private boolean checkPlayServices() {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        int code = gApi.isGooglePlayServicesAvailable(this);
        if (code == ConnectionResult.SUCCESS)
            return true;
        if (gApi.isUserResolvableError(code)) {
            // Cancelling the dialog re-enters onActivityResult with the recovery code, which calls
            // launchMainActivity and so checks Play Services again.
            gApi.getErrorDialog(this, code, Constants.REQUEST_CODE_RECOVER_PLAY_SERVICES, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onActivityResult(Constants.REQUEST_CODE_RECOVER_PLAY_SERVICES, RESULT_OK, null);
                }
            }).show();
            return false;
        }
        // For an error the user cannot resolve, no dialog is shown and the activity stays on the
        // splash screen.
        return false;
    }
}
