/*
 * Mutable holder for one clickable range: the builder it lives in, start and end offsets into it,
 * an integer operation type, and the listener to call. MultiActionTextView reads the builder and
 * offsets when it attaches a span, and passes this same object to the listener on click.
 */
package cn.prirator.news.widget.PartclickableTextView;

import android.text.SpannableStringBuilder;

/**
 * 一段可点击的文字：在 stringBuilder 里的起止位置、类型、点击回调
 */
public class InputObject {

	/**
	 * Start is inclusive and end is exclusive, as setSpan uses them; both must lie within the
	 * builder's length.
	 */
	private int startSpan;
	private int endSpan;
	private SpannableStringBuilder stringBuilder;
	/**
	 * Carried through to the click listener, which can use it to tell ranges apart.
	 */
	private int operationType;
	private MultiActionTextviewClickListener multiActionTextviewClickListener;

	public int getStartSpan() {
		return startSpan;
	}

	public void setStartSpan(int startSpan) {
		this.startSpan = startSpan;
	}

	public int getEndSpan() {
		return endSpan;
	}

	public void setEndSpan(int endSpan) {
		this.endSpan = endSpan;
	}

	public SpannableStringBuilder getStringBuilder() {
		return stringBuilder;
	}

	public void setStringBuilder(SpannableStringBuilder stringBuilder) {
		this.stringBuilder = stringBuilder;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public MultiActionTextviewClickListener getMultiActionTextviewClickListener() {
		return multiActionTextviewClickListener;
	}

	public void setMultiActionTextviewClickListener(MultiActionTextviewClickListener listener) {
		this.multiActionTextviewClickListener = listener;
	}
}
