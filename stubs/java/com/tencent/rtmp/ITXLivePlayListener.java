// Stand-in for the Tencent live SDK's ITXLivePlayListener: the events and network status of a player.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    /** An event of the player (2004 play begin, 2007 loading, negative: an error, -2301 disconnected); param holds EVT_DESCRIPTION. */
    void onPlayEvent(int event, Bundle param);

    /** The stream's status (VIDEO_WIDTH, VIDEO_HEIGHT...). */
    void onNetStatus(Bundle status);
}
