/*
 * Lists search entries as text rows, laid out either as two-line suggestion rows or as single-line
 * result rows depending on isSug, which stays fixed for the adapter's lifetime.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.SearchDBInfo;
import cn.prirator.news.utils.MetricsUtil;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as a field rather than a local, it is replaced on every getView call and only points at
	 * the row bound last.
	 */
	ViewHolder holder = null;

	private ArrayList<SearchDBInfo> searchList;
	private  Handler mhandler;
	private boolean isSug;

	public SearchAdapter(Context context, ArrayList<SearchDBInfo> searchList,Handler handler, boolean isSug) {
		this.context = context;
		this.searchList = searchList;
		this.mhandler=handler;
		this.isSug = isSug;
		MetricsUtil.getCurrentWindowMetrics(this.context);
	}

	@Override
	public int getCount() {
		return searchList != null ? searchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 首次创建视图时初始化，之后复用
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.search_list_item, null);
			holder.linearSearchContent =  convertView.findViewById(R.id.search_content_linear);
			holder.txtSearchContent = (TextView) convertView
					.findViewById(R.id.search_content_txt);
			// Line settings are applied only when a row is inflated; because isSug never changes,
			// recycled rows keep the right mode.
			if (isSug) {// sug列表
				holder.txtSearchContent.setSingleLine(false);
				holder.txtSearchContent.setMaxLines(2);
				holder.txtSearchContent.setLineSpacing(1.2f, 1.2f);
			} else {// 搜索结果列表
				holder.txtSearchContent.setSingleLine(true);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String con = searchList.get(position).getContent();
		Spanned spanned =Html.fromHtml(con);
		String content= con.toString().trim();
		// Result rows with non-blank content show the raw trimmed text, markup included;
		// suggestion rows and blank entries show the HTML-parsed plain text, so "<b>run</b>"
		// appears as "run" as a suggestion but unchanged as a result.
		if (!content.equals("")&&!con.equals(" ")&&(!isSug)) {
				holder.txtSearchContent.setText( content);
		}else{// 显示HTML解析后的文本
			holder.txtSearchContent.setText(spanned.toString());
		}
		
		return convertView;
	}

	/** 视图容器 */
	public final class ViewHolder {
		public TextView txtSearchContent;
		public View linearSearchContent;
	}


}
