/*
 * Hosts a PolymerizationFragment built from the id, type, app and name extras and shows the name
 * as the title. If the extras are absent, type defaults to QUERY_BY_CHANNEL and app to 0.
 */
package cn.prirator.news.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.ui.fragment.PolymerizationFragment;

/**
 * 聚合列表页: 按频道、标签或搜索词列出内容 (PolymerizationFragment)
 * <p>
 * extras: polymerizationId (频道 id、标签 id 或搜索词), polymerizationName (标题),
 * polymerizationtype (PolymerizationFragment.QUERY_BY_*), polymerizationapp (男生/女生)
 */
public class PolymerizationActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("polymerizationId");
        String name = getIntent().getStringExtra("polymerizationName");
        int type = getIntent().getIntExtra("polymerizationtype", PolymerizationFragment.QUERY_BY_CHANNEL);
        int app = getIntent().getIntExtra("polymerizationapp", 0);

        ((TextView) findViewById(R.id.polymerization_title)).setText(name);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.polymerization_container, PolymerizationFragment.newInstance(id, type, app, name))
                    .commit();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_polymerization;
    }
}
