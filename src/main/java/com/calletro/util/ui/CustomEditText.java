package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calletro.util.TextUtil;

/**
 * Edit text that takes the app's font from its "customtypeface" attribute.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextUtil.setTextFont(this, attrs);
	}
}
