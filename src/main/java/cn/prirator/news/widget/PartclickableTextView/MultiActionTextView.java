/*
 * Static helpers. The first attaches a ClickableSpan for an InputObject to its builder; the second
 * puts the builder into a TextView and paints every such span in one color. Spans must be added
 * before setSpannableText, because that is where their color is set.
 */
package cn.prirator.news.widget.PartclickableTextView;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 让一段文字中的某几段可以点击 (例如 "...展开")
 */
public class MultiActionTextView {

	/**
	 * 给 inputObject 指定的那一段文字加上点击 (不带链接下划线)。颜色在 setSpannableText 时设定。
	 */
	public static void addActionOnTextViewWithoutLink(final InputObject inputObject) {
		SpannableStringBuilder builder = inputObject.getStringBuilder();
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable range.
		builder.setSpan(new ActionSpan(inputObject), inputObject.getStartSpan(), inputObject.getEndSpan(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 把带可点击段的文字放进 TextView, 可点击的段显示为 linkColor
	 */
	public static void setSpannableText(TextView textView, SpannableStringBuilder builder, int linkColor) {
		for (ActionSpan span : builder.getSpans(0, builder.length(), ActionSpan.class)) {
			span.color = linkColor;
		}
		textView.setText(builder);
		// LinkMovementMethod routes taps to ClickableSpan.onClick; without it the spans do not
		// respond.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// Color 0 is fully transparent, so no highlight appears behind a tapped range.
		textView.setHighlightColor(0);
	}

	private static class ActionSpan extends ClickableSpan {
		private final InputObject inputObject;
		int color;

		ActionSpan(InputObject inputObject) {
			this.inputObject = inputObject;
		}

		@Override
		public void onClick(View widget) {
			MultiActionTextviewClickListener listener = inputObject.getMultiActionTextviewClickListener();
			if (listener != null) {
				listener.onTextClick(inputObject);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Replaces the default link style: uses the assigned color and removes the underline.
			ds.setColor(color);
			ds.setUnderlineText(false);
		}
	}
}
