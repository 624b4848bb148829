/*
 * Callbacks for a new ContentInfo, a changed total, and sliding to the next or previous item.
 */
package cn.prirator.news.interfaces;

import cn.prirator.news.model.ContentInfo;

public interface OnContentChangedListener {
    public void onContentChanged(ContentInfo i);
    public void onChangedTotal();
    public void slideToNext();
    public void slideToPrev();
}
