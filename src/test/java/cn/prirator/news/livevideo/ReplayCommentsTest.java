package cn.prirator.news.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.LiveVideoActivity;

import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The replay of a live: "look back" plays the recording, and as it plays the chat page shows what was said in the
 * live at that second, which the live API gives four minutes at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayCommentsTest {

    @Test
    public void showsEachCommentAtItsSecondOfTheReplay() throws Exception {
        Live.start(new JSONObject()
                .put("contents", new JSONArray().put(Live.content("4301", 6, 1490000000L, "新品发布会回放")
                        .put("room_id", "4301").put("video_id", "7301").put("liveTime", "1490000000")
                        .put("liveEndTime", "1490000400").put("liveLike", "0")
                        .put("replayUrl", "http://127.0.0.1/video/4301.mp4")))
                .put("replayBarrage", new JSONArray()
                        .put(new JSONObject().put("room", "4301").put("cmd", 5).put("name", "小林").put("avatar", "")
                                .put("msg", "这双鞋什么时候发售").put("time", 1490000005L))
                        .put(new JSONObject().put("room", "4301").put("cmd", 5).put("name", "阿杰").put("avatar", "")
                                .put("msg", "太酷了").put("time", 1490000300L))));
        ActivityController<LiveVideoActivity> controller = Live.open("4301", 6);
        final LiveVideoActivity replay = controller.get();
        final View lookBack = replay.findViewById(R.id.look_back);
        Live.waitFor("the replay's detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replay.findViewById(R.id.live_replayview).getVisibility() == View.VISIBLE && lookBack.isShown();
            }
        });
        lookBack.performClick();
        Live.idle();

        VideoView video = (VideoView) replay.findViewById(R.id.videoview);
        ShadowVideoView player = shadowOf(video);
        assertEquals("http://127.0.0.1/video/4301.mp4", player.getVideoURIString());
        player.setDuration(400 * 1000);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a zone half an hour off the hour
        player.getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public void start() {
            }

            @Override
            public int getVideoWidth() {
                return 640;
            }

            @Override
            public int getVideoHeight() {
                return 360;
            }
        });
        TimeZone.setDefault(zone);
        // the length of the replay, 400 s, on the player and on the chat page
        assertEquals("06:40", ((TextView) replay.findViewById(R.id.total_play_time)).getText().toString());
        assertEquals("06:40", ((TextView) replay.findViewById(R.id.replay_total_time)).getText().toString());
        video.seekTo(500); // the first second: the comments of the first four minutes are fetched
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final VideoView playing = video;
        final View screen = replay.getWindow().getDecorView();
        final int[] position = {5100};
        Live.waitFor("the comment of second 5", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                playing.seekTo(position[0]++); // the replay plays on within second 5
                return Live.shows(screen, "这双鞋什么时候发售");
            }
        });
        assertFalse(Live.shows(screen, "太酷了")); // said at 5:00, not yet
        controller.pause().stop().destroy();
    }
}
