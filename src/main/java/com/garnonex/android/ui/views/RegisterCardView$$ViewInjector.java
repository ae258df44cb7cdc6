/*
 * Binds RegisterCardView's eleven widget fields to the views of its inflated card layout and sends
 * taps on the title text to onTvTarjetaClick; reset nulls the same eleven fields. Each lookup goes
 * through the Finder, and the result is cast to the field's declared type. findRequiredView fails
 * when an id is missing, and the quoted string names the binding in that failure.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableEditText;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class RegisterCardView$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final RegisterCardView target, Object source)
	{
		View view;
		// One lookup serves both the field and the click binding, which is why the description
		// string names both.
		view = finder.findRequiredView(source, R.id.tv_tarjeta, "field 'tv_tarjeta' and method 'onTvTarjetaClick'");
		target.tv_tarjeta = (FontableTextView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.onTvTarjetaClick();
			}
		});
		// Cast inline without the shared temporary; the result is the same as the other bindings.
		target.ivDelete = (ImageView) finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete'");
		view = finder.findRequiredView(source, R.id.ed_numTarjeta, "field 'ed_numTarjeta'");
		target.ed_numTarjeta = (FontableEditText) view;
		view = finder.findRequiredView(source, R.id.spMes, "field 'spMes'");
		target.spMes = (Spinner) view;
		view = finder.findRequiredView(source, R.id.spAno, "field 'spAno'");
		target.spAno = (Spinner) view;
		view = finder.findRequiredView(source, R.id.ed_cvv, "field 'ed_cvv'");
		target.ed_cvv = (FontableEditText) view;
		view = finder.findRequiredView(source, R.id.rb_tarjetaParticular, "field 'rb_tarjetaParticular'");
		target.rb_tarjetaParticular = (RadioButton) view;
		view = finder.findRequiredView(source, R.id.rb_tarjetaEmpresa, "field 'rb_tarjetaEmpresa'");
		target.rb_tarjetaEmpresa = (RadioButton) view;
		view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
		target.radioGroup = (RadioGroup) view;
		view = finder.findRequiredView(source, R.id.ll_cardDetail, "field 'll_cardDetail'");
		// Typed as a plain ViewGroup, so any container in the layout can hold the card details.
		target.ll_cardDetail = (ViewGroup) view;
		// The field name differs from the id, and the description quotes the field name.
		view = finder.findRequiredView(source, R.id.ll_tarjeta, "field 'mLlTarjeta'");
		target.mLlTarjeta = (LinearLayout)view;
	}

	/**
	 * The title's click listener stays attached after the fields are cleared.
	 */
	public static void reset(RegisterCardView target)
	{
		target.tv_tarjeta = null;
		target.ivDelete = null;
		target.ed_numTarjeta = null;
		target.spMes = null;
		target.spAno = null;
		target.ed_cvv = null;
		target.rb_tarjetaParticular = null;
		target.rb_tarjetaEmpresa = null;
		target.radioGroup = null;
		target.ll_cardDetail = null;
		target.mLlTarjeta = null;
	}
}
