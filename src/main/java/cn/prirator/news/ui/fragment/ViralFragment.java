/*
 * Shows a channel as a tab strip over a four-page pager of SubFragment pages. onCreateView reads
 * the channel from the arguments, and the base class inflates the layout and calls initView, which
 * keeps the four tab titles. onActivityCreated then finds the strip, line and pager, and init
 * styles the titles. init also builds one SubFragment per sub-channel id and binds the adapter and
 * strip. Last, the strip and line are resized from dimension resources. onDestroyView empties the
 * page list and releases the child fragments.
 */
package cn.prirator.news.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.ViralFragmentAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ViralFragment extends BaseFragment{

    private View view;
    /**
     * Parent channel from the "channelInfo" argument; when it or its sub-channel list is null,
     * every page gets sub-channel id "0".
     */
    private ChannelInfo channelInfo;
    private PagerSlidingTabStrip vPagerSlidingTabStrip;
    private View viewLineBottom;//下面那条线都父 view
    private ViewPager vViewPager;
    private ViralFragmentAdapter adapter;
    private List<Fragment> fragments;
    /**
     * The four pages, in the order they are added to fragments and shown by the pager and tab
     * strip.
     */
    private Fragment allFrag,inspireFrag,lolFrag,wowFrag;

    /**
     * Tab titles set in initView; initFont and setEnglishAllTitlePadding restyle them when the
     * stored language is neither "0" nor "zh-Hans".
     */
    private TextView viral_all, viral_inspire, viral_lol, viral_wow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Needs a non-null arguments bundle; the channel is kept in a field so init and
        // getSubFragment can use it later.
        channelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_viral;
    }


    @Override
    protected void initView(View root) {
        viral_all = (TextView) root.findViewById(R.id.viral_all);
        viral_inspire = (TextView) root.findViewById(R.id.viral_inspire);
        viral_lol = (TextView) root.findViewById(R.id.viral_lol);
        viral_wow = (TextView) root.findViewById(R.id.viral_wow);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs ahead of the setLayoutParams calls below, which read MetricsUtil values.
        MetricsUtil.getCurrentWindowMetrics(getActivity());
        // Looked up through the activity, so the fragment's view must already be attached;
        // onActivityCreated comes after onCreateView.
        viewLineBottom = getActivity().findViewById(R.id.viral_bottom_line);
        vPagerSlidingTabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.slidingTabStrip_viral);
        vViewPager = (ViewPager) getActivity().findViewById(R.id.viewPager_viral);

        // The line is raised last, so it ends up above the strip.
        vPagerSlidingTabStrip.bringToFront();
        viewLineBottom.bringToFront();
        init(vPagerSlidingTabStrip, vViewPager);
        // Sizes are read as pixels from dimension resources and then rescaled by setLayoutParams;
        // the strip and the line share one width.
        setLayoutParams(vPagerSlidingTabStrip, (int) getActivity().getResources().getDimension(R.dimen.sliding_tabstrip_width), (int) getActivity().getResources().getDimension(R.dimen.sliding_tabstrip_height));
        setLayoutParams(viewLineBottom, (int) getActivity().getResources().getDimension(R.dimen.sliding_tabstrip_width), (int) getActivity().getResources().getDimension(R.dimen.bottom_line_height));
        super.onCreate(savedInstanceState);
    }

    private void init(PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager viewPager) {
        initFont();

        // The adapter shares this list, so the fragments added below become its pages before
        // setAdapter is called.
        fragments = new ArrayList<Fragment>();
        adapter = new ViralFragmentAdapter(
                getChildFragmentManager(), fragments);

        // Expects at least four sub-channels, since get(3) throws IndexOutOfBoundsException on a
        // shorter list; only the first four ids are used.
        if (channelInfo != null && channelInfo.getSubChannelList() != null) {
            allFrag = getSubFragment(((ChannelInfo) channelInfo.getSubChannelList().get(0))
                    .getChannelID());
            inspireFrag = getSubFragment(((ChannelInfo) channelInfo.getSubChannelList().get(1))
                    .getChannelID());
            lolFrag = getSubFragment(((ChannelInfo) channelInfo.getSubChannelList().get(2))
                    .getChannelID());
            wowFrag = getSubFragment(((ChannelInfo) channelInfo.getSubChannelList().get(3))
                    .getChannelID());
        }else{
            allFrag = getSubFragment( "0" );
            inspireFrag = getSubFragment("0");
            lolFrag = getSubFragment( "0");
            wowFrag = getSubFragment("0");
        }

        // Insertion order is page order: all, inspire, lol, wow, matching the four title views.
        fragments.add(allFrag);
        fragments.add(inspireFrag);
        fragments.add(lolFrag);
        fragments.add(wowFrag);

        viewPager.setAdapter(adapter);
        // The limit counts pages on each side of the current one, so a limit of four keeps all
        // four pages alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Bound after setAdapter so the strip attaches to a pager that already has its pages.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        // Emptying the list and notifying first lets the pager drop its pages before the children
        // are torn down and the references released.
        fragments.clear();
        adapter.notifyDataSetChanged();
        allFrag.onDestroyView();
        inspireFrag.onDestroyView();
        lolFrag.onDestroyView();
        wowFrag.onDestroyView();
        allFrag = null;
        inspireFrag = null;
        lolFrag = null;
        wowFrag = null;
        fragments = null;
        vViewPager = null;
        super.onDestroyView();
    }

    private String getLanguage(){
        // Mode 0 is private; when nothing is stored the result is "0", which initFont and
        // setEnglishAllTitlePadding treat like "zh-Hans".
        String language = getActivity().getSharedPreferences("shared_file_sub", 0).
                getString("yohoboyLanguage", "0");
        return  language;
    }

    private Fragment getSubFragment(String subChannelId) {
        // Each page gets its own arguments: "subFragment" holds a new ChannelInfo carrying only
        // the id, "subFragmentSaveChannelInfo" the parent channel (null in the fallback case), and
        // isNeedInitData is true.
        Fragment fragment = new SubFragment();
        Bundle bundle = new Bundle();
        ChannelInfo subChannel = new ChannelInfo();
        subChannel.setChannelID(subChannelId);
        bundle.putSerializable("subFragment", subChannel);
        bundle.putSerializable("subFragmentSaveChannelInfo", channelInfo);
        bundle.putBoolean("isNeedInitData", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setLayoutParams(View view, int width,
                                 int height) {
        // Relies on the view already having layout params from the inflated layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The size goes through MetricsUtil's width or height mapping, then is multiplied by
        // CURRENT_DENSITY/160; with a density of 320 a mapped 100 becomes 200, cast down to int.
        layoutParams.width = (int) (MetricsUtil
                .getCurrentWidthSize(width)
                * MetricsUtil.CURRENT_DENSITY / 160.0);
        layoutParams.height = (int) (MetricsUtil
                .getCurrentHeightSize(height)
                * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(layoutParams);
    }

    public void initFont(){
        // For "0" or "zh-Hans" the titles keep their layout font.
        if("0".equals(getLanguage()) || getLanguage().equals("zh-Hans")){

        }else{
            // Loads Roboto Bold from assets for all four titles; mContext comes from BaseFragment,
            // and the title views must already be set by initView.
            Typeface din_regular = Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto/Roboto-Bold.ttf");
            viral_all.setTypeface(din_regular);
            viral_inspire.setTypeface(din_regular);
            viral_lol.setTypeface(din_regular);
            viral_wow.setTypeface(din_regular);
        }
    }

    public void setEnglishAllTitlePadding(){
        if("0".equals(getLanguage()) || getLanguage().equals("zh-Hans")){

        }else {
            // Top and bottom padding come from the English-text dimensions, and left and right
            // become zero.
            viral_all.setPadding(0, (int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_top), 0, (int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_bottom));
            viral_inspire.setPadding(0, (int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_top), 0, (int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_bottom));
            viral_lol.setPadding(0,(int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_top),0,(int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_bottom));
            viral_wow.setPadding(0, (int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_top), 0, (int)getActivity().getResources().getDimension(R.dimen.sub_en_text_margine_bottom));
        }
    }
}
