/*
 * Two side-by-side text tabs whose labels and click actions are set by configureFirstTab and
 * configureSecondTab. A tap on either tab first recolours both, so the tapped one is highlighted
 * and the selection is recorded, and then runs the caller's listener. isDailyPrice reports that
 * selection: true after the first tab was tapped, false after the second or before any tap.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.utils.Utils;

public class MyTabs extends LinearLayout {

	private int paddingPixels;
	private TextView tv_historial_comprobante;
	private TextView tv_historial_fecha;
	
	private boolean isDailyPrice;

	public MyTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.history_comprovante_fecha_view, this);
		setOrientation(LinearLayout.HORIZONTAL);
		
		this.initializeVariables();
		this.getViews();
	}

	private void initializeVariables() {
		// 5 dp of padding, reapplied after each background change because setting a background
		// resource can replace a view's padding.
		paddingPixels = (int) Utils.convertDpToPixel(5, getContext());
	}

	private void getViews() {
		tv_historial_comprobante = (TextView) findViewById(R.id.tv_historial_comprobante);
		tv_historial_fecha = (TextView) findViewById(R.id.tv_historial_fecha);

	}
	

	public void configureFirstTab(int nameID, final OnClickListener listener) {
		tv_historial_comprobante.setText(nameID);
		// The listener passed in must not be null; it runs after the colours change, so
		// isDailyPrice is already updated when it reads it.
		tv_historial_comprobante.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTextViewsColors(true);
				listener.onClick(v);
			}
		});
	}
	
	public void configureSecondTab(int nameID, final OnClickListener listener) {
		tv_historial_fecha.setText(nameID);
		tv_historial_fecha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTextViewsColors(false);
				listener.onClick(v);
			}
		});
	}

	private void changeTextViewsColors(boolean isComprobante) {
		// The selected tab gets a filled background with white text; the other tab gets its own
		// drawable and uses the map background colour for its text.
		this.isDailyPrice = isComprobante;
		// Comprobante Text Color
		tv_historial_comprobante.setBackgroundResource(isComprobante ? R.drawable.round_left_blue_corners : R.drawable.round_historial_comprobante_background);
		tv_historial_comprobante.setTextColor(isComprobante ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.mapa_background));
		tv_historial_comprobante.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
		
		// Fecha Text Color
		tv_historial_fecha.setBackgroundResource(isComprobante ? R.drawable.round_right_white_corners : R.drawable.round_mapa_background);
		tv_historial_fecha.setTextColor(isComprobante ? getResources().getColor(R.color.mapa_background) : getResources().getColor(android.R.color.white));
		tv_historial_fecha.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
		
	}
	
	public boolean isDailyPrice() {
		return isDailyPrice;
	}
}
