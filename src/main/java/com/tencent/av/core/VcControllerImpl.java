/*
 * Lazily created singleton that loads four native libraries when the class is initialised and
 * passes GraphicRenderMgr's decoder-frame function pointer to native code.
 */
package com.tencent.av.core;

import android.content.Context;

import com.tencent.av.opengl.GraphicRenderMgr;

public class VcControllerImpl {

    static {
        try{

            System.loadLibrary("xplatform");
            System.loadLibrary("stlport_shared");
            System.loadLibrary("qav_media_engine");
            System.loadLibrary("TcVpxDec");
        }
        catch (UnsatisfiedLinkError e){
            // Because all four loads share one try, a failure is only printed and the libraries
            // after the failing one are never loaded; a later native call then throws
            // UnsatisfiedLinkError.
            e.printStackTrace();
        }
    }

    public native int setProcessDecoderFrameFunctionptr(int setVideoSnapshotFunctionPtr);
    public native int getRtmpRenderFunctionptr(long setVideoSnapshotFunctionPtr);

    private static VcControllerImpl mVcControllerImpl;
    private Context mContext;


    private VcControllerImpl(Context context){
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the Context from the
     * first call is kept, and later arguments are ignored.
     */
    public static synchronized VcControllerImpl getInstance(Context context){
        if(mVcControllerImpl == null){
            mVcControllerImpl = new VcControllerImpl(context);
        }
        return mVcControllerImpl;
    }

    public void setupLibCtrl(String info){
        setProcessDecoderFrameFunctionptr(GraphicRenderMgr.getInstance().
                getRecvDecoderFrameFunctionptr());
    }



}
