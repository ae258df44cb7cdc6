package com.garnonex.android.utils.listeners;

import com.garnonex.android.model.enums.PaymentType;

/**
 * Reports the PaymentType chosen by a click.
 */
public interface PaymentStep1ClickListener {
    void onClick(PaymentType type);
}
