// Stand-in for Getui's PushConsts: the keys and codes of the broadcasts that the Getui service sends to the
// app's push receiver (the values are the stand-in's own; 0, an absent extra, is none of them). The stand-in
// has no service, so only a caller's own broadcast carries them.
package com.igexin.sdk;

public class PushConsts {
    /** Intent extra holding which kind of broadcast this is. */
    public static final String CMD_ACTION = "action";
    /** Broadcast kind: a pass-through message (extras payload, taskid, messageid). */
    public static final int GET_MSG_DATA = 1;
    /** Broadcast kind: the client id (extra clientid). */
    public static final int GET_CLIENTID = 2;
    /** Feedback action: the app has handled a pass-through message itself. */
    public static final int THIRDPART_FEEDBACK = 1;
}
