/*
 * Runs searches started from typed text, history rows, suggestions, hot words or the keyword
 * extra. It switches among three areas: the history area, the suggestion list and the result
 * container. search stores the word in the SearchDAO history, fetches results on an AsyncTask and
 * sets mKeyword. Typing fetches suggestions while the text differs from mKeyword. mKeyword is the
 * shared guard: each async reply compares its word against it, so late replies from older searches
 * or suggestions are dropped. initViews must run before initData and initListeners, which use the
 * views and adapters it creates.
 */
package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.SearchAdapter;
import cn.prirator.news.adapter.WaterfallFlowAdapter;
import cn.prirator.news.base.BaseActivity;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.db.SearchDAO;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SearchDBInfo;
import cn.prirator.news.model.SearchHotInfo;
import cn.prirator.news.ui.dialog.SearchDeleteDialog;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.yohobase.net.AbstractResponseListener;

/**
 * 搜索页: 输入框、热门搜索词和搜索历史, 输入时的搜索建议; 搜索后在下方列出结果 (channel/search, 没有结果时为推荐内容)
 * <p>
 * extras: keyword (打开时直接搜索的词或搜索类标签的 id), search_from (从哪里打开, 1 为发现页)
 */
public class SearchActivity extends BaseActivity {

    private static final String EXTRA_KEYWORD = "keyword";
    /** 搜索历史的类型 */
    private static final String SEARCH_TYPE = "1";

    private EditText vSearchEdit;
    private View vHistoryLayout;
    private LinearLayout vHotLayout;
    private ListView vHistoryList;
    private TextView vClearHistory;
    private View vResultContainer;
    private ListView vSugList;
    private ListView vResultList;
    private TextView vResultTip;

    private SearchDAO mSearchDAO;
    /**
     * The history, suggestion and result lists are never reassigned. They are cleared and refilled
     * in place, and each change is followed by notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<SearchDBInfo> mHistory = new ArrayList<SearchDBInfo>();
    private SearchAdapter mHistoryAdapter;
    private ArrayList<SearchDBInfo> mSuggestions = new ArrayList<SearchDBInfo>();
    private SearchAdapter mSugAdapter;
    private ArrayList<ContentInfoV2> mResults = new ArrayList<ContentInfoV2>();
    private WaterfallFlowAdapter mResultAdapter;
    /** 正在搜索的词; 输入框显示它时不再取搜索建议 */
    private String mKeyword;

    /**
     * @param keyword 要搜索的词 (或搜索类标签的 id)
     */
    public static Intent getStartUpIntent(Context context, String keyword) {
        // The keyword goes into EXTRA_KEYWORD, and initData searches for it at once if it is not
        // empty.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist when initialisation runs.
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        vSearchEdit = (EditText) findViewById(R.id.search_edit);
        vHistoryLayout = findViewById(R.id.search_history_layout);
        vHotLayout = (LinearLayout) findViewById(R.id.search_hot_layout);
        vHistoryList = (ListView) findViewById(R.id.search_history_list);
        vClearHistory = (TextView) findViewById(R.id.search_clear_history);
        vResultContainer = findViewById(R.id.search_result_container);
        vSugList = (ListView) findViewById(R.id.search_sug_list);
        vResultList = (ListView) findViewById(R.id.search_result_list);
        vResultTip = (TextView) findViewById(R.id.search_result_tip);
        // History and suggestions share SearchAdapter; the last argument is false for history and
        // true for suggestions.
        mHistoryAdapter = new SearchAdapter(this, mHistory, new Handler(), false);
        vHistoryList.setAdapter(mHistoryAdapter);
        mSugAdapter = new SearchAdapter(this, mSuggestions, new Handler(), true);
        vSugList.setAdapter(mSugAdapter);
        mResultAdapter = new WaterfallFlowAdapter(mResults, this, R.layout.waterfall_normal_item,
                R.layout.waterfall_normal_small_item, R.layout.waterfall_video_item,
                R.layout.waterfall_multi_picture_item);
        mResultAdapter.setBrowserMode(1);
        vResultList.setAdapter(mResultAdapter);
    }

    @Override
    protected void initData() {
        mSearchDAO = new SearchDAO();
        mSearchDAO.setContext(this);
        refreshHistory();
        getHotTags();
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        // A keyword from the intent is shown in the field and searched right away, skipping the
        // history view.
        if (!TextUtils.isEmpty(keyword)) {
            vSearchEdit.setText(keyword);
            search(keyword);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An IME search or done action, or an Enter key event, triggers search; returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(vSearchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        vHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = mHistory.get(position).getContent();
                // setText fires afterTextChanged, which may start a suggestion for this word. That
                // reply is dropped once search has set mKeyword to the same word.
                vSearchEdit.setText(word);
                search(word);
            }
        });
        vSugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = mSuggestions.get(position).getContent();
                vSearchEdit.setText(word);
                search(word);
            }
        });
        vSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString().trim();
                // Clearing the field returns to history, and showHistory also forgets mKeyword.
                if (word.length() == 0) {
                    vSugList.setVisibility(View.GONE);
                    showHistory();
                } else if (!word.equals(mKeyword)) {
                    suggest(word);
                }
            }
        });
        mResultAdapter.setOnItemClickListener(new WaterfallFlowAdapter.IOnItemClickListener() {
            @Override
            public void onItemClicked(View view, ContentInfoV2 contentInfo, int position) {
                int type = contentInfo.getContentType();
                // Content types 5, 6 and 7 open LiveVideoActivity; every other type opens
                // ContentDetailActivity with a flag that is true only for type 1.
                if (type == 5 || type == 6 || type == 7) {
                    startActivity(LiveVideoActivity.getStartUpIntent(SearchActivity.this, contentInfo));
                } else {
                    startActivity(ContentDetailActivity.getStartIntent(contentInfo, SearchActivity.this,
                            ContentDetailActivity.class, type == 1));
                }
            }
        });
        vHistoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog gets the row position and passes it back to delete. That row's
                // database id is removed and the history reloaded.
                new SearchDeleteDialog(SearchActivity.this, R.style.CommentCopyDialog,
                        new SearchDeleteDialog.IDialogListener() {
                            @Override
                            public void delete(int position) {
                                mSearchDAO.deleteById(mHistory.get(position).getId());
                                refreshHistory();
                            }
                        }, position).show();
                return true;
            }
        });
        vClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading after a clear also hides the clear button, since the history is then
                // empty.
                mSearchDAO.deleteAll();
                refreshHistory();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // From results, back returns to the history area; from any other state, back closes the
        // screen.
        if (vResultContainer.getVisibility() == View.VISIBLE) {
            showHistory();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 搜索: 记入历史并在下方列出结果; 空的搜索词不搜, 只提示
     */
    private void search(String keyword) {
        // Null or blank input only shows a toast: nothing is stored and the current view stays.
        if (keyword == null || keyword.trim().length() == 0) {
            FileUtil.t(this, R.string.search_empty_keyword);
            return;
        }
        keyword = keyword.trim();
        // Set before the request so its reply can tell whether it is still the latest search.
        mKeyword = keyword;
        CommonUtils.MobclickAgentEvent(this, "YN_SEARCH_C", "2", new Object[]{"KEYWORD", keyword});
        SearchDBInfo info = new SearchDBInfo();
        info.setContent(keyword);
        info.setType(SEARCH_TYPE);
        // The word is stored in history before the request, so it stays there even if the search
        // fails.
        mSearchDAO.addSearch(info);
        refreshHistory();

        vHistoryLayout.setVisibility(View.GONE);
        vSugList.setVisibility(View.GONE);
        vResultContainer.setVisibility(View.VISIBLE);
        vResultTip.setVisibility(View.GONE);
        // Old results are cleared at once so they are never shown under the new keyword while the
        // reply is pending.
        mResults.clear();
        mResultAdapter.notifyDataSetChanged();
        final String word = keyword;
        // The locale's country code is sent with the search.
        final String language = getResources().getConfiguration().locale.getCountry();
        new AsyncTask<Void, Void, ResultInfo<ContentInfoV2>>() {
            @Override
            protected ResultInfo<ContentInfoV2> doInBackground(Void... params) {
                return BaseInfoManager.getInstance().getSearchInfo(word, language, SearchActivity.this);
            }

            @Override
            protected void onPostExecute(ResultInfo<ContentInfoV2> result) {
                // The reply is dropped if the screen is gone or mKeyword has changed since.
                // Example: search "a", then "b"; if "a" answers last, mKeyword is "b", so the "a"
                // reply is ignored.
                if (isFinished() || !word.equals(mKeyword)) {
                    return;
                }
                // On failure the fail info is toasted and the result list stays empty.
                if (result == null || !result.isSuccess() || result.getListInfo() == null) {
                    FileUtil.t(SearchActivity.this, result == null ? null : result.getFailInfo());
                    return;
                }
                mResults.clear();
                mResults.addAll(result.getListInfo());
                mResultAdapter.notifyDataSetChanged();
                // The tip shows only when the reply's recommend flag is 1.
                vResultTip.setVisibility(result.getRecommend() == 1 ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    /**
     * 输入时的搜索建议
     */
    private void suggest(final String word) {
        final String language = getResources().getConfiguration().locale.getCountry();
        new AsyncTask<Void, Void, ResultInfo<SearchDBInfo>>() {
            @Override
            protected ResultInfo<SearchDBInfo> doInBackground(Void... params) {
                return BaseInfoManager.getInstance().getSearchSugInfo(word, language);
            }

            @Override
            protected void onPostExecute(ResultInfo<SearchDBInfo> result) {
                // A suggestion reply is used only if its word is not the current search and still
                // matches the trimmed field. This keeps suggestions for overwritten or already
                // searched text off the screen.
                if (isFinished() || result == null || result.getListInfo() == null || word.equals(mKeyword)
                        || !word.equals(vSearchEdit.getText().toString().trim())) {
                    return;
                }
                mSuggestions.clear();
                mSuggestions.addAll(result.getListInfo());
                mSugAdapter.notifyDataSetChanged();
                vResultContainer.setVisibility(View.GONE);
                // With no suggestions the history area stays visible instead of an empty list.
                vHistoryLayout.setVisibility(mSuggestions.isEmpty() ? View.VISIBLE : View.GONE);
                vSugList.setVisibility(mSuggestions.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }.execute();
    }

    private void showHistory() {
        // Clearing mKeyword makes any pending search reply be dropped and lets typing the same
        // word fetch suggestions again.
        mKeyword = null;
        vResultContainer.setVisibility(View.GONE);
        vSugList.setVisibility(View.GONE);
        vHistoryLayout.setVisibility(View.VISIBLE);
    }

    private void refreshHistory() {
        mHistory.clear();
        // History is always reloaded from the database after each add or delete, so the list and
        // the stored rows stay in step.
        mHistory.addAll(mSearchDAO.queryInfo());
        mHistoryAdapter.notifyDataSetChanged();
        // The clear button shows only when there is history to clear.
        vClearHistory.setVisibility(mHistory.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 热门搜索词, 点击即搜索
     */
    private void getHotTags() {
        BaseInfoManager.getHotTags(new AbstractResponseListener<ResultInfo<SearchHotInfo>>() {
            @Override
            public void onResponseStart() {
            }

            @Override
            public void onResponseFailed(String reason) {
            }

            @Override
            public void onResponseSuccess(ResultInfo<SearchHotInfo> model) {
                if (isFinished()) {
                    return;
                }
                // Old word views are removed first, so a repeated successful load does not
                // duplicate words.
                vHotLayout.removeAllViews();
                List<SearchHotInfo> list = model.getListInfo();
                if (list == null) {
                    return;
                }
                for (SearchHotInfo hot : list) {
                    // The word is captured for each view separately, so tapping a view fills the
                    // field with that word and searches it.
                    final String word = hot.name;
                    // Inflated with vHotLayout as parent but not attached, so the item keeps
                    // layout params for that parent and addView attaches it.
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.search_hot_item, vHotLayout, false);
                    tv.setText(word);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vSearchEdit.setText(word);
                            search(word);
                        }
                    });
                    vHotLayout.addView(tv);
                }
            }
        });
    }
}
