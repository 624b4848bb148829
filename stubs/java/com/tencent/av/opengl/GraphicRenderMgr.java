// Stand-in for the Tencent AV SDK's GraphicRenderMgr: there is no native renderer, so its frame function
// pointer is 0.
package com.tencent.av.opengl;

public class GraphicRenderMgr {
    private static final GraphicRenderMgr sInstance = new GraphicRenderMgr();

    private GraphicRenderMgr() {
    }

    public static GraphicRenderMgr getInstance() {
        return sInstance;
    }

    public int getRecvDecoderFrameFunctionptr() {
        return 0;
    }
}
