/*
 * A ProgressBar subclass that adds nothing, built from layout XML through its
 * context-and-attributes constructor.
 */
package com.mobile.myeye.view.circular;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A circular indeterminate progress view. */
public class CircularProgressView extends ProgressBar {
	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
