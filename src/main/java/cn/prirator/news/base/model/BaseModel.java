/*
 * Empty common supertype for parsed responses, with serialVersionUID pinned to 1.
 */
package cn.prirator.news.base.model;

import java.io.Serializable;

/**
 * 网络请求解析结果的基类, YohoRequest 把解析好的结果以此类型交给监听者
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
