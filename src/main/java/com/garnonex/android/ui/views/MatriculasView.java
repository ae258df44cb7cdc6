/*
 * Shows the current user's license plates in a list sized to fit inside a scrolling parent, and
 * lets the user add a plate through a text dialog. Depending on the mode, tapping a plate either
 * asks to delete it or selects it. init must be called after construction, because it supplies the
 * fragment manager and the row layout and does the first fill. Adds and deletes go through
 * UserProfileManager behind a progress dialog. Selecting a plate posts it on the event bus and
 * finishes the host activity.
 */
package com.garnonex.android.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.LicensePlate;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ui.dialogfragments.EditTextDialogFragment;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LicensePlateEvent;

import java.util.ArrayList;
import java.util.List;

public class MatriculasView extends LinearLayout {

	@InjectView(R.id.tv_datosVehiculo)
	TextView tv_datosVehiculo;
	@InjectView(R.id.listview)
	ListView listview;
	@InjectView(R.id.progressBar)
	ProgressBar progressBar;
	@InjectView(R.id.ll_addMatricula)
	ViewGroup addMatricula;
	
	private int layout;
	private List<LicensePlate> matriculas;
	/**
	 * True when tapping a row asks to delete its plate; false when tapping selects the plate and
	 * closes the screen.
	 */
	private boolean isDeleteMode;
	private FragmentManager mFragmentManager;

	public MatriculasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated into this view before inject, since the injector looks up
		// each child by id and fails if one is missing.
		LayoutInflater.from(context).inflate(R.layout.matriculas_view, this);
		setOrientation(LinearLayout.VERTICAL);
		ButterKnife.inject(this, this);
	}

	/**
	 * Edit or Select mode
	 * @param deleteMode
	 */
	public void init(int titleID, boolean deleteMode, FragmentManager fragmentManager) {
		this.mFragmentManager = fragmentManager;
		Utils.setSpanColor(tv_datosVehiculo, titleID);
		this.isDeleteMode = deleteMode;
		// Delete mode uses the custom row layout; select mode uses the platform's one-line text
		// row.
		if (deleteMode)this.layout = R.layout.matriculas_row;
		else this.layout = android.R.layout.simple_list_item_1;
		
		updateList();
	}

	private void updateList() {
		// Hides the spinner and shows the list, which reverses what addMatricula's success path
		// sets just before calling here.
		progressBar.setVisibility(GONE);
		listview.setVisibility(VISIBLE);
		User u = UserProfileManager.getInstance().getUserProfile();
		// Falls back to an empty list when there is no profile or it has no plates, so the adapter
		// never receives null.
		if (u != null && u.getPlates() != null)
			matriculas = u.getPlates();
		else matriculas = new ArrayList<LicensePlate>();
		configureListView();
	}
	
	private void configureListView() {
		// A new adapter is built on each call, so after a reload or a delete the rows match the
		// current matriculas list.
		ArrayAdapter<LicensePlate> adapter = new ArrayAdapter<LicensePlate>(getContext(), layout, matriculas);
		listview.setAdapter(adapter);		
		// The list is given a fixed height instead of scrolling itself, so the height has to be
		// recomputed every time the adapter changes.
		setListViewHeightBasedOnChildren(listview);
	}
	
	private void alertDialogConfirmDelete(final LicensePlate matricula) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(matricula.getLicenseplate());
		builder.setMessage(R.string.profile_delete_matricula_confirm);
		builder.setPositiveButton(R.string.btn_accept,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The plate is removed only after the user confirms; Cancel has no
						// listener and just closes the dialog.
						removeMatricula(matricula);
					}
				});
		builder.setNegativeButton(R.string.btn_cancel, null);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Update listview height
	 * So it can be seen on ScrollView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// Each row is built and measured with unspecified (0) specs to get its natural
				// height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Row heights plus the gaps between rows, e.g. three rows of 48 px with a 2 px divider
			// give 144 + 2*2 = 148 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	
	@OnClick(R.id.ll_addMatricula)
	public void showCustomDialog() {
		EditTextDialogFragment dialog = EditTextDialogFragment
				.newInstance(new EditTextDialogFragment.EditTextDialogListener() {
					@Override
					public void onTextEnter(String newLicensePlate) {
						addMatricula(newLicensePlate);
					}
				});
		// Needs the mFragmentManager set in init; the entered text goes straight to addMatricula.
		dialog.show(mFragmentManager, "");
	}
	private void addMatricula(String newLicensePlate) {
		Utils.showProgressDialog(getContext());

		UserProfileManager.getInstance().addLicensePlate(newLicensePlate,
				new ApiListener<User>() {
					@Override
					public void onResponse(User response) {
						Utils.dismissProgressDialog();
						progressBar.setVisibility(VISIBLE);
						listview.setVisibility(GONE);
						updateList();
					}

					@Override
					public void onFailed(String exceptionMessage, Throwable reason) {
						Utils.dismissProgressDialog();
						Utils.showAlertDialog(getContext(), R.string.error_anadir_matricula);
					}
				});
	}
	
	private void removeMatricula(final LicensePlate matricula) {
		Utils.showProgressDialog(getContext());

		UserProfileManager.getInstance().deleteLicensePlate(matricula.getLicenseplate(),
				new ApiListener<User>() {
					@Override
					public void onResponse(User response) {
						Utils.dismissProgressDialog();
						// On success only the local list is trimmed, without rereading the
						// profile, and then the adapter is rebuilt.
						matriculas.remove(matricula);
						configureListView();
					}

					@Override
					public void onFailed(String exceptionMessage, Throwable reason) {
						Utils.dismissProgressDialog();
						Utils.showAlertDialog(getContext(), R.string.error_borrar_matricula);
					}
				});
	}

	public boolean checkData() {
		boolean bCheck = true;
		// At least one plate is required; a missing or empty list shows an alert and returns
		// false.
		if (matriculas == null || matriculas.isEmpty()) {
			Utils.showAlertDialog(getContext(), R.string.profile_one_matricula);
			bCheck = false;
		}
		return bCheck;
	}

	@OnItemClick(R.id.listview)
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position comes straight from the list view, so it indexes matriculas correctly only
		// while the adapter is built from that same list.
		final LicensePlate matricula = matriculas.get(position);
		if (isDeleteMode) alertDialogConfirmDelete(matricula);
		else {
			// Select mode hands the plate to bus subscribers, then casts the view's context to
			// Activity and closes it.
			BusProvider.getInstance().post(new LicensePlateEvent(matricula));
			((Activity)getContext()).finish();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables only the list and the add row, not this layout itself.
		this.listview.setEnabled(enabled);
		this.addMatricula.setEnabled(enabled);
	}
}
