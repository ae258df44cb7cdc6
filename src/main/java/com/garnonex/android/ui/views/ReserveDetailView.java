/*
 * Read-only summary of a parking reservation. It inflates the detail layout, looks up the place
 * and date texts, the extra-service view and the header, then fills them either from a chosen
 * parking, dates, wash, product and price, or from a stored reservation response. Both
 * constructors inflate and look up views the same way, so either init can be called right after
 * construction.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.utils.Utils;

import java.util.Date;

public class ReserveDetailView extends LinearLayout {

	private TextView tvHasta;
	private TextView tvDesde;
	private TextView tvLugar;
	private ExtraServiceView extraService;
	private HeaderDefaultView header;

	public ReserveDetailView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.reserva_detail_view, this);
		setOrientation(VERTICAL);
		getViews();
	}

	public ReserveDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.reserva_detail_view, this);
		setOrientation(VERTICAL);
		getViews();
	}

	private void getViews() {
		tvHasta = (TextView) findViewById(R.id.tvHasta);
		tvDesde = (TextView) findViewById(R.id.tvDesde);
		tvLugar = (TextView) findViewById(R.id.tvLugar);
		extraService = (ExtraServiceView) findViewById(R.id.extraService);
		header = (HeaderDefaultView) findViewById(R.id.header);
	}

	/**
	 * Only the parking name is guarded against a null parking; the same parking still goes to
	 * header.configure, and null dates leave their text views as inflated.
	 */
	public void init(ParkingLongStayResponse parking, Date initDate, Date endDate, ParkingLongStayResponse.Wash wash, Product product, float price) {
		if (parking != null) {
			tvLugar.setText(parking.getName());
		}
		setInitDate(initDate);
		setEndDate(endDate);
		extraService.setWash(wash);
		extraService.setOnlyReadMode();
		header.configure(parking, product, price);
	}

	/**
	 * reservation must not be null; its dates still pass through the null-checked setters.
	 */
	public void init(ReservationsResponse reservation) {
		tvLugar.setText(reservation.getParkingName());
		setInitDate(reservation.getInDate());
		setEndDate(reservation.getOutDate());
		extraService.setOnlyReadMode(reservation.getWashPrice(), reservation.getWashDescription());
		header.configure(reservation);
	}

	/**
	 * Date and time are formatted separately, as day/month/year and 24-hour hours:minutes, and
	 * both are inserted into the detail_init_text template.
	 */
	private void setInitDate(Date initDate) {
		if (initDate != null) {
			String stIniDate = Utils.getStringFromDate(initDate, "dd/MM/yyyy");
			String stIniHour = Utils.getStringFromDate(initDate, "HH:mm");
			tvDesde.setText(getContext().getString(R.string.detail_init_text, stIniDate, stIniHour));
		}
	}

	/**
	 * Same formatting as setInitDate, into the detail_end_text template.
	 */
	private void setEndDate(Date endDate) {
		if (endDate != null) {
			String stEndDate = Utils.getStringFromDate(endDate, "dd/MM/yyyy");
			String stEndHour = Utils.getStringFromDate(endDate, "HH:mm");
			tvHasta.setText(getContext().getString(R.string.detail_end_text, stEndDate, stEndHour));
		}
	}
}
