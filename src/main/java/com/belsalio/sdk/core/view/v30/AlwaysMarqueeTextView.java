/*
 * Single-line text view that reports itself as always focused, since TextView animates a marquee
 * only while focused. setMarquee switches between an endlessly repeating marquee and a trailing
 * ellipsis, and each instance starts with the ellipsis.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine(true);
		setMarquee(false);
	}
	
	public void setMarquee(boolean isMarquee){
		if(isMarquee){
			setHorizontallyScrolling(true);
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// -1 repeats the marquee indefinitely.
			setMarqueeRepeatLimit(-1);
		}else{
			// Turning marquee off leaves any horizontal scrolling set earlier in place.
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
