/*
 * Binds a list of LiveUser entries to live comment rows. Each entry shows either as a "joined"
 * notice or as a message with an avatar. getView inflates or reuses a row and stores its child
 * views in the shared mViewHolder field. initData then fills that holder from the entry, so it
 * depends on getView having set the holder first. Entries without an avatar get a coloured block;
 * its resource ID is generated once and saved back on the LiveUser.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.LiveUser;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.roundcorner.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseAdapter{
    
    private Context context;
    private List<LiveUser> mDirectSeedingCommentList;
    /**
     * Image options shared by every avatar load. RGB_565 uses two bytes per pixel instead of four,
     * img_load is shown for an empty URI or a failed load, and results are cached both in memory
     * and on disk.
     */
    private DisplayImageOptions opitons ;
    
    public CommentAdapter(Context context, List<LiveUser> mDirectSeedingCommentList) {
        this.context = context;
        this.mDirectSeedingCommentList = mDirectSeedingCommentList;
        opitons = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.img_load)
        .showImageOnFail(R.drawable.img_load)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since there is no empty fallback here.
        return mDirectSeedingCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveUser mDirectSeedingComment = mDirectSeedingCommentList.get(position);
        // A new row gets its views looked up once. A recycled row brings its holder back through
        // the tag set below.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_comment, null);
            //评论者
            mViewHolder.mUserImg = (RoundedImageView)convertView.findViewById(R.id.user_img);
            //评论者昵称
            mViewHolder.vVname = (TextView)convertView.findViewById(R.id.v_name);
            //评论内容
            mViewHolder.vVcontent = (TextView)convertView.findViewById(R.id.v_content);
            //@已加入
            mViewHolder.vComer = (TextView)convertView.findViewById(R.id.comer);
            //无头像图片
            mViewHolder.vUserImgBlock = (TextView)convertView.findViewById(R.id.user_img_block);
            //通知评论者
            mViewHolder.vNotifyComer = (LinearLayout)convertView.findViewById(R.id.notify_comer);
            //通知评论者上面的
            mViewHolder.vNotifyComerParent = (LinearLayout)convertView.findViewById(R.id.parent);
            
            
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        
        initData(mDirectSeedingComment, position);
        // Applied on every bind. Alpha 127 of 255 makes names roughly half-transparent white, and
        // 102 of 255 leaves the join badge background about 40 percent opaque.
        mViewHolder.vVname.setTextColor(Color.argb(127, 255, 255, 255));
        mViewHolder.vComer.getBackground().setAlpha(102);
        
        return convertView;
    }
    
    /** 数据处理 */
    private void initData(LiveUser mDirectSeedingComment,int position){
        // A non-null new user marks a join notice. Only the notice layout is shown, and the avatar
        // views are left as they were.
        if(mDirectSeedingComment.getNewUser() != null){
            mViewHolder.vComer.setText("@"+mDirectSeedingComment.getNewUser().name+"已加入");
            mViewHolder.vNotifyComer.setVisibility(View.VISIBLE);
            mViewHolder.vNotifyComerParent.setVisibility(View.GONE); 
        }else{
            mViewHolder.vNotifyComerParent.setVisibility(View.VISIBLE);
            mViewHolder.vNotifyComer.setVisibility(View.GONE); 
            
            // Message entries need a non-null getNewMsg, which supplies the name, text and avatar.
            mViewHolder.vVname.setText("@"+mDirectSeedingComment.getNewMsg().name);
            mViewHolder.vVcontent.setText(mDirectSeedingComment.getNewMsg().msg);
            //评论头像 
            if(mDirectSeedingComment.getNewMsg().avatar != null && !"".equals(mDirectSeedingComment.getNewMsg().avatar)){
                mViewHolder.vUserImgBlock.setVisibility(View.GONE);
                mViewHolder.mUserImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mDirectSeedingComment.getNewMsg().avatar,mViewHolder.mUserImg, opitons);
            }else{
                mViewHolder.vUserImgBlock.setVisibility(View.VISIBLE);
                mViewHolder.mUserImg.setVisibility(View.GONE);
                //如果已经存在颜色则不再生成，列表用同一个颜色
                if(mDirectSeedingComment.getBlockColor() == 0){
                    mDirectSeedingComment.setBlockColor(CommonUtils.createRandomBlock(context));
                }
                mViewHolder.vUserImgBlock.setBackgroundResource(mDirectSeedingComment.getBlockColor());
            }
        }
    }
    
    /**
     * Holder of the row currently being bound. Each getView call overwrites it, and initData reads
     * it.
     */
    ViewHolder mViewHolder;
    class ViewHolder{
        RoundedImageView mUserImg;
        TextView vVname,vVcontent,vComer,vUserImgBlock;
        LinearLayout vNotifyComer,vNotifyComerParent;
    }

}
