package com.prirator.yoholib.http;

/**
 * Enter Class Desc to defined http context
 * 对ACTION 的感念类型管理
 */
public enum HttpContext {
    /**
     * Declaration order fixes ordinal(): API is 0, DOWNLOAD is 1.
     */
    API,
    DOWNLOAD
}
