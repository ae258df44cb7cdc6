/*
 * Shows the navigation drawer menu and reports the chosen entry to the hosting activity, which
 * must implement MenuFragmentListener. Entries are built from the logged-out state when the view
 * is created and rebuilt by updateMenu. The same build shows or hides the close-session row, and
 * taps map a list position back to an entry through menuList.
 */
package com.garnonex.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.garnonex.android.R;
import com.garnonex.android.model.adapters.NavigationDrawerAdapter;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.events.LoginOkEvent;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {

    /**
     * The list the adapter was first built with; onListItemClick indexes it by position.
     */
    private List<NavigationDrawerType> menuList;
    private NavigationDrawerAdapter adapter;

    @InjectView(R.id.left_drawer)
    ListView drawerList;
    @InjectView(R.id.llCloseSession)
    LinearLayout llCloseSession;

    private MenuFragmentListener mListener;


    public MenuFragment() {
    }

    public interface MenuFragmentListener {
        public void closeDrawer(NavigationDrawerType type);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // Views must be injected before this call, because createMenuList sets llCloseSession's
        // visibility.
        menuList = createMenuList();
        adapter = new NavigationDrawerAdapter(getActivity(), menuList);
        drawerList.setAdapter(adapter);
    }

    /**
     * Logged out gives PARKINGS then DEMO and hides the close-session row. Logged in gives
     * PARKINGS, RESERVAS, PERFIL, FAVORITOS and shows the row.
     */
    private List<NavigationDrawerType> createMenuList() {
        boolean isLogout = Utils.isLogout(getActivity());
        List<NavigationDrawerType> list = new ArrayList<NavigationDrawerType>();
        list.add(NavigationDrawerType.PARKINGS);
        if (!isLogout) {
            list.add(NavigationDrawerType.RESERVAS);
            list.add(NavigationDrawerType.PERFIL);
            list.add(NavigationDrawerType.FAVORITOS);
        }else{
            list.add(NavigationDrawerType.DEMO);
        }
        llCloseSession.setVisibility(isLogout ? View.GONE : View.VISIBLE);
        return list;
    }

    @OnItemClick(R.id.left_drawer)
    public void onListItemClick(int position) {
        // The tapped position indexes menuList, and the entry found is handed to the activity,
        // which closes the drawer.
        mListener.closeDrawer(menuList.get(position));
    }

    public void updateMenu(LoginOkEvent loginOkEvent) {
        // The event argument is not read; the menu is rebuilt from the current logout state. The
        // view must already exist, since adapter and llCloseSession are used.
        adapter.updateList(createMenuList());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity's name, so a host missing the interface
            // fails at attach time.
            mListener = (MenuFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MenuFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the activity after detaching.
        mListener = null;
    }

    @OnClick(R.id.llCloseSession)
    public void onCloseSessionClick() {
        mListener.closeDrawer(NavigationDrawerType.CERRAR_SESION);
    }
}
