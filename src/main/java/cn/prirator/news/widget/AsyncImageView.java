/*
 * Shows a placeholder resource at once and, when a URL is given, asks one ImageFetcher to load the
 * image into this view. That fetcher is shared by all instances and backed by a GoogleImageCache
 * found or created under the name "images".
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.imageload.GoogleImageCache;
import cn.prirator.news.utils.imageload.GoogleUtils;
import cn.prirator.news.utils.imageload.ImageFetcher;
import cn.prirator.news.utils.imageload.ImageResizer;

/**
 * 异步图片加载控件
 * 
 */
public class AsyncImageView
  extends ImageView
{
  /**
   * Static, so the first view constructed creates it and every later view, in any context, reuses
   * it.
   */
  private static ImageResizer mImageWorker;
  public static final String IMAGE_CACHE_DIR = "images";
  
  public AsyncImageView(Context context)
  {
    // Chains to the three-argument constructor, which already calls init, so init runs once for
    // each constructor in the chain. Only the first run ever creates the worker.
    this(context, null);
    init(context);
  }
  
  public AsyncImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
    init(context);
  }
  
  public AsyncImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }
  
  private void init(Context context)
  {
    GoogleImageCache.ImageCacheParams cacheParams = new GoogleImageCache.ImageCacheParams("images");
    // A tenth of the memory class, in bytes. A memory class of 64 gives 1048576 * 64 / 10 =
    // 6710886.
    cacheParams.memCacheSize = (1048576 * GoogleUtils.getMemoryClass(context) / 10);
    if (mImageWorker == null)
    {
      mImageWorker = new ImageFetcher(context);
      GoogleImageCache cache = GoogleImageCache.findOrCreateCache(context, cacheParams);
      mImageWorker.setImageCache(cache);
    }
  }
  
  public void setSource(String imageUrl, int resID, boolean isRounded)
  {
    if (resID > 0) {
      setImageResource(resID);
    } else {
      setImageResource(R.drawable.default_image);
    }
    // With a null or empty URL, the placeholder set above stays and nothing is loaded.
    if ((imageUrl == null) || (imageUrl.length() == 0)) {
      return;
    }
    // The loading image is a setting on the shared worker, so each call resets it for all loads
    // that follow.
    if (resID > 0) {
      mImageWorker.setLoadingImage(resID);
    } else {
      mImageWorker.setLoadingImage(R.drawable.default_image);
    }
    mImageWorker.loadImage(imageUrl, this);
  }

}
