/*
 * Second payment step: shows a points shortfall message and up to two credit cards by alias, and
 * records the card the user taps. The parent supplies the cards through onCardsReceived, a price
 * and points pair through update, and the payment type through setType. A tap on either card label
 * stores the chosen card here and its id in the application session, then forwards the click to
 * the listener given to setListeners.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.enums.PaymentType;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

import java.util.List;

/**
 * Paso 2 del proceso de pago.
 */
public class PaymentStep2View extends LinearLayout {

    //region Butterknife Binder

    @InjectView(R.id.tvSoloTienesXPuntos)
    FontableTextView tvSoloTienesXPuntos;
    @InjectView(R.id.tvTitle)
    FontableTextView tvTitle;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.tvTarjetaEmpresa)
    FontableTextView tvTarjetaEmpresa;
    @InjectView(R.id.tvTarjetaParticular)
    FontableTextView tvTarjetaParticular;

    //endregion

    private View.OnClickListener listener;
    /**
     * Holds the last non-null list from onCardsReceived; index 0 backs tvTarjetaEmpresa and index
     * 1 backs tvTarjetaParticular.
     */
    private List<CreditCard> cards;
    private CreditCard mSelectedCard;

    public PaymentStep2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.payment_step2_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Injection must follow inflate so the bound ids exist, and must precede initViews, which
        // uses tvTitle.
        ButterKnife.inject(this, this);
        initViews();
    }

    private void initViews() {
        Utils.setSpanColor(tvTitle, R.string.pagarygo2_pregunta);
    }

    public void setListeners(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void update(double price, double points) {
        // Example: price 12.5 and points 10 give 2.5 remaining, formatted into the message
        // together with the points.
        double puntosRestantes = price - points;
        tvSoloTienesXPuntos.setText(getContext().getString(R.string.pagarygo2_solo_tienes_puntos,points,puntosRestantes));
    }

    /**
     * A null list is ignored, leaving the previous list, labels and progress bar as they were.
     */
    public void onCardsReceived(List<CreditCard> cards) {
        if (cards != null) {
            this.cards = cards;

            progressBar.setVisibility(GONE);
            tvTarjetaEmpresa.setVisibility(GONE);
            tvTarjetaParticular.setVisibility(GONE);
            // Only the first two cards get a label; a third card is stored but cannot be picked,
            // and an empty list leaves both labels hidden with the progress bar already gone.
            for (int i = 0; i < cards.size(); i++) {
                if (i == 0) {
                    tvTarjetaEmpresa.setText(cards.get(i).getAlias());
                    tvTarjetaEmpresa.setVisibility(VISIBLE);
                } else if (i == 1) {
                    tvTarjetaParticular.setText(cards.get(i).getAlias());
                    tvTarjetaParticular.setVisibility(VISIBLE);
                }
            }
        }
    }

    @OnClick({R.id.tvTarjetaEmpresa, R.id.tvTarjetaParticular})
    public void onCardClick(View view) {
        // Clicks before any cards arrive, or with an empty list, do nothing and do not notify the
        // listener.
        if ((cards != null) && !cards.isEmpty()) {
            if (view == tvTarjetaEmpresa) {
                mSelectedCard = cards.get(0);
                // The session keeps the id as a decimal string, so id 42 is stored as "42".
                ParkingKongApplication.getSession().setReservationIdCard(String.format("%d", cards.get(0).getId()));
            } else if (view == tvTarjetaParticular) {
                // Reached only when the second label is visible, which onCardsReceived allows only
                // for a list of at least two cards.
                mSelectedCard = cards.get(1);
                ParkingKongApplication.getSession().setReservationIdCard(String.format("%d", cards.get(1).getId()));
            }

            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    public CreditCard getSelectedCard() {
        return mSelectedCard;
    }

    public void setType(PaymentType type) {
        switch (type) {
            case CARD:
                tvSoloTienesXPuntos.setVisibility(GONE);
                break;
            case POINTS:
                tvSoloTienesXPuntos.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Each time this step becomes visible it reports the card selection screen to the tracker.
        if (visibility == VISIBLE) {
            ParkingKongApplication.getApplication().setTrackerScreenName("SELECT_CARD");
        }
    }
}
