/*
 * Unread message count response: an RrtMsg plus a data object whose total is a String, so it needs
 * parsing before any numeric comparison.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 未读消息数
 */
public class MsgCount extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private MsgCountData data;

    public MsgCountData getData() {
        return data;
    }

    public static class MsgCountData {

        private String total;

        public String getTotal() {
            return total;
        }
    }
}
