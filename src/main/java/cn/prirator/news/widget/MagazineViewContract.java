/*
 * Groups the contracts between a magazine item view and its host screen. The view binds a
 * Magazine, takes a style, reflects download status, and reports clicks and delete choices through
 * a callback. ShelfCallBack supplies empty long-click and delete handlers, so shelf users provide
 * only the click. A separate callback reports edit-mode switches and deletions.
 */
package cn.prirator.news.widget;

import cn.prirator.news.magazine.downloader.data.DownloadStatus;
import cn.prirator.news.model.Magazine;

/**
 * 杂志，抽取共有的方法，提供给不同页面显示。
 * 你需要为你需要用的地方复写这个接口。
 */
public interface MagazineViewContract {

    /**
     * setStyle takes one of the three STYLE constants below.
     */
    interface MagazineView {
        /**
         * 杂志的普通样式
         */
        int STYLE_RECOMMEND = 0;
        /**
         * 杂志的Fragment显示样式
         */
        int STYLE_FRAGMENT = 1;
        /**
         * 杂志的Activity显示样式
         */
        int STYLE_ACTIVITY = 2;

        /**
         * 点击
         *
         * @param magazine
         */
        void setCallBack(MagazineViewCallBack magazine);

        /**
         * 绑定数据
         *
         * @param data magazine
         */
        void bindData(Magazine data);

        /**
         * 按钮状态变化
         *
         * @param downloadStatus
         */
        void performTransitions(DownloadStatus downloadStatus);

        /**
         * 绑定数据后可能会自行开始动画，动画结束后更改状态
         */
        void performAutoTransitions();

        /**
         * 设置MagazineView样式
         *
         * @param style
         */
        void setStyle(int style);
    }

    /**
     * Every method receives the Magazine that the event concerns, so one callback instance can
     * serve many item views.
     */
    interface MagazineViewCallBack {
        /**
         * click event
         *
         * @param magazine
         */
        void onZineClicked(Magazine magazine);

        /**
         * long click event
         *
         * @param magazine
         */
        void onLongClicked(Magazine magazine);

        /**
         * 把杂志加到总的要删除的杂志列表中
         *
         * @param magazine
         */
        void addDeleteMagazine(Magazine magazine);

        /**
         * 不删除杂志
         */
        void cancelDeleteMagazine(Magazine magazine);
    }

    /**
     * 书架上的杂志只响应点击: 书架上不删杂志, 长按和删除什么也不做
     */
    abstract class ShelfCallBack implements MagazineViewCallBack {
        /**
         * With these three overrides left empty, a concrete ShelfCallBack only has to implement
         * onZineClicked.
         */
        @Override
        public void onLongClicked(Magazine magazine) {
        }

        @Override
        public void addDeleteMagazine(Magazine magazine) {
        }

        @Override
        public void cancelDeleteMagazine(Magazine magazine) {
        }
    }

    /**
     * 通知删除数量的回调
     */
    interface INotifyDeleteCountCallback {
        /**
         * 编辑状态切换，显示不同的内容以供选择
         *
         * @param isEditStatus 是否编辑状态
         */
        void chooseOrDeleteMagazine(boolean isEditStatus);

        /**
         * 删除指定的杂志
         *
         * @param magazine
         */
        void onDeleteMagazine(Magazine magazine);

        /**
         * 取消删除杂志
         */
        void onDeleteDialogCancel();
    }
}
