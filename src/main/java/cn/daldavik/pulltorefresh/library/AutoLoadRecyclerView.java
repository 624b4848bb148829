/*
 * Extends RecyclerView with a one-shot load-more trigger: a scroll listener checks, on each
 * downward scroll, whether the last item is on screen. Three flags coordinate the calls: the
 * trigger sets mIsLoading, loadFinish clears it, and loadAllDataCompleted sets mIsAllLoaded until
 * reset clears both.
 */
package cn.daldavik.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑到最后一项时自动加载更多的 RecyclerView。
 * 加载期间不再触发，加载完调用 loadFinish()；全部加载完调用 loadAllDataCompleted()，reset() 重新开始。
 */
public class AutoLoadRecyclerView extends RecyclerView {

	public interface onLoadMoreListener {
		void loadMore();
	}

	private onLoadMoreListener mLoadMoreListener;
	private boolean mIsLoading = false;
	private boolean mIsAllLoaded = false;

	public AutoLoadRecyclerView(Context context) {
		super(context);
		init();
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only scrolls with positive dy, where the content moves up toward later items,
				// can reach the end; upward scrolls never trigger.
				if (dy > 0) {
					checkLoadMore();
				}
			}
		});
	}

	public void setLoadMoreListener(onLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/** 本次加载结束（成功或失败），可以再次加载 */
	public void loadFinish() {
		mIsLoading = false;
	}

	/** 数据已全部加载，不再自动加载 */
	public void loadAllDataCompleted() {
		mIsLoading = false;
		mIsAllLoaded = true;
	}

	/** 重新从第一页开始（下拉刷新后） */
	public void reset() {
		mIsLoading = false;
		mIsAllLoaded = false;
	}

	private void checkLoadMore() {
		// No adapter or no attached children means no last item to test.
		if (mLoadMoreListener == null || mIsLoading || mIsAllLoaded || getAdapter() == null || getChildCount() == 0) {
			return;
		}
		View lastChild = getChildAt(getChildCount() - 1);
		int lastPosition = getChildAdapterPosition(lastChild);
		// For example, with 20 items the trigger fires once the last attached child has position
		// 19; NO_POSITION is skipped for a child whose adapter position is unknown.
		if (lastPosition != NO_POSITION && lastPosition >= getAdapter().getItemCount() - 1) {
			// Set before the callback so that later scroll events cannot fire it again until
			// loadFinish, loadAllDataCompleted or reset clears it.
			mIsLoading = true;
			mLoadMoreListener.loadMore();
		}
	}
}
