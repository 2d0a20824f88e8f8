/*
 * A TextView that applies app-wide text settings at inflation: optional removal of right gravity,
 * font padding, the XML font, text looked up from a key, and hiding itself when its text is empty.
 * setText is the single path for text changes. It prepends the mark in RTL mode and then
 * re-evaluates visibility, so the hide-when-empty flag stays in step with the text. For members
 * only, a long press copies the view's XML attributes to the clipboard and shows them in a toast.
 */
package com.calletro.util.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.AppResources.StyleableResources;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TextUtil;

public class CustomTextView extends TextView {

	private boolean bidiImplemented = false;
	protected boolean shouldHideEmptyText = false;

	/**
	 * Built once and shared by all instances; setText puts it before non-empty text in RTL mode.
	 */
	private static Spanned RTLUnicode = Html.fromHtml("&#x200f");

	/**
	 * Several constructors to match expected signatures.
	 * 
	 * @param context
	 */
	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(context, attrs);
	}

	private void parseAttributes(Context context, AttributeSet attrs) {
		bidiImplemented = PreferenceUtil.getInstance().getBooleanPref("flipRTL", false);
		// Index 0 is gravity and index 1 is the text key attribute, matching the reads below.
		TypedArray aArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity,
				OSUtil.getAttributeResourceIdentifier("textKey") });
		// A missing gravity reads as NO_GRAVITY, which is still passed to setGravity below.
		int gravity = aArray.getInt(0, Gravity.NO_GRAVITY);
		if (gravity != Gravity.NO_GRAVITY) {
			int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
			if (bidiImplemented) {
				// drops the right alignment and keeps only the vertical part
				if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
					gravity = verticalGravity;
				}
			} 
		}

		setGravity(gravity);

		updateHideOnEmptyText(context, attrs);

		if (AppData.getBooleanProperty("removeFontPadding")) {
			setIncludeFontPadding(false);
		}
		if (!isInEditMode()) {
			// sets the font type and style defined in the xml
			TextUtil.setTextFont(this, attrs);

			// Read before the array is recycled; setTextFromKey ignores a null or empty key.
			String textKey = aArray.getString(1);
			setTextFromKey(textKey);
			aArray.recycle();

			setZappKeysToast(attrs);
		}
	}

	private void setZappKeysToast(final AttributeSet as) {

		if (!APDebugUtil.isCalletroMember())
			return;

		if (as == null)
			return;

		StringBuilder sb = new StringBuilder();

		// Builds one "name=value" line per attribute, skipping any attribute whose name or value
		// is null.
		for (int position = 0; position < as.getAttributeCount(); position++) {
			if (as.getAttributeName(position) != null && as.getAttributeValue(position) != null) {
				sb.append(as.getAttributeName(position) + "=" + as.getAttributeValue(position) + "\n");
			}
		}

		final String properties = sb.toString();

		this.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(
						Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("properties copied", properties);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), properties, Toast.LENGTH_LONG).show();
				// Returning false leaves the long press unconsumed, so the view's default
				// long-click handling can still follow.
				return false;
			}

		});
	}

	private void updateHideOnEmptyText(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableResources.CustomTextView);
			if (attributes != null) {
				setShouldHideEmptyText(attributes
						.getBoolean(StyleableResources.CustomTextView_shouldHideEmptyText, false));
			}
			attributes.recycle();
		}
		// Runs even without attributes, so visibility matches the flag and the current text.
		updateVisibility();
	}

	public void setShouldHideEmptyText(boolean shouldHideEmptyText) {
		this.shouldHideEmptyText = shouldHideEmptyText;
		// Turning the flag on hides the view at once if the text is empty; turning it off does not
		// make a hidden view visible again.
		updateVisibility();
	}

	/**
	 * Null and empty text pass through unchanged. In RTL mode other text gets the mark in front,
	 * so getText() then starts with it.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {

		if (text == null) {
			text = null;
		} else {

			if (AppData.isRTL()) {
				if (text.length() > 0) {
					SpannableStringBuilder textSpan = new SpannableStringBuilder();
					textSpan.append(RTLUnicode);
					textSpan.append(text);
					text = textSpan;
				}
			}
		}
		super.setText(text, type);
		// Must follow super.setText, because updateVisibility reads getText.
		updateVisibility();
	}

	public void setTextFromKey(String key) {
		if (!StringUtil.isEmpty(key)) {
			setText(StringUtil.getTextFromKey(key));
		}
	}

	protected void updateVisibility() {
		if (shouldHideEmptyText) {
			CharSequence text = getText();
			// In RTL mode, non-empty text carries the prepended mark, so it still counts as
			// non-empty here.
			boolean shouldBeVisible = text != null && StringUtil.isNotEmpty(text.toString());
			setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
		}
	}
}
