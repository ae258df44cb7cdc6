/*
 * Stand-in for tests and the start launcher: replaces com.google.maps.android.ui.IconGenerator as
 * this app calls it (a copy changed for price markers; the published maps-utils class has neither
 * method). Draws the price (in euros) over the unit on a plain bubble: dark blue-grey for makeIcon,
 * green for makeIconGreen (the selected marker), white text on both.
 */
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Locale;

/**
 * Unlike the maps-utils IconGenerator, the constructor inflates no bubble layout and there is no
 * setStyle or setContentView, so the look is fixed by the two colours here.
 */
public class IconGenerator {
    private static final int PLAIN = Color.rgb(0x37, 0x47, 0x4F);
    private static final int GREEN = Color.rgb(0x2E, 0x7D, 0x32);

    private final float density;

    public IconGenerator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public Bitmap makeIcon(double price, String unit) {
        return makeBubble(price, unit, PLAIN);
    }

    public Bitmap makeIconGreen(double price, String unit) {
        return makeBubble(price, unit, GREEN);
    }

    private Bitmap makeBubble(double price, String unit, int color) {
        String priceText = String.format(Locale.getDefault(), "%.2f €", price);
        Paint pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pricePaint.setColor(Color.WHITE);
        pricePaint.setTextSize(14 * density);
        pricePaint.setTypeface(Typeface.DEFAULT_BOLD);
        pricePaint.setTextAlign(Paint.Align.CENTER);
        Paint unitPaint = new Paint(pricePaint);
        unitPaint.setTextSize(11 * density);
        unitPaint.setTypeface(Typeface.DEFAULT);

        float pad = 6 * density;
        float pointer = 6 * density;
        float width = Math.max(pricePaint.measureText(priceText), unitPaint.measureText(unit)) + 2 * pad;
        float priceLine = pricePaint.getFontSpacing();
        float unitLine = unitPaint.getFontSpacing();
        float bubbleHeight = priceLine + unitLine + 2 * pad;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width)), Math.max(1, Math.round(bubbleHeight + pointer)), Bitmap.Config.ARGB_8888);

        Path bubble = new Path();
        bubble.addRoundRect(new RectF(0, 0, width, bubbleHeight), pad, pad, Path.Direction.CW);
        bubble.moveTo(width / 2 - pointer, bubbleHeight - 1);
        bubble.lineTo(width / 2, bubbleHeight + pointer);
        bubble.lineTo(width / 2 + pointer, bubbleHeight - 1);
        bubble.close();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(bubble, fill);
        canvas.drawText(priceText, width / 2, pad - pricePaint.ascent(), pricePaint);
        canvas.drawText(unit, width / 2, pad + priceLine - unitPaint.ascent(), unitPaint);
        return bitmap;
    }
}
