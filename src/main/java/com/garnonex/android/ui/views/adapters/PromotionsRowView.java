/*
 * Shows one promotion as a table row. The constructor inflates the row layout and binds its views.
 * updateView writes the name, the discount amount followed by a euro sign, and the end date, then
 * colours the row.
 */
package com.garnonex.android.ui.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class PromotionsRowView extends LinearLayout {


    @InjectView(R.id.tvNombre)
    FontableTextView tvNombre;
    @InjectView(R.id.tvImporte)
    FontableTextView tvImporte;
    @InjectView(R.id.tvCaducidad)
    FontableTextView tvCaducidad;
    @InjectView(R.id.llRoot)
    ViewGroup layoutRoot;

    public PromotionsRowView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.row_promotions, this);

        ButterKnife.inject(this, this);
    }

    /**
     * isAlternate is unboxed in the ternary, so a null value throws NullPointerException. True
     * picks the alternate row background and false picks the normal one.
     */
    public void updateView(Promotion item, Boolean isAlternate) {
        tvNombre.setText(item.getName());
        tvImporte.setText(String.format("%s€", item.getMoneyDiscountUrban()));
        tvCaducidad.setText(item.getEndDate());
        layoutRoot.setBackgroundColor(getResources().getColor(
                isAlternate ? R.color.promotions_table_alternate_row_background : R.color
						.promotions_table_row_background));

    }
}
