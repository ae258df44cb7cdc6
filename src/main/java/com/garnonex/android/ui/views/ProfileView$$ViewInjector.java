/*
 * Binds ProfileView's widget fields to the views of its inflated layout and sends taps on the
 * phone-info icon to the view's handler; reset clears those fields again. inject looks each id up
 * through the Finder, casts it to the field's declared type and stores it on the target. A layout
 * widget of another type fails the cast, and findRequiredView fails when an id is absent, naming
 * the binding through the quoted text.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableEditText;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ProfileView$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final ProfileView target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.tv_datosPersonales, "field 'tvDatosPersonales'");
		target.tvDatosPersonales = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.etNombre, "field 'etNombre'");
		target.etNombre = (FontableEditText) view;
		view = finder.findRequiredView(source, R.id.etApellidos, "field 'etApellidos'");
		target.etApellidos = (FontableEditText) view;
		view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
		target.etEmail = (AutoCompleteTextView) view;
		view = finder.findRequiredView(source, R.id.etContrasena, "field 'etContrasena'");
		target.etContrasena = (FontableEditText) view;
		view = finder.findRequiredView(source, R.id.etMovil, "field 'etMovil'");
		target.etMovil = (FontableEditText) view;
		view = finder.findRequiredView(source, R.id.etCodigoPostal, "field 'etCodigoPostal'");
		target.etCodigoPostal = (FontableEditText) view;
		view = finder.findRequiredView(source, R.id.iv_emailLock, "field 'ivEmailLock'");
		target.ivEmailLock = (ImageView) view;
		view = finder.findRequiredView(source, R.id.layoutEmail, "field 'layoutEmail'");
		target.layoutEmail = (LinearLayout) view;
		// The phone-info icon is never stored in a field; only its click is bound, so ProfileView
		// has to find it by id to reach it.
		view = finder.findRequiredView(source, R.id.ivPhoneInfo, "method 'onPhoneInfoClick'");
		// The anonymous listener captures the final target, so each tap runs onPhoneInfoClick on
		// the instance that was injected.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.onPhoneInfoClick();
			}
		});
	}

	/**
	 * Nulls the same nine fields that inject set, but leaves the click listener on the phone-info
	 * icon attached.
	 */
	public static void reset(ProfileView target)
	{
		target.tvDatosPersonales = null;
		target.etNombre = null;
		target.etApellidos = null;
		target.etEmail = null;
		target.etContrasena = null;
		target.etMovil = null;
		target.etCodigoPostal = null;
		target.ivEmailLock = null;
		target.layoutEmail = null;
	}
}
