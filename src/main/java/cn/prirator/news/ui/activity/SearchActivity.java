package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import cn.prirator.news.base.BaseActivity;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.db.SearchDAO;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SearchDBInfo;
import cn.prirator.news.model.SearchHotInfo;
import cn.prirator.news.ui.dialog.SearchDeleteDialog;
import cn.prirator.news.ui.fragment.PolymerizationFragment;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.yohobase.net.AbstractResponseListener;

/**
 * 搜索页: 输入框、热门搜索词和搜索历史; 搜索后在下方列出结果 (PolymerizationFragment 按搜索词查询)
 * <p>
 * extras: keyword (打开时直接搜索的词), search_from (从哪里打开, 1 为发现页)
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

    private SearchDAO mSearchDAO;
    private ArrayList<SearchDBInfo> mHistory = new ArrayList<SearchDBInfo>();
    private SearchAdapter mHistoryAdapter;

    /**
     * @param keyword 要搜索的词 (或搜索类标签的 id)
     */
    public static Intent getStartUpIntent(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        mHistoryAdapter = new SearchAdapter(this, mHistory, new Handler(), false);
        vHistoryList.setAdapter(mHistoryAdapter);
    }

    @Override
    protected void initData() {
        mSearchDAO = new SearchDAO();
        mSearchDAO.setContext(this);
        refreshHistory();
        getHotTags();
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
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
                vSearchEdit.setText(word);
                search(word);
            }
        });
        vHistoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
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
                mSearchDAO.deleteAll();
                refreshHistory();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (vResultContainer.getVisibility() == View.VISIBLE) {
            showHistory();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 搜索: 记入历史并在下方列出结果
     */
    private void search(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        keyword = keyword.trim();
        CommonUtils.MobclickAgentEvent(this, "YN_SEARCH_C", "2", new Object[]{"KEYWORD", keyword});
        SearchDBInfo info = new SearchDBInfo();
        info.setContent(keyword);
        info.setType(SEARCH_TYPE);
        mSearchDAO.addSearch(info);
        refreshHistory();

        vHistoryLayout.setVisibility(View.GONE);
        vResultContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_result_container, PolymerizationFragment.newInstance(keyword,
                        PolymerizationFragment.QUERY_BY_SEARCH, 0, keyword))
                .commitAllowingStateLoss();
    }

    private void showHistory() {
        vResultContainer.setVisibility(View.GONE);
        vHistoryLayout.setVisibility(View.VISIBLE);
    }

    private void refreshHistory() {
        mHistory.clear();
        mHistory.addAll(mSearchDAO.queryInfo());
        mHistoryAdapter.notifyDataSetChanged();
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
                vHotLayout.removeAllViews();
                List<SearchHotInfo> list = model.getListInfo();
                if (list == null) {
                    return;
                }
                for (SearchHotInfo hot : list) {
                    final String word = hot.name;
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
