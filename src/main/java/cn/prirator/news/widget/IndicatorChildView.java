/*
 * One indicator row: a title plus either a strip of square icons colored by a count, or a progress
 * bar with a "count人/percent" label. setData picks the mode and stores the parsed percent.
 * setProportion later scales that percent so the bar can be animated from outside.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.IndicateDetailDataInfo;

import java.util.ArrayList;
import java.util.List;

public class IndicatorChildView extends RelativeLayout {
    private Context context;
    private View vRootView;
    private TextView vIndicateTitle, vIndicateDetail;
    private RelativeLayout vIndicateShowLayout;
    private ProgressBar vProgressBar;
    private int progress;
    /**
     * ImageView children of the show layout, collected in reverse child order, so index 0 is the
     * last child.
     */
    private List<ImageView> indicateImages;

    public IndicatorChildView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IndicatorChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public IndicatorChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        vRootView = RelativeLayout.inflate(context, R.layout.indicator_layout, null);
        vIndicateTitle = (TextView) vRootView.findViewById(R.id.indicate_title);
        vIndicateShowLayout = (RelativeLayout) vRootView.findViewById(R.id.indicate_show_layout);
        vProgressBar = (ProgressBar) vRootView.findViewById(R.id.progressBar);
        vIndicateDetail = (TextView) vRootView.findViewById(R.id.indicate_detail_text);
        addView(vRootView);

        indicateImages = new ArrayList<>();
        for(int i = vIndicateShowLayout.getChildCount() - 1; i >= 0; i--){
            View v = vIndicateShowLayout.getChildAt(i);
            if(v instanceof ImageView){
                ImageView image = (ImageView)v;
                indicateImages.add(image);
            }
        }
    }

    public void setData(IndicateDetailDataInfo dataInfo, boolean isSquare) {
        int count = 0;
        // A null or empty count counts as 0; any other text goes through Integer.parseInt.
        if(dataInfo.count != null && !dataInfo.count.equals(""))
            count = Integer.parseInt(dataInfo.count);
        vIndicateTitle.setText(dataInfo.name);
        if(isSquare) {
            for(int i = 0; i < indicateImages.size(); i++) {
                ImageView image = indicateImages.get(i);
                // The first count entries turn pink and the rest gray. Because the list is
                // reversed, count 3 with 5 images colors the last three children.
                if(i < count)
                    image.setImageResource(R.drawable.indicate_pink);
                else
                    image.setImageResource(R.drawable.indicate_gray);
            }
            return;
        }
        for(int i = 0; i < indicateImages.size(); i++) {
            ImageView image = indicateImages.get(i);
            image.setVisibility(INVISIBLE);
        }
        vProgressBar.setVisibility(VISIBLE);
        vIndicateDetail.setVisibility(VISIBLE);

        // percent is parsed after dropping "%", so "45%" gives 45. percent must be non-null and
        // numeric.
        progress = Integer.parseInt(dataInfo.percent.replaceAll("%", ""));
        vIndicateDetail.setText(dataInfo.count + "人/" + dataInfo.percent);
    }

    /**
     * Sets the bar to progress*proportion/max. Progress 45, proportion 50 and max 100 give 22, and
     * proportion 100 with max 100 shows the full 45. Before setData runs in progress mode,
     * progress is 0 and the bar stays empty.
     */
    public void setProportion(int proportion){
        float temp = (float)progress * proportion;
        vProgressBar.setProgress((int) (temp / vProgressBar.getMax()));
    }
}
