/*
 * Binds a magazine card. MagazineView is made to fill its FrameLayout parent and is shifted
 * upward; the journal name and summary are set, then the cover is set and the view binds the item
 * itself before its animated background size is switched on.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.HomeMagazineInfo;
import cn.prirator.news.widget.MagazineView;

public class NewsMagazineViewHolder extends RecyclerView.ViewHolder {
     private MagazineView mRoot;
    private TextView mJournal, mContent;

    public NewsMagazineViewHolder(View itemView) {
        super(itemView);

        mContent = (TextView) itemView.findViewById(R.id.news_content);
        mJournal = (TextView) itemView.findViewById(R.id.news_title);
        mRoot = (MagazineView) itemView.findViewById(R.id.magazine_view);
    }

    public void bindViewHolder(NewsMagazineViewHolder holder, final HomeMagazineInfo item, Context mContext, int position) {
        if (holder == null || item == null || mContext == null)
            return;
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so the view is raised by 22 pixels whatever the screen density.
        layoutParam.setMargins(0, -22, 0, 0);
        holder.mRoot.setLayoutParams(layoutParam);
        holder.mJournal.setText(item.journal);
        holder.mContent.setText(item.summary);
        holder.mRoot.setCover(item.cover);
        holder.mRoot.bindMagazineFromLocal(item, position);
        holder.mRoot.setAnimBgSize(true);
    }
}
