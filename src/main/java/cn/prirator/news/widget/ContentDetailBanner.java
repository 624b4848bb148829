/*
 * A RelativeLayout banner inflates one layout holding every presentation it can show: an endlessly
 * paging auto-scroller with a page counter, a single static image with an optional play icon, a
 * GIF view, and a seek bar that compares a before image with an after image. setContentInfo reads
 * the ContentInfo and picks one presentation. It calls setViewVisible to show that presentation's
 * child views and hide the rest, and one of the init helpers to load its images asynchronously
 * through the shared ImageLoader singleton. Clicks go to an optional IOnBannerClickListener as a
 * mode constant plus an image index.
 */
package cn.prirator.news.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import cn.prirator.library.adapter.RecyclingPagerAdapter;
import cn.prirator.library.widget.gif.GifView;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.utils.PublicFunction;
import cn.prirator.news.utils.ScreenUtils;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.List;

/**
 * 判断banning区的类型：自动轮播（mode=1），单张gif（mode=2），单张图片（mode=3）
 * 
 * 
 */
public class ContentDetailBanner extends RelativeLayout {
    /**
     * Mode constants feed setViewVisible and the click listener. This class reports only
     * MODE_AUTO_SCROLLER, MODE_IMG and MODE_VIDEO to the listener; MODE_GIF and MODE_CHANGE_FACE
     * only drive visibility.
     */
    public static final int MODE_AUTO_SCROLLER = 1;

    public static final int MODE_GIF = 2;

    public static final int MODE_IMG = 3;

    public static final int MODE_CHANGE_FACE = 4;

    public static final int MODE_VIDEO = 5;

    /**
     * Holds the value that inflate returns. Because inflate attaches to this view, that value is
     * this view itself, so setSize resizes the whole banner.
     */
    private View mContentView;

    private AutoScrollViewPager vViewPager;

    private ImageView vImgBanner;

    private ImageView vPlayIcon;

    private GifView vGifBanner;

    /**
     * Parent of the pager and the indicator. Its measured size gives the aspect ratio for GIF
     * pages in the pager.
     */
    private RelativeLayout vAutoScoller;

    /**
     * Before/after comparison bar. initSeekBar swaps its progress layers for the two cover images.
     */
    private SeekBar vSeekbar;
    
    private ImageView vSeekPromptImg;

    private TextView vIndicator;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private IOnBannerClickListener mOnBannerClickListener;
    
    /**
     * Kept so that click and seek callbacks read the latest content when the event happens, not
     * when the callback was created.
     */
    private ContentInfo mContentInfo;

    /**
     * All three constructors call init, so the child view fields are set before any public method
     * can run.
     */
    public ContentDetailBanner(Context context) {
        super(context);
        init(context);
    }

    public ContentDetailBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentDetailBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the layout's children its own children. findViewById then
        // searches this banner's subtree.
        View v = LayoutInflater.from(context).inflate(R.layout.view_content_detail_banner, this,
                true);
        vAutoScoller = (RelativeLayout) v.findViewById(R.id.auto_scroller);
        vViewPager = (AutoScrollViewPager) v.findViewById(R.id.view_pager);
        vIndicator = (TextView) v.findViewById(R.id.tv_indicator);

        vImgBanner = (ImageView) v.findViewById(R.id.iv_topbanner);
        vPlayIcon = (ImageView) v.findViewById(R.id.iv_playicon);
        vGifBanner = (GifView) v.findViewById(R.id.gif_topbanner);
        vSeekbar = (SeekBar) v.findViewById(R.id.seek_progresss);
        vSeekPromptImg = (ImageView) v.findViewById(R.id.seek_prompt_img);
        mContentView = v;
        // Display options are built once per banner and reused by every load made with mOptions.
        initImageLoader();

    }

    /**
     * 设置数据源，ContentInfo里面含有List<ImageInfo>，当多于1时，自动调用滑动
     * 
     * @param contentInfo
     */
    @SuppressWarnings("deprecation")
    public void setContentInfo(final ContentInfo contentInfo) {
    	mContentInfo = contentInfo;
        float width_height;
        // Priority order: a cover selects the comparison bar; otherwise more than one image
        // selects the scroller, except when the content type is 1; otherwise exactly one image
        // selects a single view. An empty list, or several images with content type 1, falls
        // through every branch and leaves visibility unchanged.
        if(contentInfo.getCover() != null) {
            setViewVisible(MODE_CHANGE_FACE);
            
            // The load is asynchronous. The bar's layers and final progress are set only when both
            // images finish loading.
            initSeekBar(contentInfo.getCover().getBefore(), contentInfo.getCover().getAfter());
            vSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    
                }
                
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Scales the content height to screen width, for example 400 * 1080 / 600 =
                    // 720 for a 600x400 item on a 1080-wide screen. The thumb then spans the full
                    // image height.
                    int height = (int)(mContentInfo.getHeight() * MetricsUtil.CURRENT_SCREEN_WIDTH / mContentInfo.getWidth());
                    // The thumb width is MetricsUtil.getCurrentWidthSize(5) converted by density /
                    // 160, for example 10 * 240 / 160.0 = 15 pixels.
                    vSeekbar.setThumb(getNewDrawable(R.drawable.line, (int)(MetricsUtil.getCurrentWidthSize(5) * MetricsUtil.CURRENT_DENSITY/160.0), height));
                    // The prompt hides once the user starts dragging. Only a later completion in
                    // initSeekBar shows it again.
                    vSeekPromptImg.setVisibility(View.GONE);
                }
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                    
                }
            });
        } else if (contentInfo.getImages().size() > 1 && contentInfo.getContentType() != 1) {
            setViewVisible(MODE_AUTO_SCROLLER);
            initAutoScroller(contentInfo.getImages());
        } else if (contentInfo.getImages().size() == 1) {
            // Only the first image is shown, even if the list holds more with content type 1.
            final String url = contentInfo.getImages().get(0).getUrl();

            // Only an all-lowercase or all-uppercase ".gif" suffix takes the GIF path. A suffix
            // such as ".Gif" is treated as a static image.
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                // Float casts avoid integer division, so 1080 wide and 720 high gives 1.5 rather
                // than 1.
                width_height = (float) contentInfo.getWidth() / (float) contentInfo.getHeight(); 
                initGifImage(url, width_height);
                // Visibility can be set after starting the load, because the GIF source arrives
                // later in a callback.
                setViewVisible(MODE_GIF);
            } else {
                initSingleImage(url);
                setViewVisible(MODE_IMG);
            }
            
            // A positive content type with a non-empty source overrides the mode chosen just
            // above. Video mode shows vImgBanner with the play icon and hides the GIF view.
            if (contentInfo.getContentType() > 0 && !PublicFunction.isTextEmpty(contentInfo.getImages().get(0).getSource())) {
                setViewVisible(MODE_VIDEO);
                vPlayIcon.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if (mOnBannerClickListener != null) {
                            mOnBannerClickListener.onBannerClicked(MODE_VIDEO, 0, mContentInfo);
                        }
                    }
                });
                
                // Replaces the listener that initSingleImage installed, so a click on the image
                // always reports MODE_VIDEO here.
                vImgBanner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnBannerClickListener != null) {
                            mOnBannerClickListener.onBannerClicked(MODE_VIDEO, 0, mContentInfo);
                        }
                    }
                });
                
            } 
        }
    }

    /**
     * 设置内容view的宽高
     */
    public void setSize(int layoutw, int layouth) {
        // mContentView must already have layout params, for example from being added to a parent,
        // or param is null. The fields are written in place, so the new size takes effect at the
        // next layout pass.
        ViewGroup.LayoutParams param = mContentView.getLayoutParams();
        param.width = layoutw;
        param.height = layouth;
    }
    
    @SuppressLint("NewApi")
    private void initSeekBar(final String before, final String after) {
        
        // The loads are chained: after starts only once before completes. A failure or cancel of
        // either leaves the bar as it was, because those callbacks are empty. The bitmaps passed
        // in are ignored, and the drawables are rebuilt from disk-cache files below.
        ImageLoader.getInstance().loadImage(before, new ImageLoadingListener() {
            
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                
            }
            
            @Override
            public void onLoadingComplete(final String imgBefore, View view, Bitmap loadedImage) {
                ImageLoader.getInstance().loadImage(after, new ImageLoadingListener() {
                    
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                     
                    }
                    
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        
                    }
                    
                    @SuppressLint("NewApi")
                    @Override
                    public void onLoadingComplete(String imgAfter, View view, Bitmap loadedImage) {
                        // Max 100 with secondary progress 100 keeps the secondary layer at full
                        // width. Progress then sets the split point as a percentage.
                        vSeekbar.setMax(100);
                        vSeekbar.setSecondaryProgress(100);
                        vSeekbar.setProgress(50); 
                        if(getContext() != null) {
                            // Context.getDrawable exists only from API level 21.
                            vSeekbar.setThumb(getContext().getDrawable(R.drawable.line));
                        }
                        vSeekPromptImg.setVisibility(View.VISIBLE);
                        
                        // Expects the bar's progress drawable to be a LayerDrawable. Each of its
                        // layers is rebuilt by id into outDrawables.
                        LayerDrawable progressDrawable = (LayerDrawable) vSeekbar.getProgressDrawable();
                        Drawable[] outDrawables = new Drawable[progressDrawable.getNumberOfLayers()];
                        // The images are read back from the disk cache by URL. If either file is
                        // missing, the method returns after the thumb and prompt are set but
                        // before the layers are swapped.
                        File file_after = DiskCacheUtils.findInCache(after, ImageLoader.getInstance().getDiskCache());
                        File file_before = DiskCacheUtils.findInCache(before, ImageLoader.getInstance().getDiskCache());
                        if (file_after == null || file_before == null) {
                            return;
                        }
                        Drawable after_drawable = Drawable.createFromPath(file_after.getAbsolutePath());
                        Drawable before_drawable = Drawable.createFromPath(file_before.getAbsolutePath());
                        
                        // The background and secondaryProgress layers get the after image; the
                        // progress layer gets the before image clipped from the left. A layer with
                        // any other id stays null in the array.
                        for (int i = 0; i < progressDrawable.getNumberOfLayers(); i++) {
                            switch (progressDrawable.getId(i)) {
                                case android.R.id.background:
                                    outDrawables[i] = after_drawable;
                                    break;
                                    
                                case android.R.id.progress:
                                    
                                    ClipDrawable proDrawable = new ClipDrawable(before_drawable,  Gravity.LEFT, ClipDrawable.HORIZONTAL);
                                    // ClipDrawable levels run from 0 to 10000, so 500 starts with
                                    // 5% of the before image showing. The SeekBar overwrites this
                                    // level once the progress changes.
                                    proDrawable.setLevel(500);
                                    outDrawables[i] = proDrawable;
                                    break;
                                    
                                case android.R.id.secondaryProgress:
                                    outDrawables[i] =  after_drawable;
                                    break;
                                    
                                default:
                                    break;
                            }
                        }
                        LayerDrawable progressDrawable1 = new LayerDrawable(outDrawables);
                        vSeekbar.setProgressDrawable(progressDrawable1);
                        
                        vSeekbar.setVisibility(View.VISIBLE);
                        // The value differs from the 50 set above, so the setter does not skip it
                        // as unchanged and pushes a new level to the installed clip layer. At 49
                        // of 100 the before image covers the left 49%.
                        vSeekbar.setProgress(49); 
                    }
                    
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        
                    }
                });
                
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                
            }
        });
        
        
    }

    @SuppressLint("NewApi")
    private void initAutoScroller(final List<ImageInfo> images) {
        // The adapter reports Integer.MAX_VALUE pages, and every page index is reduced modulo the
        // list size.
        ImagePagerAdapter adapter = new ImagePagerAdapter(images);
        vViewPager.setAdapter(adapter);
        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual page to a 1-based counter: with 3 images, position 7 gives 7 %
                // 3 + 1 = 2, shown as "2/3".
                vIndicator.setText((position % images.size() + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Advances one page every 5000 ms toward AutoScrollViewPager.RIGHT, with the library's
        // border animation enabled.
        vViewPager.setInterval(5000);
        vViewPager.setBorderAnimation(true);
        vViewPager.setDirection(AutoScrollViewPager.RIGHT);
        vViewPager.setSlideBorderMode(0);
        vViewPager.startAutoScroll();
    }

    /**
     * The loader only fetches the file into the disk cache. The GIF view is fed the raw cached
     * bytes, sized to screen width with height = width / w2h; for example 1080 / 1.5 = 720.
     */
    private void initGifImage(String url, final float w2h) {
    	mImageLoader.loadImage(url, mOptions, new SimpleImageLoadingListener() {
    		
    		@Override
    		public void onLoadingComplete(String imageUri, View view,
    				Bitmap loadedImage) {
    			// Any exception while reading the file or sizing the view is swallowed, which
    			// leaves the GIF view empty.
    			try {
    				final File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
    				if (file != null && file.exists()) {
    					vGifBanner.setSource(FileUtil.getBytes(file.getAbsolutePath()));
    					float x = w2h;
                        int y = (int)(ScreenUtils.getScreenWidth(getContext())/x);
    					vGifBanner.setShowDimension(ScreenUtils.getScreenWidth(getContext()), y);
    					vGifBanner.setVisibility(VISIBLE);
    				}
    				
    			} catch (Exception e) {
    			}
    		}
    		
    		@Override
    		public void onLoadingFailed(String imageUri, View view,
    				FailReason failReason) {
    			super.onLoadingFailed(imageUri, view, failReason);
    		}
		});
        
        
    }

    private void initSingleImage(String url) {
        // Shows the placeholder from mOptions while loading and on failure.
        mImageLoader.displayImage(url, vImgBanner, mOptions);
        vImgBanner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnBannerClickListener != null) {
                    // Visibility of the play icon is checked at click time, so a later switch to
                    // video mode changes the reported mode.
                    if (vPlayIcon.getVisibility() == View.VISIBLE) {
                        mOnBannerClickListener.onBannerClicked(MODE_VIDEO, 0, mContentInfo);    
                    } else {
                        mOnBannerClickListener.onBannerClicked(MODE_IMG, 0, mContentInfo);
                    }
                }
            }
        });
    }
    
    /**
     * Decodes the resource and scales it to exactly dstWidth by dstHeight. On any exception it
     * returns an empty BitmapDrawable instead of throwing.
     */
    public BitmapDrawable getNewDrawable(int restId, int dstWidth, int dstHeight) {
        BitmapDrawable d = null;
        try {
            Bitmap tempBitmap = BitmapFactoryInstrumentation.decodeResource(getContext().getResources(),
                            restId);
            Bitmap bitmap = Bitmap
                    .createScaledBitmap(tempBitmap, dstWidth, dstHeight, true);
            d = new BitmapDrawable(bitmap);
        } catch (Exception e) {
            d = new BitmapDrawable();
        }
        return d;
    }
    
    private void setViewVisible(int mode) {
        // Every mode sets all six child views, so the result does not depend on which mode was
        // shown before.
        switch (mode) {
            case MODE_AUTO_SCROLLER:
                vAutoScoller.setVisibility(View.VISIBLE);
                vImgBanner.setVisibility(View.GONE);
                vPlayIcon.setVisibility(View.GONE);
                vGifBanner.setVisibility(View.GONE);
                vSeekbar.setVisibility(View.GONE);
                vSeekPromptImg.setVisibility(View.GONE);
                break;
            case MODE_GIF:
                vAutoScoller.setVisibility(View.GONE);
                vImgBanner.setVisibility(View.GONE);
                vPlayIcon.setVisibility(View.GONE);
                vGifBanner.setVisibility(View.VISIBLE);
                vSeekbar.setVisibility(View.GONE);
                vSeekPromptImg.setVisibility(View.GONE);
                break;
            case MODE_IMG:
                vAutoScoller.setVisibility(View.GONE);
                vImgBanner.setVisibility(View.VISIBLE);
                vPlayIcon.setVisibility(View.GONE);
                vGifBanner.setVisibility(View.GONE);
                vSeekbar.setVisibility(View.GONE);
                vSeekPromptImg.setVisibility(View.GONE);
                break;
            case MODE_CHANGE_FACE:
                vAutoScoller.setVisibility(View.GONE);
                vImgBanner.setVisibility(View.GONE);
                vPlayIcon.setVisibility(View.GONE);
                vGifBanner.setVisibility(View.GONE);
                vSeekbar.setVisibility(View.VISIBLE);
                vSeekPromptImg.setVisibility(View.VISIBLE);
                break;
            case MODE_VIDEO:
                vAutoScoller.setVisibility(View.GONE);
                vImgBanner.setVisibility(View.VISIBLE);
                vPlayIcon.setVisibility(View.VISIBLE);
                vGifBanner.setVisibility(View.GONE);
                vSeekbar.setVisibility(View.GONE);
                vSeekPromptImg.setVisibility(View.GONE);
            // MODE_VIDEO has no break and falls through into this default, which only breaks, so
            // the fall-through changes nothing.
            default:
                break;
        }
    }

    /**
     * Endless-paging adapter for the scroller. It is only created when the list has more than one
     * image, so the modulo below never divides by zero.
     */
    class ImagePagerAdapter extends RecyclingPagerAdapter {
        List<ImageInfo> mListImages;

        public ImagePagerAdapter(List<ImageInfo> listImages) {
            mListImages = listImages;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            // Recycled page views keep their ViewHolder in the view tag, so the child lookups run
            // once per inflated page.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_content_detail_banner, container, false);

                holder = new ViewHolder();
                holder.gif = (GifView) convertView.findViewById(R.id.gif_banner);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_banner);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The virtual position maps to a real image, for example position 10 of 4 images gives
            // index 2.
            final ImageInfo imageInfo = mListImages.get(position % mListImages.size());
            if (imageInfo.getUrl().endsWith(".gif") || imageInfo.getUrl().endsWith(".GIF")) {
            	holder.gif.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                final ViewHolder gifHolder = holder;
                
            	// Like initGifImage, GIF pages take their bytes from the cached file, not from the
            	// decoded bitmap. The callback writes into the holder captured here.
            	mImageLoader.loadImage(imageInfo.getUrl(), mOptions, new SimpleImageLoadingListener() {
            		
            		@Override
            		public void onLoadingComplete(String imageUri, View view,
            				Bitmap loadedImage) {
            		    File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
            		    if (file == null) {
            		        return;
            		    }
                		GifView gifView = gifHolder.gif;
                	    gifView.setSource(FileUtil.getBytes(file.getAbsolutePath()));
            		    // The aspect ratio comes from the scroller container's measured size:
            		    // 1080x540 gives 2, so a 1080-wide screen yields a height of 540.
            		    float x = (float) vAutoScoller.getMeasuredWidth()/vAutoScoller.getMeasuredHeight();
                        int y = (int)(ScreenUtils.getScreenWidth(getContext())/x);
                        gifView.setShowDimension(ScreenUtils.getScreenWidth(getContext()), y);
            		}
				});
            } else {
            	// Only non-GIF pages register a click listener, so taps on GIF pages are not
            	// reported.
            	holder.gif.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(imageInfo.getUrl(), holder.img, mOptions);
                holder.img.setOnClickListener(new OnClickListener() {
                   
                    @Override
                    public void onClick(View v) {
                        if (mOnBannerClickListener != null) {
                            // Reports the real index, position modulo the list size, rather than
                            // the virtual page number.
                            mOnBannerClickListener.onBannerClicked(MODE_AUTO_SCROLLER, position
                                    % mListImages.size(), mContentInfo);
                        }
                    }
                });
            } 

            return convertView;
        }

        @Override
        public int getCount() {
            // An effectively endless count lets the pager keep sliding in one direction while
            // positions wrap over the images.
            return Integer.MAX_VALUE;
        }

        class ViewHolder {
            ImageView img;

            GifView gif;
        }
    }

    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        // The placeholder covers loading, empty-URL and failed states. Disk caching matters
        // because the GIF paths read the cached file back with DiskCacheUtils.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).build();
    }

    /**
     * The listener is read only when a click happens, so it can be set before or after
     * setContentInfo.
     */
    public void setOnBannerClickListener(IOnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    /**
     * 图片点击事件
     * 
     * 
     */
    public interface IOnBannerClickListener {
        /**
         * 
         * @param mode
         *            单图片、GIF or 轮播
         * @param position
         *            图片序号,非轮播恒为0
         */
        void onBannerClicked(int mode, int position, ContentInfo contentInfo);
    }
}
