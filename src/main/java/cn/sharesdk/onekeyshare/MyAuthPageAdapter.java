/*
 * Changes the title of a third-party authorization page when it opens, if that title matches a
 * stored string.
 */
package cn.sharesdk.onekeyshare;

import android.widget.TextView;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;
import cn.prirator.magazine.R;

/**
 * 类描述：优化第三方授权等待页面
 */
public class MyAuthPageAdapter extends AuthorizeAdapter {
    /**
     * 内容页初始化
     */
    @Override
    public void onCreate() {
        TitleLayout llTitle = getTitleLayout();
        TextView tv = llTitle.getTvTitle();
        // Only a title equal to the qzone resource is replaced; any other title is left unchanged.
        if(tv.getText().equals(getActivity().getResources().getString(R.string.qzone))){
            tv.setText("QQ");
        }

    }
}
