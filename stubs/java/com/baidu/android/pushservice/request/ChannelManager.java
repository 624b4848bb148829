// Stand-in for Baidu push's ChannelManager: the ids and callback of one channel request.
package com.baidu.android.pushservice.request;

class ChannelManager {
    final PushRequester requester;
    final String appId;
    final String apiKey;
    final String channelId;
    final boolean persist;
    final ResponseCallback callback;

    ChannelManager(PushRequester requester, String appId, String apiKey, String channelId,
                   boolean persist, ResponseCallback callback) {
        this.requester = requester;
        this.appId = appId;
        this.apiKey = apiKey;
        this.channelId = channelId;
        this.persist = persist;
        this.callback = callback;
    }
}
