/*
 * Wraps a subclass layout in a shared toolbar frame. onCreate inflates the frame and puts
 * getContentView() into its content container. It then installs the frame's Toolbar as the support
 * ActionBar, with the title hidden and an up arrow shown. The up arrow finishes the activity
 * through onOptionsItemSelected, and helper methods hide it or clear the Toolbar background.
 */
package cn.prirator.news.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import cn.prirator.magazine.R;

/**
 * 带 Toolbar 的 Activity 基类
 * onCreate 时把 getContentView() 的布局放到 Toolbar 下面, Toolbar 作为 ActionBar,
 * 左上角默认显示返回按钮, 点击关闭页面; 标题由子类布局中自己的控件显示
 * 主题须是没有 ActionBar 的 AppCompat 主题 (如 R.style.NewsBaseTheme)
 */
public abstract class ToolbarBaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_base_toolbar_activity);
        ViewGroup content = (ViewGroup) findViewById(R.id.news_base_content);
        // With attachToRoot set to true, the subclass layout is added straight into the content
        // container.
        getLayoutInflater().inflate(getContentView(), content, true);

        mToolbar = (Toolbar) findViewById(R.id.news_base_toolbar);
        // Needs a theme without a built-in ActionBar; getSupportActionBar on the next line relies
        // on this call having set one.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * @return Toolbar 下面的内容布局 id
     */
    protected abstract int getContentView();

    /**
     * 不显示左上角的返回按钮 (页面自己的布局里有返回键时)
     */
    protected void setNoHomeAsUpIndicator() {
        // Valid only after onCreate, once the support ActionBar exists.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Toolbar 背景设为透明
     */
    protected void setTransColor() {
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports; any other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
