package com.prirator.app.community.widget;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * 图片加载回调
 */
public class ImageLoadingListener extends BaseControllerListener {

}
