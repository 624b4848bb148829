/*
 * Presents a list of strings as a full-width sheet at the bottom of the window, with a cancel
 * area. Tapping the cancel area records an analytics click and then dismisses. Tapping an item
 * passes its position and the dialog to OnSelectChangeListener, which chooses whether to close it.
 * setSelectItems needs the ListView that initView looks up, so it only works after onCreate. The
 * inner adapter draws rows from selectItems and can color the first row differently.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.ScreenUtils;

public class SneakerSelectDialog extends AlertDialog implements View.OnClickListener,AdapterView.OnItemClickListener{

    public void setIsNeedRed(boolean isNeedRed) {
        this.isNeedRed = isNeedRed;
    }

    /**
     * The adapter reads this flag on every row bind, so changing it affects rows drawn from then
     * on.
     */
    private boolean isNeedRed;//是否需要标注第一个为红色

    private ListView vSelectDialogListView;
    private Context context;
    private ArrayAdapter<String> mAdapter;
    private String[] selectItems;
    private OnSelectChangeListener listener;//选择的监听事件

    protected SneakerSelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SneakerSelectDialog(Context context, String[] selectItems, OnSelectChangeListener listener){
        super(context,R.style.CommentCopyDialog);
        this.context = context;
        this.selectItems = selectItems;
        this.listener = listener;
    }
    public void setSelectItems(String[] selectItems){
        this.selectItems = selectItems;
        // A fresh adapter over the new array replaces the current one on the ListView.
        mAdapter = new SelectAdapter(context,R.layout.sneakerselect_listviewitem,R.id.itemTextView,selectItems);
        vSelectDialogListView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView(){
        Window window = getWindow();
        // Gravity, animation, background and width are set on the window before the content goes
        // in. The width is taken from ScreenUtils so the sheet fills the screen horizontally.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        window.setBackgroundDrawableResource(R.color.transparence);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);

        // The layout is placed on the Window directly, so the views are looked up through
        // window.findViewById.
        window.setContentView(R.layout.sneakerselect_dialog_layout);

        vSelectDialogListView = (ListView) window.findViewById(cn.prirator.library.R.id.select_dialog_listview);
        RelativeLayout cancellayout = (RelativeLayout) window.findViewById(R.id.window_cancel_relativelayout);

        mAdapter = new SelectAdapter(context,R.layout.sneakerselect_listviewitem,R.id.itemTextView,selectItems);
        vSelectDialogListView.setAdapter(mAdapter);

        vSelectDialogListView.setOnItemClickListener(this);
        cancellayout.setOnClickListener(this);
    }
    public interface OnSelectChangeListener{
        void onSelectChanged(int position,Dialog dialog);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.window_cancel_relativelayout:
                // Records a click event under a fixed name before the dialog closes.
                CommonUtils.BaiduClickAgentEvent(context, "Disc_SNKDrAsk_Cancel_Click");
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is not dismissed here; the listener receives this dialog and closes it if it
        // wants to.
        if(listener!=null){
            listener.onSelectChanged(position,this);
        }
    }

    class SelectAdapter extends ArrayAdapter {

        public SelectAdapter(Context context, int resource) {
            super(context, resource);
        }

        public SelectAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public SelectAdapter(Context context, int resource, Object[] objects) {
            super(context, resource, objects);
        }

        public SelectAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createViewFromResource(position, convertView, parent);
        }

        private View createViewFromResource(int position, View convertView, ViewGroup parent) {
            View view;
            TextView text;

            // The adapter inflates a row only when the ListView has none to recycle.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.sneakerselect_listviewitem, parent, false);
            } else {
                view = convertView;
            }

            try {
                    text = (TextView) view.findViewById(R.id.itemTextView);
                    // The text is read from the dialog's selectItems array rather than through
                    // getItem, so position has to be a valid index into it.
                    text.setText(selectItems[position]);
                if(isNeedRed && position==0){
                    // The color is set on every bind so a reused view does not carry over the red
                    // of row 0. For example, if row 0's view is recycled for row 5, row 5 shows
                    // black.
                    text.setTextColor(getContext().getResources().getColor(R.color.dialog_focus));
                }else {
                    text.setTextColor(getContext().getResources().getColor(cn.prirator.library.R.color.black));
                }

            } catch (ClassCastException e) {
                throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
            }
            return view;
        }
    }
}
