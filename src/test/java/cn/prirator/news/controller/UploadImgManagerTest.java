/*
 * Uploads a 20000-byte file as user 42's avatar through UploadImgManager, then reads the personal
 * info back through PersonalInfoManager to find the same avatar URL and the unchanged nickname.
 * Both calls report through listeners, and their results land in AtomicReferences that await
 * polls. The last progress report is kept to check that the whole file was counted.
 */
package cn.prirator.news.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.prirator.news.StandIn;
import cn.prirator.news.model.PersonalInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.yohobase.net.AbstractResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadImgManagerTest {

    @Test
    public void anUploadedAvatarIsWhatThePersonalInfoThenShows() throws Exception {
        StandIn.start(new JSONObject("{\"users\":[{\"uid\":\"42\",\"nickName\":\"Lin\"}]}"));
        // The file sits in the app's cache directory. Its bytes are all zero, since only its size
        // of 20000 matters to the progress check.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[20000]);
        out.close();
        final AtomicReference<Object> uploaded = new AtomicReference<Object>();
        // A one-element array lets the anonymous listener overwrite the latest upload size, which
        // the test reads after the upload has ended.
        final int[] progress = {0};

        new UploadImgManager<ResultInfo<PersonalInfo>>().uploadFile(picture.getPath(), "42",
                new UploadImgManager.OnUploadProcessListener<ResultInfo<PersonalInfo>>() {
                    @Override
                    public void onUploadSuccess(int responseCode, ResultInfo<PersonalInfo> response) {
                        uploaded.set(response);
                    }

                    @Override
                    public void onUploadProcess(int uploadSize) {
                        progress[0] = uploadSize;
                    }

                    @Override
                    public void onUploadFailed(String reason) {
                        uploaded.set(reason);
                    }
                });
        // A failed upload stores its reason String here, so this cast throws before any assertion
        // runs.
        @SuppressWarnings("unchecked")
        String avatar = ((ResultInfo<PersonalInfo>) await(uploaded)).getInfo().nickAvtar;

        final AtomicReference<Object> info = new AtomicReference<Object>();
        PersonalInfoManager.getInstance().getPersonalInfo("42", new AbstractResponseListener<ResultInfo<PersonalInfo>>() {
            @Override
            public void onResponseSuccess(ResultInfo<PersonalInfo> response) {
                info.set(response);
            }
        });
        @SuppressWarnings("unchecked")
        PersonalInfo personal = ((ResultInfo<PersonalInfo>) await(info)).getInfo();

        // The URL itself is the failure message, so a mismatch shows what the server returned.
        assertTrue(avatar, avatar.contains("/avatar/42-"));
        assertEquals(avatar, personal.nickAvtar);
        assertEquals("Lin", personal.nickName);
        assertEquals(20000, progress[0]);
    }

    /**
     * Same polling as in the other tests: up to 100 rounds of 50 ms, idling the main looper so
     * listener callbacks run.
     */
    private static Object await(AtomicReference<Object> answer) throws InterruptedException {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
