/*
 * Stand-in for tests and the start launcher: replaces me.dm7.barcodescanner.zbar.BarcodeFormat
 * (ZBar barcode scanner view). Only the format the app asks for.
 */
package me.dm7.barcodescanner.zbar;

public enum BarcodeFormat {
    QRCODE
}
