/*
 * Encodes the "code" intent extra as a 300x300 QR matrix with ZXing and shows it as a bitmap in a
 * plain ImageView that fills the screen.
 */
package com.mobile.myeye.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Shows the "code" extra as a QR image. */
public class QRCodeActivity extends Activity {
	private static final int SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(getIntent().getStringExtra("code"), BarcodeFormat.QR_CODE, SIZE, SIZE);
		} catch (WriterException e) {
			// An encoding failure aborts onCreate with an unchecked exception.
			throw new IllegalArgumentException(e);
		}
		int[] pixels = new int[SIZE * SIZE];
		for (int i = 0; i < pixels.length; i++) {
			// Pixels are row-major, so index i lies at column i % SIZE and row i / SIZE; for
			// example, 301 is column 1 of row 1.
			pixels[i] = matrix.get(i % SIZE, i / SIZE) ? Color.BLACK : Color.WHITE;
		}
		ImageView image = new ImageView(this);
		image.setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
		setContentView(image);
	}
}
