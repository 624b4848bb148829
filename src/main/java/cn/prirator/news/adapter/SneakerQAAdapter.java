/*
 * Feeds a RecyclerView with sneaker questions and answers from one SneakerQAInfo, in two modes
 * chosen at construction. In the general mode, position 0 is a header row showing the banner, the
 * description and the answer count, and each later row is one question. In isMyQAActivity mode
 * there is no header, and rows map straight onto itemInfos. onCreateViewHolder inflates a layout
 * by view type, onBindViewHolder shifts the position past the header and hands the data to
 * SneakerHolder.bindViewHolder, which fills the texts, the platform icon and up to three question
 * and three answer thumbnails. Clicks come back to the adapter's private helpers, which open the
 * image pager, open the detail screen or broadcast a share request.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.model.SneakerQAItemInfo;
import cn.prirator.news.ui.activity.ImagePagerActivity;
import cn.prirator.news.ui.activity.SneakerDoctorQAActivity;
import cn.prirator.news.ui.activity.SneakerSingleDetialActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.PublicFunction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 球鞋大夫Adapter
 */
public class SneakerQAAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View-type codes from getItemViewType; the holder constructor and bindViewHolder compare
	 * against the literals 0 and 1, so these values must stay in step with them.
	 */
	public static final int TYPE_BANNER = 0;    //头部视图类型
    public static final int TYPE_ITEM = 1;      //问题视图类型
    private Context mContext;
    private SneakerQAInfo sneakerInfo;
    /**
     * When true, there is no header row, the answer area is hidden for empty answers and the room
     * label is hidden.
     */
    private boolean isMyQAActivity;//是否是我的提问界面

    public SneakerQAAdapter(Context context, boolean isMyQAActivity)
    {
    	mContext = context;
    	this.isMyQAActivity = isMyQAActivity;
    }
    
    /**
     * 设置球鞋大夫问题列表数据
     * @param infos 球鞋大夫问题列表数据
     */
	public void setSneakerQAInfo(SneakerQAInfo infos)
	{
		// Only stores the reference; the caller still has to notify the adapter before the
		// RecyclerView redraws, and no rows exist while this is null.
		sneakerInfo = infos;
	}
	
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	SneakerHolder holder = null;
    	if(viewType == TYPE_BANNER)
    	{
    		 // Inflated with no parent, so the root gets no layout params from the XML; the holder
    		 // constructor sets them.
    		 View vListHeaderView = LinearLayout.inflate(mContext, R.layout.sneakerqa_listheader_layout, null);
    		 holder = new SneakerHolder(vListHeaderView, viewType);
    	}
    	else
    	{
    		View convertView = LayoutInflater.from(mContext).inflate(R.layout.sneakeqa_listitemview, null, false);
    		holder = new SneakerHolder(convertView, viewType);
    	}
    	return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound until data has been set.
        if (sneakerInfo != null && position >= 0)
        {
            if (!isMyQAActivity)
    		{//如果不是我的提问界面，第一条是头部视图，问题数据下标需减一
    			// In header mode, adapter position 3 becomes item index 2. The header's position
    			// becomes -1, but the banner branch binds the whole SneakerQAInfo and ignores the
    			// index.
    			position--;
    		}
            if(((SneakerHolder) holder).getType() == TYPE_BANNER)
            {//顶部视图
            	((SneakerHolder) holder).bindViewHolder((SneakerHolder) holder,sneakerInfo, mContext);
            }
            else if(((SneakerHolder) holder).getType() == TYPE_ITEM)
            {//问题视图
            	// Guards against indexes past the end of itemInfos, so such rows keep whatever
            	// they showed before.
            	if(position < sneakerInfo.itemInfos.size())
            	{//根据位置判断按当前数据源给holder view绑定数据
    				((SneakerHolder) holder).bindViewHolder((SneakerHolder) holder,sneakerInfo.itemInfos.get(position), mContext);
    			}
            }
        }
    }



    @Override
    public int getItemViewType(int position) {
    	// A header exists only outside the my-questions mode, and only at position 0.
    	if (!isMyQAActivity && position == 0) {
            return TYPE_BANNER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
    	if (sneakerInfo == null)
    	{
    		return 0;
    	}
    	else
        {
            // Example: 5 questions give 6 rows with the header, or 5 without it.
            return isMyQAActivity ? sneakerInfo.itemInfos.size() : (sneakerInfo.itemInfos.size() + 1);
        }
    }

    
    /**
     * Looks up only the views for its own type; the fields of the other type stay null, so
     * bindViewHolder must branch on the same type value.
     */
    class SneakerHolder extends RecyclerView.ViewHolder {
    	private SimpleDraweeView vSneakerHeadImg;
        private TextView vHeaderTitleText;
        private TextView vUpdateNumText;
        private TextView vQuestNow;
        private TextView vSneakerQANum;
        private LinearLayout vSneakerImgLayout;
        private LinearLayout vSneakerImgLayout_1;
        private ImageView vSneakerImg1;
        private ImageView vSneakerImg2;
        private ImageView vSneakerImg3;
        private ImageView vSneakerImg_1;
        private ImageView vSneakerImg_2;
        private ImageView vSneakerImg_3;
        private SimpleDraweeView vUserImgQ;
        private ImageView vPlatformImageQ;
        private TextView vNicknameQ;
        private TextView vAskContentQ;
        private TextView vAskContentA;
        private RelativeLayout vAnswerLayout;
        private ImageView vShareImg;
        private RelativeLayout vAskLayout;
        private View line;
        private View line1;
       
        
        private int type;
        private View contentView;

        public SneakerHolder(View v, int type) {
            super(v);
            this.contentView = v;
            this.type = type;
            if(type == 0)
            {	
            	vSneakerHeadImg = (SimpleDraweeView)v.findViewById(R.id.sneaker_headimg);
                vHeaderTitleText = (TextView)v.findViewById(R.id.title_txt);
                vUpdateNumText = (TextView) v.findViewById(R.id.updatenum_txt);
                vQuestNow = (TextView) v.findViewById(R.id.questnow);
                
            }
            else if(type == 1)
            {
            	vSneakerQANum = (TextView) v.findViewById(R.id.sneakerQANum);
                vSneakerImgLayout = (LinearLayout) v.findViewById(R.id.sneakerImgLayout);
                vSneakerImgLayout_1 = (LinearLayout) v.findViewById(R.id.sneakerImgLayout_1);
                vSneakerImg1 = (ImageView) v.findViewById(R.id.sneakerImg1);
                vSneakerImg2 = (ImageView) v.findViewById(R.id.sneakerImg2);
                vSneakerImg3 = (ImageView) v.findViewById(R.id.sneakerImg3);
                vSneakerImg_1 = (ImageView) v.findViewById(R.id.sneakerImg_1);
                vSneakerImg_2 = (ImageView) v.findViewById(R.id.sneakerImg_2);
                vSneakerImg_3 = (ImageView) v.findViewById(R.id.sneakerImg_3);
                vUserImgQ = (SimpleDraweeView) v.findViewById(R.id.user_img_Q);
                vPlatformImageQ = (ImageView) v.findViewById(R.id.platform_image_Q);
                vNicknameQ = (TextView) v.findViewById(R.id.nickname_Q);
                vAskContentQ = (TextView) v.findViewById(R.id.askContent_Q);
                vAskContentA = (TextView) v.findViewById(R.id.askContent_A);
                vAnswerLayout = (RelativeLayout) v.findViewById(R.id.answerLayout);
                vShareImg = (ImageView) v.findViewById(R.id.share_img);
                vAskLayout = (RelativeLayout) v.findViewById(R.id.ask_layout);
                line = v.findViewById(R.id.line);
                line1 = v.findViewById(cn.prirator.library.R.id.line1);
            }
            
            // Makes every row fill the list's width and wrap its height, since neither layout was
            // inflated against a parent.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);
        }

		/*
		 * bindViewHolder
		 * 描述：给holder view绑定数据
		 * 参数：holder view, data, 上下文背景
		 * 返回：无
		 * */
		public void bindViewHolder(SneakerHolder mHolderView , Object item, Context mContext)
		{
			// Returns without touching any view if anything is null, so a recycled holder then
			// keeps its previous content.
			if(mHolderView == null || item == null || mContext == null)
			{
				return;
			}
			if(type == 0)
			{
				SneakerQAInfo sneakerQAInfo = (SneakerQAInfo)item;
				vSneakerHeadImg.setImageURI(sneakerQAInfo.banner);
				// Missing text is shown as blank instead of being passed through as null.
				vHeaderTitleText.setText(PublicFunction.isTextEmpty(sneakerQAInfo.description) ? "" : sneakerQAInfo.description);
				// The answer count is formatted into the sneaker_updateto string resource.
				vUpdateNumText.setText(PublicFunction.isTextEmpty(sneakerQAInfo.answers) ? "" : String.format(mContext.getString(R.string.sneaker_updateto), sneakerQAInfo.answers));
				// The cast requires the context to be a SneakerDoctorQAActivity that is also a
				// View.OnClickListener; with any other context in header mode, this throws a
				// ClassCastException.
				vQuestNow.setOnClickListener((SneakerDoctorQAActivity)mContext);
			}
			else if(type == 1)
			{	
				final SneakerQAItemInfo info = (SneakerQAItemInfo)item;
				
				vSneakerQANum.setText("诊室"+info.num);
				vNicknameQ.setText(info.nick);
				vAskContentQ.setText(info.question);
				
				// Outside this mode, the answer area's visibility is left as it is here.
				if (isMyQAActivity)
				{//如果是我的提问界面，回答为空时隐藏回答布局
					if ("".equals(info.answer) || info.answer == null)
					{//如果回答为空，隐藏该布局
						vAnswerLayout.setVisibility(View.GONE);
					}
					else
					{//如果回答不为空，显示该布局
						vAnswerLayout.setVisibility(View.VISIBLE);
					}
				}
				vAskContentA.setText(info.answer);
				vUserImgQ.setImageURI(info.headpic);
				
				// A type of "1" gives a red label and any other value gives black; both branches
				// set it, so recycled rows never keep the old colour.
				if("1".equals(info.type))
				{
					vSneakerQANum.setBackgroundResource(R.color.bright_red);
				}
				else
				{
					vSneakerQANum.setBackgroundResource(cn.prirator.library.R.color.black);
				}
				
				if (isMyQAActivity)
				{//当前界面为我的提问隐藏诊室栏
					vSneakerQANum.setVisibility(View.GONE);
				}
				
				// Reset to visible first because a recycled row may have hidden the icon for an
				// earlier item.
				vPlatformImageQ.setVisibility(View.VISIBLE);
				// Lowercases the model's field in place, so source must be non-null; it is then
				// compared against the platform string resources.
				info.source = info.source.toLowerCase();
				if(mContext.getResources().getString(R.string.weibo).equals(info.source))
				{
					vPlatformImageQ.setImageResource(R.drawable.sina);
				}
				else if(mContext.getResources().getString(R.string.qq1).equals(info.source))
				{
					vPlatformImageQ.setImageResource(R.drawable.qq);
				}
				else if(mContext.getResources().getString(R.string.insta).equals(info.source))
				{
					vPlatformImageQ.setImageResource(R.drawable.ins);
				}
				else if(mContext.getResources().getString(R.string.facebook).equals(info.source))
				{
					vPlatformImageQ.setImageResource(R.drawable.face_book);
				}
				else if(mContext.getResources().getString(R.string.yoho).equals(info.source))
				{
					vPlatformImageQ.setImageResource(R.drawable.yoho);
				}
				else if(mContext.getResources().getString(R.string.wechat1).equals(info.source))
				{
					vPlatformImageQ.setImageResource(R.drawable.wechat);
				}
				else
				{
					// An unrecognised platform hides the icon.
					vPlatformImageQ.setVisibility(View.GONE);
				}
				
				// Each array is capped at three entries to match the three thumbnail slots: 5
				// images give length 3, 2 images give length 2, and null gives 0.
				final String[] urls = new String[info.imgs == null ? 0 : (info.imgs.size() < 3 ? info.imgs.size() : 3)];
				final String[] answerUrls = new String[info.answerImgs == null ? 0 : (info.answerImgs.size() < 3 ? info.answerImgs.size() : 3)];

				if(info.imgs != null && info.imgs.size() > 0)
				{
					vSneakerImgLayout.setVisibility(View.VISIBLE);
					
					// Each child slot gets its own index as a tag, which showImageDetail later
					// uses as the pager's start index. Slots beyond the image count stay INVISIBLE
					// so the spacing is kept; with 2 images, slots 0 and 1 are shown and slot 2 is
					// invisible. The cast assumes every child is a SimpleDraweeView.
					for(int i=0; i < vSneakerImgLayout.getChildCount(); i++)
					{
						SimpleDraweeView childview = (SimpleDraweeView)vSneakerImgLayout.getChildAt(i);
						childview.setTag(i);
						childview.setVisibility(View.INVISIBLE);
						if(i < info.imgs.size())
						{
							childview.setVisibility(View.VISIBLE);
							//获取图片URL数组
							urls[i] = info.imgs.get(i);
							childview.setImageURI(info.imgs.get(i));
						}
					}
				}
				else
				{
					vSneakerImgLayout.setVisibility(View.GONE);
				}
				
				// Same slot filling as above, for the answer thumbnails and answerUrls.
				if(info.answerImgs != null && info.answerImgs.size() > 0)
				{
					vSneakerImgLayout_1.setVisibility(View.VISIBLE);
					
					for(int i=0; i < vSneakerImgLayout_1.getChildCount(); i++)
					{
						SimpleDraweeView childview = (SimpleDraweeView)vSneakerImgLayout_1.getChildAt(i);
						childview.setTag(i);
						childview.setVisibility(View.INVISIBLE);
						if(i < info.answerImgs.size())
						{
							childview.setVisibility(View.VISIBLE);
							//获取图片URL数组
							answerUrls[i] = info.answerImgs.get(i);
							childview.setImageURI(info.answerImgs.get(i));
						}
					}
				}
				else
				{
					vSneakerImgLayout_1.setVisibility(View.GONE);
				}
				
				// One listener serves all the clickable views. It is rebuilt on every bind so that
				// it captures this row's info and URL arrays, and a recycled row never opens the
				// previous item.
				View.OnClickListener clickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Fall-through groups the cases: the three question thumbnails, the three
						// answer thumbnails, and the question and answer areas, which both open
						// the detail screen.
						switch (v.getId()) {
						case R.id.sneakerImg1:
							
						case R.id.sneakerImg2:
							
						case R.id.sneakerImg3:
							showImageDetail(v, urls);
							break;
							
						case R.id.sneakerImg_1:
							
						case R.id.sneakerImg_2:
							
						case R.id.sneakerImg_3:
							showImageDetail(v, answerUrls);
							break;

						case R.id.ask_layout:
							
						case R.id.answerLayout:
							jumpDetial(info);
							break;
							
						case R.id.share_img:
							share(info);
							break;
						}
					}
				};
				vSneakerImg1.setOnClickListener(clickListener);
				vSneakerImg2.setOnClickListener(clickListener);
				vSneakerImg3.setOnClickListener(clickListener);
				vSneakerImg_1.setOnClickListener(clickListener);
				vSneakerImg_2.setOnClickListener(clickListener);
				vSneakerImg_3.setOnClickListener(clickListener);
				vShareImg.setOnClickListener(clickListener);
				vAskLayout.setOnClickListener(clickListener);
				vAnswerLayout.setOnClickListener(clickListener);
			}
		}

		public int getType()
	    {
	        return type;
	    }
    }

	/**
	 * 跳转到具体详情
	 * @param info
	 */
	private void jumpDetial(SneakerQAItemInfo info)
	{
		Intent i = new Intent();
		i.setClass(mContext, SneakerSingleDetialActivity.class);
		// The detail screen is identified only by the question's id.
		i.putExtra("id",info.id);
		i.putExtra("bottomShowPosition", true);
		mContext.startActivity(i);
	}

	/**
	 * 查看大图
	 * @param v
	 * @param urls	图片URL数组
	 */
	private void showImageDetail(View v, String [] urls)
	{
		// The tag is the slot index set while binding; a slot without a URL is ignored, so tag 2
		// with two URLs opens nothing.
		if((Integer)v.getTag() <= (urls.length - 1)){
			
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_type", "1-16");
			intent.putExtra("image_index", ((Integer)v.getTag()).intValue());
			intent.putExtra("contentPage", true);
			intent.putExtra("bottomShowPosition", true);
            // Passes the country code of the device's current locale.
            intent.putExtra("yohoboyLanguage", mContext.getResources().getConfiguration().locale.getCountry());
			mContext.startActivity(intent);
		}
	}

    /**
     * Sends the share data as a broadcast with action "share_dialog", so whichever receiver
     * handles that action shows the share UI.
     */
    private void share(final SneakerQAItemInfo info) {

        CommonUtils.MobclickAgentEvent(mContext, "YOHO!_SNEAKERDOCTOR_SHAREMYQUESTION");
        Intent share_intent = new Intent();

        // On every share, copies the sneakerdoctor.png asset into the share directory as
        // staticshoe.png.
        FileUtil.copyAssetsFile(mContext, "sneakerdoctor.png", ConfigManager.ZINE_FRAGMENT_SHARE + "staticshoe.png");

        //存图片地址
        if(info.imgs.size() > 0)
        {
        	// Finds where Universal Image Loader's disk cache keeps the first question image; a
        	// ".jpg" copy of that file is what gets shared.
        	String path = ImageLoader.getInstance().getDiskCache().get(info.imgs.get(0)).getPath();

        	try {
        		// The path extra is set before the copy, so it is still sent if the copy throws;
        		// the exception is only printed.
        		share_intent.putExtra("imagePath", path + ".jpg");
        		FileUtil.copyAndNotReplaceFile(path, path + ".jpg");
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}

        	share_intent.putExtra("imageUrl",  info.imgs.get(0));
        }
        
        int appType = 7;

        share_intent.putExtra("content",  mContext.getResources().getString(R.string.sharecontent_sneaker));
        // The same share URL is sent both as load_url and as url.
        share_intent.putExtra("load_url", info.share);
        share_intent.putExtra("url", info.share);
        share_intent.putExtra("title", "YOHO!球鞋大夫");
        share_intent.putExtra("sub_title", "YOHO!球鞋大夫");
        share_intent.putExtra("shareType", 1);
        share_intent.putExtra("appType", appType);
        share_intent.setAction("share_dialog");
        share_intent.putExtra("isSneakerDoctor", true);
        mContext.sendBroadcast(share_intent);

    }

}
