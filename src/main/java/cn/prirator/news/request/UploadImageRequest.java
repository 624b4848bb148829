/*
 * Prepares the form data for two uploads that share one class: an avatar image, or a shoe question
 * with pictures. The constructor sets isSneaker, which tells initContent which body to build. The
 * avatar body holds the file's name and uid; the question body holds uid, question, channel and an
 * MD5 signature. getUrl and getShoesUrl give the two endpoints. getNewNickAvtar reads the new
 * avatar address from the reply, and getShoesQuesttionResult returns the server message.
 */
package cn.prirator.news.request;

import android.text.TextUtils;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.PersonalInfo;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageRequest extends BaseRequest {

    /**
     * False for the avatar constructor and true for the question constructor; nothing else changes
     * it.
     */
    private boolean isSneaker;

    public String getQuestion() {
        return question;
    }

    private String fileName;
    private String uid;
    private String question;
    private List<String> fileNameList;
    private int channelId;

    public UploadImageRequest(String fileName, String uid) {
        this.fileName = fileName;
        this.uid = uid;
        isSneaker = false;
    }

    public UploadImageRequest(List<String> fileNameList, String uid, String question, int channelId) {
        this.fileNameList = fileNameList;
        this.uid = uid;
        this.question = question;
        this.channelId = channelId;
        isSneaker = true;
    }

    /**
     * This always names the avatar path; getShoesUrl is the only place the question endpoint
     * appears.
     */
    @Override
    protected String initService() {
        return "comment/uploadUserAvtar";
    }

    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + "comment/uploadUserAvtar";
    }

    public String getShoesUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + "comment/shoesQuestion";
    }

    @Override
    protected Object initContent() {
        JSONObject _request_content = new JSONObject();
        try {
            if (!isSneaker) {
                if (!TextUtils.isEmpty(fileName)) {
                    // Only the base name is sent, so "/sdcard/a/b.jpg" gives "b.jpg". A null or
                    // empty path leaves the key out.
                    _request_content.put("nickAvtar", new File(fileName).getName());
                }
                _request_content.put("uid", uid);
            } else {
                // The signature hashes channelId, question and uid joined as text in that order,
                // then the salt, so channel 5, question "q" and uid "u" hash "5qu" plus the salt.
                // A null question adds the text "null". Changing the order or any field's text
                // form changes the hash.
                _request_content.put("uid", uid);
                _request_content.put("question", question);
                _request_content.put("channel", channelId);
                // signature: MD5 of the request fields plus a shared salt
                _request_content.put("secret", SafetyUtil.encryptStringToMd5(
                        channelId + question + uid + "YOUR_SECRET_SALT", "32"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _request_content;
    }

    public ResultInfo<PersonalInfo> getNewNickAvtar() {
        ResultInfo<PersonalInfo> resultInfo = new ResultInfo<>();
        PersonalInfo personalInfo = new PersonalInfo();
        boolean success = super.success();
        resultInfo.setSuccess(success);
        if (!success) {
            resultInfo.setFailInfo(super.getMessage());
        } else {
            JSONObject data = getData();
            // optString returns "" when "avtar" is absent. The status comes from the base class.
            personalInfo.nickAvtar = data.optString("avtar");
            personalInfo.status = getStatus();
            resultInfo.setInfo(personalInfo);
        }

        return resultInfo;
    }

    public ResultInfo<String> getShoesQuesttionResult() {
        ResultInfo<String> resultInfo = new ResultInfo<>();
        new PersonalInfo();
        boolean success = super.success();
        resultInfo.setSuccess(success);
        // The message is copied into info whether or not the call succeeded, so callers read the
        // server text in both cases.
        resultInfo.setInfo(super.getMessage());

        return resultInfo;
    }
}
