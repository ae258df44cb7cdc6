/*
 * A vertical profile form that inflates its layout, has its fields bound by the injector and
 * builds a User from what was typed. The constructor inflates the layout and, outside the layout
 * editor, injects the views, styles the email field with device emails as suggestions and adds a
 * phone prefix on focus. initEditType fills the form from an existing user, locks the email for
 * corporate users and disables every input when the reserve status is false. getUserForEditProfile
 * checks email and password only when they are filled in and returns null on any error.
 * getUserForRegistre first requires all six fields to pass and then delegates to it.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.ui.views.fontables.FontableEditText;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;

import org.holoeverywhere.Typefaces;

public class ProfileView extends LinearLayout
{
	@InjectView(R.id.tv_datosPersonales)  FontableTextView tvDatosPersonales;
	@InjectView(R.id.etNombre)            FontableEditText etNombre;
	@InjectView(R.id.etApellidos)         FontableEditText etApellidos;
	@InjectView(R.id.etEmail)             AutoCompleteTextView etEmail;
	@InjectView(R.id.etContrasena)        FontableEditText etContrasena;
	@InjectView(R.id.etMovil)             FontableEditText etMovil;
	@InjectView(R.id.etCodigoPostal)      FontableEditText etCodigoPostal;
	@InjectView(R.id.iv_emailLock)	          ImageView ivEmailLock;
	@InjectView(R.id.layoutEmail)	          LinearLayout layoutEmail;


	public ProfileView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_profile, this);
		setOrientation(LinearLayout.VERTICAL);

		// Injection has to come before configureViews and setListeners, because both use injected
		// fields that are still null until then.
		if(!isInEditMode())
		{
			ButterKnife.inject(this,this);
			configureViews();
			setListeners();
		}
	}

	private void configureViews()
	{
		Utils.setSpanColor(tvDatosPersonales, R.string.reg_datos_personales);

		Typeface fontEmail = Typefaces.getFontFromRes(Typefaces.FONT_REGULAR, getContext());
		etEmail.setTypeface(fontEmail);

		// The suggestion list comes from Utils.tryGetDeviceEmails and is shown with the
		// spinner_dropdown_item row layout.
		etEmail.setAdapter(new ArrayAdapter<>(getContext(),
				R.layout.spinner_dropdown_item,
				Utils.tryGetDeviceEmails(getContext())));
	}

	private void setListeners()
	{
		etMovil.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				// The prefix goes in only when the field is empty, so a number already typed is
				// kept; focusing an empty field leaves it holding "+34".
				if(hasFocus && etMovil.getText().toString().isEmpty()) etMovil.setText("+34");
			}
		});
	}

	public void initEditType(User user, boolean statusReserve)
	{
		etNombre.setText(user.getFirstName());
		etApellidos.setText(user.getLastName());
		etEmail.setText(user.getEmail());
		etMovil.setText(user.getPhoneNumber());
		etCodigoPostal.setText(user.getPostalCode());

		//se si utente corporate blocco la mail
		if (user.isCorporateUser()){
			// Not focusable, so the text cannot be edited, but clickable, so taps still reach the
			// listener; the row and the field get the same listener, so tapping either one shows
			// the blocked-change dialog.
			etEmail.setFocusable(false);
			etEmail.setClickable(true);

			ivEmailLock.setVisibility(View.VISIBLE);
			layoutEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.showAlertDialog(getContext(), R.string.change_email_blocked);
				}
			});
			etEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.showAlertDialog(getContext(), R.string.change_email_blocked);
				}
			});
		}
		etContrasena.setHint(R.string.change_pass);// cambia el hint para el profile
		// A false status disables all six inputs after they have been filled, so the data stays
		// visible but read-only.
		checkReserveStatus(statusReserve);
		// Looked up by id because the injector binds only a click to this icon and no field.
		findViewById(R.id.ivPhoneInfo).setVisibility(GONE);
	}

    public User getUserForEditProfile()
    {
        boolean isErrorEmail = Boolean.FALSE;
        boolean isErrorPass = Boolean.FALSE;
        boolean isErrorPhone = Boolean.FALSE;
        boolean isErrorZipCode = Boolean.FALSE;


        User userToRegister = new User();
        String nombre = etNombre.getText().toString();
        String apellidos = etApellidos.getText().toString();
        String email = etEmail.getText().toString();
        String contrasena = etContrasena.getText().toString();
        String movil = etMovil.getText().toString();
        String codPostal = etCodigoPostal.getText().toString();

        // Empty names are left unset instead of being set to empty strings, and they have no check
        // on this path.
        if(!nombre.isEmpty()) userToRegister.setFirstName(nombre);
        if(!apellidos.isEmpty()) userToRegister.setLastName(apellidos);
        // An empty email or password is skipped with no error, so editing can leave either
        // unchanged.
        if(!email.isEmpty()){
            userToRegister.setEmail(email);
            if (UtilsEditText.isErrorEmail(etEmail)) isErrorEmail = true;
        }
        if(!contrasena.isEmpty()){
            userToRegister.setPassword(contrasena);
            if (UtilsEditText.isPasswordError(etContrasena)) isErrorPass = true;
        }
        // Phone and postal code are checked even when empty, and each value is stored only when
        // its check passes.
        if (UtilsEditText.isErrorPhone(etMovil)){
            isErrorPhone = true;
        }else{
            userToRegister.setPhoneNumber(movil);
        }
        if(UtilsEditText.isError(etCodigoPostal)){
            isErrorZipCode = true;
        }else{
            userToRegister.setPostalCode(codPostal);
        }

        // Any single failed check throws away the partly filled user, so callers only see a
        // complete User or null.
        if (isErrorEmail || isErrorPass || isErrorPhone || isErrorZipCode){
            userToRegister = null;
        }
        return userToRegister;
    }

    /**
     * Registration requires every field, including the names, to pass its check. Returns null when
     * any check fails.
     */
    public User getUserForRegistre()
    {

        // All six checks run before the combined test, so no check is skipped by short-circuit
        // evaluation.
        boolean isValidCodPostal = !UtilsEditText.isError(etCodigoPostal);
        boolean isValidMovil = !UtilsEditText.isErrorPhone(etMovil);
        boolean isValidContrasena = !UtilsEditText.isPasswordError(etContrasena);
        boolean isValidEmail = !UtilsEditText.isErrorEmail(etEmail);
        boolean isValidApellidos = !UtilsEditText.isError(etApellidos);
        boolean isValidNombre = !UtilsEditText.isError(etNombre);


        if(isValidMovil && isValidContrasena && isValidEmail && isValidApellidos && isValidNombre && isValidCodPostal){

            // Delegating runs the email, password, phone and postal checks a second time and
            // builds the User by the edit-profile rules.
            return getUserForEditProfile();
        }
        else
        {
            return null;
        }
    }


	/**
	 * A true status leaves each field's enabled state as it was; it never turns a field back on.
	 */
	private void checkReserveStatus(boolean status)
	{
		if (!status){
			etNombre.setEnabled(false);
			etApellidos.setEnabled(false);
			etEmail.setEnabled(false);
			etMovil.setEnabled(false);
			etContrasena.setEnabled(false);
			etCodigoPostal.setEnabled(false);
		}
	}

	/**
	 * Called through the listener the injector attaches to the phone-info icon.
	 */
	@OnClick(R.id.ivPhoneInfo)
	public void onPhoneInfoClick()
	{
		Utils.showAlertDialog(getContext(), R.string.phone_info);
	}

	public void setEmail(String email)
	{
		etEmail.setText(email);
	}
}
