/*
 * Hosts the main screen: a navigation drawer holding the menu, plus a map frame and a list frame,
 * one of which is visible at a time. onCreate binds the views, picks the start screen from
 * preferences and fills the menu; menu picks arrive through closeDrawer and run only once the
 * drawer has finished closing. Results from started activities are recorded in onActivityResult
 * and acted on in onPostResume. Bus events are received between onResume and onPause, and logout
 * clears local session state whether or not the server call succeeds.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.ui.activities.reservas.ReservasActivity;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.ui.fragments.MapFragment;
import com.garnonex.android.ui.fragments.MenuFragment;
import com.garnonex.android.ui.fragments.ParkingsListFragment;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.PromotionsHelper;
import com.garnonex.android.utils.listeners.MapOrListFragmentListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LoginOkEvent;
import com.garnonex.android.utils.otto.events.LoginRequiredEvent;
import com.garnonex.android.utils.otto.events.LogoutEvent;
import com.garnonex.android.utils.otto.events.LogoutRequiredEvent;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class MainActivity extends FragmentActivity implements MenuFragment.MenuFragmentListener, MapOrListFragmentListener {

    /**
     * Request codes for startActivityForResult.
     */
    private static final int RESULT_RESERVAS_PENDIENTES = 2000;
    private static final int RESULT_FAVORITOS = 2001;

    private AppPreferences appPreferences;

    private ActionBarDrawerToggle drawerToggle;

    @InjectView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @InjectView(R.id.menu_frame) FrameLayout mMenuFrame;
    @InjectView(R.id.map_frame) FrameLayout mMapFrame;
    @InjectView(R.id.list_frame) FrameLayout mListFrame;

    private SessionManager session;
    private MapFragment mMapFragment;
    private ParkingsListFragment mParkingsListFragment;
    /**
     * Menu choice waiting for the drawer to finish closing; set by closeDrawer, then consumed and
     * cleared by actionAfterDrawerClosed.
     */
    private NavigationDrawerType navigationDrawerType;
    /**
     * Request code whose result is still to be handled in onPostResume; 0 means nothing is
     * pending.
     */
    private int mReturningWithResult = 0;

    /**
     * Logout state captured in onPause and compared on the next resume by checkLoginStatus.
     */
    private boolean isLogout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appPreferences = new AppPreferences(this);
        session = ParkingKongApplication.getSession();
        // When launched from a push notification the activity finishes itself and none of this
        // setup runs, so the views stay unbound and drawerToggle stays null; onPostCreate checks
        // for that.
        if(!isComeFromNotification()) {
            ButterKnife.inject(this);
            configureActionBarDrawerToggle();
            drawerLayout.setDrawerListener(drawerToggle);
            new PromotionsHelper().updatePromotions();
            // Leer valor sobre qué mostrar como pantalla principal de la aplicación
            int firstAppScreen = appPreferences.getFirstAppScreen();
            // 0 shows the map; 1 first attaches the map and then shows the list, so the map
            // fragment already exists, hidden, for later switches; any other value leaves both
            // frames as the layout defines them.
            switch (firstAppScreen) {
                case 0: // Mapa
                    launchMapFragment();
                    break;
                case 1: // Listado
                    launchMapFragment();
                    launchListFragment();
                    break;
                default:
                    break;
            }
            checkUpdate();

            // The menu fragment is added last; updateMenu expects to find it in menu_frame.
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
        }
    }

    private boolean isComeFromNotification(){
        boolean comeFromNotification = false;
        // Any extras containing the "is_push" key count, whatever its value; InitActivity is
        // started in place of this activity.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_push")) {
            // La app se ha llamado desde la notificación -> redirigimos al inicio de la app
            finish();
            comeFromNotification = true;
            startActivity(new Intent(this, InitActivity.class));
        }
        return comeFromNotification;
    }

    private void actionAfterDrawerClosed() {
        if (navigationDrawerType != null) {
            switch (navigationDrawerType) {
                case PARKINGS:
                    launchMapFragment();
                    break;
                case PERFIL:
                    Intent intentPerfilUsuario = new Intent(MainActivity.this, ProfileOptionsActivity.class);
                    startActivityForResult(intentPerfilUsuario, Constants.RESULT_PROFILE_OPTIONS);
                    break;
                case RESERVAS:
                    // Bookings open through ReservasActivity with a result expected only when
                    // session.isParkingsViajeros() is true; otherwise UnderConstructionActivity
                    // opens with no result.
                    if (!session.isParkingsViajeros()) {
                        Intent i = new Intent(MainActivity.this, UnderConstructionActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = ReservasActivity.buildIntent(MainActivity.this);
                        startActivityForResult(i, RESULT_RESERVAS_PENDIENTES);
                    }
                    break;
                case FAVORITOS:
                    Intent intent = new Intent(MainActivity.this, FavoritesActivity.class);
                    startActivityForResult(intent, RESULT_FAVORITOS);
                    break;
                case DEMO:
                    NewLoginDialogFragment.newInstance(Boolean.FALSE, Boolean.TRUE).show(getSupportFragmentManager(),"");
                    break;
                case CERRAR_SESION:
                    confirmDialogLogout();
                    break;
                default:
                    break;
            }
            // Cleared so that later closes, by swipe or by back, repeat no action.
            navigationDrawerType = null;
        }
    }

    private void configureActionBarDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_navigation_drawer,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                ActivityCompat.invalidateOptionsMenu(MainActivity.this);
                actionAfterDrawerClosed();
                // Reports MAP or LIST according to which frame is visible after any navigation the
                // pending choice just ran.
                ParkingKongApplication.getApplication().setTrackerScreenName(mMapFrame.getVisibility() == View.VISIBLE ? "MAP" : "LIST");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ActivityCompat.invalidateOptionsMenu(MainActivity.this);
                ParkingKongApplication.getApplication().setTrackerScreenName("MENU");
            }
        };
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle consume the home icon tap that opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void launchMapFragment() {

        // Replacing only when the frame doesn't already hold a MapFragment keeps the existing map
        // across repeated calls; the list frame is only hidden, so its fragment stays attached.
        if (!(getSupportFragmentManager().findFragmentById(R.id.map_frame) instanceof MapFragment)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.map_frame, getMapFragment())
                    .commit();
        }
        mMapFrame.setVisibility(View.VISIBLE);
        mListFrame.setVisibility(View.GONE);
        ParkingKongApplication.getApplication().setTrackerScreenName("MAP");
    }

    @Override
    public void launchMapFragment(Place place) {
        // The place goes to the map fragment before the map frame is shown; getMapFragment returns
        // the same instance that is placed in map_frame.
        getMapFragment().tryOpenDetailsFragment(place);
        launchMapFragment();
    }

    @Override
    public void launchMapFragment(com.google.android.gms.location.places.Place place) {
        // A place from the Google Places API, not the app's own Place type, becomes search markers
        // on the map.
        getMapFragment().addSearchMarkers(place);
        launchMapFragment();
    }

    @Override
    public void openMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void launchListFragment() {
        // Mirrors launchMapFragment: the map frame is hidden but its fragment stays attached.
        if (!(getSupportFragmentManager().findFragmentById(R.id.list_frame) instanceof ParkingsListFragment)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.list_frame, getParkingsListFragment())
                    .commit();
        }
        mMapFrame.setVisibility(View.GONE);
        mListFrame.setVisibility(View.VISIBLE);
        ParkingKongApplication.getApplication().setTrackerScreenName("LIST");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then, when map_frame holds the map, lets it close an open
        // details view; only when nothing was closed does it ask to exit.
        if (drawerLayout.isDrawerOpen(mMenuFrame)) {
            drawerLayout.closeDrawer(mMenuFrame);
        } else if (getSupportFragmentManager().findFragmentById(R.id.map_frame) instanceof MapFragment) {
            // A false result from closeDetails leads to the exit confirmation.
            if (!getMapFragment().closeDetails()) {
                confirmExit();
            }
        } else {
            confirmExit();
        }
    }

    private void confirmExit() {
        // finish runs only from the confirming button's listener.
        Utils.showAlertDialogTwoButtons(this, R.string.warning_exit_application, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

    }

    private void confirmDialogLogout() {
        Utils.showAlertDialogTwoButtons(this, R.string.warning_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
    }

    private void logout() {
        Utils.showProgressDialog(this);
        // Both callbacks end in doLogout, so the local session is cleared whether the server
        // logout succeeds, returns an error or fails to connect.
        ParkingKong.getService().logout(UserProfileManager.getInstance().getUserProfileId()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                Utils.dismissProgressDialog();
                doLogout();
            }
            @Override
            public void onFailure(Throwable t) {
                Utils.dismissProgressDialog();
                doLogout();
            }
        });
    }

    private void doLogout() {
        // The push token unregister is sent without waiting; its result is ignored and the local
        // cleanup below runs at once.
        ParkingKong.getService().unregisterPushToken().enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        resetPreferences();
        ParkingKong.setSessionToken(null);
        UserProfileManager.getInstance().setUserProfile(null);
        BusProvider.getInstance().post(new LogoutEvent());
        // Called directly with null rather than through the bus, so the menu refreshes after the
        // logout.
        updateMenu(null);
        Utils.sendEvent(this, "CERRAR_SESSION");
    }

    private void resetPreferences() {
        // Shared by doLogout and the profile-not-validated path in onPostResume.
        appPreferences.removeUser();
        appPreferences.removeReserve("REMOVE_RESERVATION_LOGOUT");
        ReservationsManager.getInstance().removeSelectedReservation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pending case is recorded here; the work runs in onPostResume once the activity
        // has resumed, where showing dialogs and changing fragments is allowed.
        if (requestCode == Constants.RESULT_PROFILE_OPTIONS &&
                resultCode == Constants.RESULT_USER_NOT_VALIDATED) {
            mReturningWithResult = Constants.RESULT_PROFILE_OPTIONS;
        } else if (requestCode == RESULT_RESERVAS_PENDIENTES && resultCode == Activity.RESULT_OK) {
            mReturningWithResult = RESULT_RESERVAS_PENDIENTES;
        } else if (requestCode == RESULT_FAVORITOS && resultCode == Activity.RESULT_OK && data != null) {
            // The id arrives as a string; "42" opens parking 42 on the map, while a non-numeric
            // value throws and is only logged, leaving the current screen unchanged.
            String parkingId = data.getStringExtra("parking_id");
            if (!TextUtils.isEmpty(parkingId)){
                try {
                    getMapFragment().openParkingDetailFromFavorites(Integer.parseInt(parkingId));
                    launchMapFragment();
                } catch (Exception e) {
                    Timber.e(e, "Favourite parking " + parkingId + " not opened");
                }
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Each result is handled once: the field goes back to 0 after the switch, whichever case
        // ran.
        switch (mReturningWithResult) {
            case Constants.RESULT_PROFILE_OPTIONS:
                resetPreferences();
                // Keeps the profile object but sets its id to 0 and stores it back, where doLogout
                // stores null, before asking the user to log in again.
                UserProfileManager.getInstance().getUserProfile().setId(0);
                UserProfileManager.getInstance().setUserProfile(UserProfileManager.getInstance().getUserProfile());
                BusProvider.getInstance().post(new LogoutEvent());
                updateMenu(null);
                NewLoginDialogFragment.newInstance(Boolean.TRUE).show(getSupportFragmentManager(),"");
                break;
            case RESULT_RESERVAS_PENDIENTES:
                getMapFragment().openNormalOrLongStayReservation();
                launchMapFragment();
                break;
            default:
                break;
        }
        mReturningWithResult = 0;
    }

    @Subscribe
    public void updateMenu(LoginOkEvent event) {
        MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        menuFragment.updateMenu(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so bus events reach this activity only
        // while it is resumed.
        BusProvider.getInstance().register(this);
        checkLoginStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            BusProvider.getInstance().unregister(this);
            // Snapshot taken on leaving; checkLoginStatus compares it against the state on the
            // next resume.
            isLogout = Utils.isLogout(this);
        }catch(Exception e){
            Timber.e(e.getMessage());
        }
    }

    private void checkUpdate() {
        // Shown only when the launching intent carries "is_update" set to true; confirming opens
        // this app's store listing through ACTION_VIEW.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean("is_update", false)) {
            Utils.showAlertDialogTwoButtons(this, R.string.update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("http://market.android.com/details?id=" + MainActivity.this.getPackageName()));
                            startActivity(i);
                        }
                    });
        }
    }

    @Override
    public void closeDrawer(NavigationDrawerType navigationDrawerType) {
        // The choice is stored rather than acted on; actionAfterDrawerClosed runs it once
        // onDrawerClosed fires.
        this.navigationDrawerType = navigationDrawerType;
        drawerLayout.closeDrawer(mMenuFrame);

    }

    private void checkLoginStatus(){
        // Posts LoginOkEvent only when Utils.isLogout was true at pause and is false now.
        if (isLogout) {
            if (!Utils.isLogout(this)) {
                isLogout = false;
                BusProvider.getInstance().post(new LoginOkEvent(false, false));
            }
        }
    }

    /**
     * Created lazily and reused, so later replaces and calls all reach the same instance. After a
     * restore it is the map screen the frame already holds.
     */
    private MapFragment getMapFragment() {
        if (mMapFragment == null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.map_frame);
            mMapFragment = restored instanceof MapFragment ? (MapFragment) restored : new MapFragment();
        }
        return mMapFragment;
    }

    public ParkingsListFragment getParkingsListFragment() {
        // Created on first use and then reused; unlike getMapFragment it does not look for a
        // fragment already in list_frame.
        if (mParkingsListFragment == null) {
            mParkingsListFragment = new ParkingsListFragment();
        }
        return mParkingsListFragment;
    }

    @Subscribe
    public void onLoginRequiredEvent(LoginRequiredEvent event) {
        // Shows the login dialog with the same two flags as the DEMO menu choice.
        NewLoginDialogFragment.newInstance(false, true).show(getSupportFragmentManager(), "");
    }

    @Subscribe
    public void onLogoutRequiredEvent(LogoutRequiredEvent event) {
        // Runs the local logout directly, with no confirmation and no server logout call.
        doLogout();
    }


}
