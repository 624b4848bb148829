/*
 * Receives the InputObject whose range was tapped, passed on by its span.
 */
package cn.prirator.news.widget.PartclickableTextView;

/**
 * 文字中可点击的一段被点击
 */
public interface MultiActionTextviewClickListener {

	void onTextClick(InputObject inputObject);
}
