/*
 * Puts a plain 30-row list, with a fixed row height, in a load-more container. It then scrolls by
 * hand to check when the container asks its handler for another page. A request comes only at the
 * end of the list, and only once until the loading is finished. Rows added through the list's own
 * adapter move the end down, and after a finish that reports no more pages, no request is made.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewContainerTest {

    /**
     * Every row's fixed height; the list is laid out 8 rows tall.
     */
    private static final int ITEM_HEIGHT = 100;

    /** 30 rows of 100 px in an 800 px list: the last row is out of sight until the list is scrolled down. */
    @Test
    public void asksForTheNextPageOnlyAtTheEndAndStopsWhenThereIsNoMore() {
        Context context = RuntimeEnvironment.getApplication();
        final RowsAdapter rows = new RowsAdapter(30);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(rows);
        LoadMoreRecyclerViewContainer container = new LoadMoreRecyclerViewContainer(context);
        container.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called by hand after the list is added, since a container built in code is never
        // inflated.
        container.onFinishInflate();

        // An array so the anonymous handler can count into a final local.
        final int[] asked = {0};
        container.setLoadMoreView(new View(context));
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                asked[0]++;
            }
        });
        // A second argument of true says that more pages remain, so the end of the list may ask
        // again.
        container.loadMoreFinish(false, true); // the first page came with more behind it
        layout(container);

        // 500 px down 3000 px of content is still 1700 px short of the furthest scroll, 2200 px:
        // no request.
        scroll(list, 500);
        assertEquals("not at the end yet", 0, asked[0]);

        scroll(list, 100000);
        // Past the end, back up and to the end again while the first request is still loading:
        // still only one request.
        scroll(list, -300);
        scroll(list, 100000);
        assertEquals("one request for the end, none while it loads", 1, asked[0]);

        // the page arrives through the app's own adapter: the list grows and the end moves down
        rows.add(10);
        // The rows grow from 30 to 40, so the end moves down by 1000 px.
        container.loadMoreFinish(false, true);
        layout(container);
        // The list's adapter counts the 40 rows plus one more item for the load-more view.
        assertEquals(30 + 10 + 1, list.getAdapter().getItemCount());
        scroll(list, -300);
        // A net 100 px up from the old end, which is well short of the new one.
        scroll(list, 200);
        assertEquals("the new rows are not the end", 1, asked[0]);
        scroll(list, 100000);
        assertEquals(2, asked[0]);

        // False says there are no more pages, so reaching the end no longer asks.
        container.loadMoreFinish(false, false); // last page
        scroll(list, -300);
        scroll(list, 100000);
        assertEquals("no request after the last page", 2, asked[0]);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8 * ITEM_HEIGHT, View.MeasureSpec.EXACTLY));
        // 480 by 800 px, measured exactly so the visible window is fixed.
        v.layout(0, 0, 480, 8 * ITEM_HEIGHT);
    }

    private static void scroll(RecyclerView list, int dy) {
        list.scrollBy(0, dy);
    }

    private static class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int count;

        RowsAdapter(int count) {
            this.count = count;
        }

        /**
         * Inserts at the old end: going from 30 rows to 40 notifies positions 30 to 39.
         */
        void add(int more) {
            int start = count;
            count += more;
            notifyItemRangeInserted(start, more);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
