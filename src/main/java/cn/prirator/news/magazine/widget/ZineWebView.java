/*
 * WebView that loads the given path at construction. It enables zoom with built-in controls,
 * JavaScript and windows opened by scripts, and uses a wide viewport, narrow-column layout and an
 * initial scale of 10 percent. Every link navigation is loaded inside this same view, and the
 * chrome client only passes progress updates on to the base.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blueware.agent.android.util.OneapmWebViewClient;

public class ZineWebView extends WebView {

	public ZineWebView(Context context,String filePath) {
		super(context);
		WebSettings webSetting = this.getSettings();
		this.loadUrl(filePath);
	       //设置WebView属性，能够执行JavaScript脚本
		webSetting.setSupportZoom(true);  
		webSetting.setBuiltInZoomControls(true); 
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setUseWideViewPort(true); //调整图片至适合webview的大小   
		// 运用自适应排版算法，使那些文本超过窗体宽度而文本域不增长的问题得以解决   
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);    
		webSetting.setLightTouchEnabled(true);
		this.setInitialScale(10);
		webSetting.setJavaScriptEnabled(true);
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.setWebViewClient(new OneapmWebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadUrl(url);
				return true;
			}
            
        });
		this.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            
        });
	}

}
