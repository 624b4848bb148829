/*
 * Relays each broadcast it receives to one optional listener without looking at the intent; when
 * no listener is set, the broadcast is dropped.
 */
package cn.prirator.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MagazineNetChangeReceiver extends BroadcastReceiver {
    private INetChangeListener mINetChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mINetChangeListener != null) {
            mINetChangeListener.onNetChange();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setmINetChangeListener(INetChangeListener mINetChangeListener) {
        this.mINetChangeListener = mINetChangeListener;
    }

    public interface INetChangeListener {
        void onNetChange();
    }
}
