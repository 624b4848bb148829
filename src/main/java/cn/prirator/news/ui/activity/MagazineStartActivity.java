/*
 * Start screen shown while a magazine opens. It checks the magazine and path extras and shows the
 * title and, when possible, the cover. It then writes the magazine's id, type and share text into
 * the static ZineStaticVariable fields and starts a SysLoadThread with the magazine and path. If
 * either extra is missing, it toasts an error and closes at once.
 */
package cn.prirator.news.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.SysLoadThread;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 打开杂志前的启动页: 显示封面, 记下当前杂志, 然后由 SysLoadThread 打开阅读页并关闭本页
 * extras: "path" 杂志文件 (H5 杂志为解压后的目录, 其它为 idf 文件), "magazine" 杂志 (Magazine)
 */
public class MagazineStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_start);

        Magazine magazine = (Magazine) getIntent().getSerializableExtra("magazine");
        String path = getIntent().getStringExtra("path");
        // SysLoadThread needs both values, so without either nothing can be opened.
        if (magazine == null || TextUtils.isEmpty(path)) {
            FileUtil.t(this, R.string.sb_magazine_open_failed);
            finish();
            return;
        }

        TextView titleTxt = (TextView) findViewById(R.id.magazine_start_title);
        titleTxt.setText(magazine.getTitle());
        ImageView coverImg = (ImageView) findViewById(R.id.magazine_start_cover);
        // The cover is skipped when it is empty or the image loader has not been initialised.
        if (!TextUtils.isEmpty(magazine.getCover()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(magazine.getCover(), coverImg);
        }

        // 当前阅读的杂志, 阅读页的分享和统计用
        ZineStaticVariable.mMagazineID = magazine.getMagId();
        ZineStaticVariable.MAGAZINETYPE = magazine.getMagType();
        // Reading always starts from section 0 of the newly opened magazine.
        ZineStaticVariable.mCurSectionIndex = 0;
        ZineStaticVariable.mShareTitle = magazine.getShareTitle();
        // The share text falls back to the title when the magazine has no share title.
        ZineStaticVariable.mShareString = TextUtils.isEmpty(magazine.getShareTitle()) ? magazine.getTitle()
                : magazine.getShareTitle();

        new SysLoadThread(this, magazine, path).start();
    }
}
