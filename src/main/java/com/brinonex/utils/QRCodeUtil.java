/*
 * Renders text as a QR code bitmap. ZXing's QRCodeWriter builds a module matrix with UTF-8 as the
 * character set, and that matrix is copied pixel by pixel into an ARGB_8888 bitmap.
 */
package com.brinonex.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images: black modules on white.
 */
public class QRCodeUtil {

	/** The text as a QR code of widthPix by heightPix pixels; null when it cannot be encoded. */
	public static Bitmap createQRImage(String url, int widthPix, int heightPix) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			// The buffer is row-major: pixel (x, y) sits at y * widthPix + x. For example, x=3,
			// y=2 in a 200-wide image is index 403, which matches the widthPix stride passed to
			// setPixels.
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			return bitmap;
		} catch (WriterException e) {
			LogM.LOGI("devlog", "devlog qr encode failed: " + e.getMessage());
			return null;
		}
	}
}
