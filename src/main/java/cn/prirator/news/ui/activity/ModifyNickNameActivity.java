/*
 * Edits the user's nickname and returns it to the caller. onCreate prefills the field from the
 * nickname extra. save trims the input and rejects an empty name or one longer than MAX_LENGTH
 * with a toast. It finishes with no result when the name is unchanged; otherwise it returns
 * RESULT_OK with the new name.
 */
package cn.prirator.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.utils.FileUtil;

/**
 * 修改昵称
 * 打开时带上现在的昵称(extra "nickname"), 保存时把新的昵称放在 extra "nickname" 里返回 (RESULT_OK)
 */
public class ModifyNickNameActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /** 昵称最多的字数 */
    private static final int MAX_LENGTH = 20;

    private EditText vNickNameEdit;
    private String mOldNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_modify_nickname);
        vNickNameEdit = (EditText) findViewById(R.id.nickname_edit);
        findViewById(R.id.nickname_save).setOnClickListener(this);

        mOldNickName = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(mOldNickName)) {
            vNickNameEdit.setText(mOldNickName);
            // The cursor is placed at the end of the old name so typing continues from there.
            vNickNameEdit.setSelection(vNickNameEdit.getText().length());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nickname_save) {
            save();
        }
    }

    private void save() {
        // The text is trimmed first, so whitespace-only input counts as empty and outer spaces do
        // not count toward the length.
        String nickName = vNickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            FileUtil.t(this, R.string.sb_nickname_empty);
            return;
        }
        // Example: 21 characters are rejected and 20 are accepted. Length counts UTF-16 chars, so
        // a character outside the BMP counts as two.
        if (nickName.length() > MAX_LENGTH) {
            FileUtil.t(this, R.string.sb_nickname_too_long);
            return;
        }
        // No result is set in this case, so the caller receives RESULT_CANCELED.
        if (nickName.equals(mOldNickName)) {
            // 没有改动
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("nickname", nickName);
        setResult(RESULT_OK, data);
        finish();
    }
}
