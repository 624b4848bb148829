/*
 * Tests HttpTaskRequest only through what its listener sees. run builds a request around a
 * recording listener whose background step returns a message with a chosen code. It executes the
 * request on an executor that runs the task inline, then idles the main looper so any work queued
 * there completes. It then returns the callback names in the order they were called. The tests
 * check which callback each code reaches, that a failed message's text appears in a state view,
 * and that with the network disconnected the background step never runs.
 */
package cn.cyretix.basetask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;

import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.mireza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskBaseTest {

    /**
     * Runs the task on the calling thread, so the background step finishes before
     * executeOnExecutor returns and the test needs no cross-thread waiting.
     */
    private static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    };

    /** Runs an HttpTaskRequest whose listener answers with a message of this code (null: no message). */
    private static List<String> run(final Integer code) {
        // The order of entries matters: each assertion compares the whole list, so an extra or
        // missing callback fails the test.
        final List<String> calls = new ArrayList<>();
        AHttpTaskListener<RrtMsg> listener = new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                calls.add("background");
                // A null code makes the background step return no message at all. The routing test
                // expects that case to reach onResultExcepiton.
                if (code == null) {
                    return null;
                }
                RrtMsg msg = new RrtMsg();
                msg.setCode(code);
                return msg;
            }

            @Override
            public void onResultSuccess(RrtMsg t) {
                calls.add("success");
            }

            @Override
            public void onResultFail(RrtMsg t) {
                calls.add("fail");
            }

            @Override
            public void onResultNoData(RrtMsg t) {
                calls.add("nodata");
            }

            @Override
            public void onResultExcepiton() {
                calls.add("exception");
            }

            @Override
            public void onInvalidNetWork() {
                calls.add("invalidNetwork");
            }

            @Override
            public void onJumpToLoginView() {
                calls.add("login");
            }
        };
        // Only a listener is set, with no state view, so the result reaches the listener alone.
        new HttpTaskRequest.Builder(RuntimeEnvironment.getApplication()).setTaskListener(listener).build()
                .executeOnExecutor(DIRECT);
        // Runs whatever the request queued on the main looper; without this the result callbacks
        // would not yet be in the list.
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void resultIsRoutedToTheCallbackOfItsCode() {
        // Every case yields exactly two entries: the background step, then one callback chosen by
        // the code.
        assertEquals(Arrays.asList("background", "success"), run(RrtMsg.CODE_RESULT_SUCCESS));
        assertEquals(Arrays.asList("background", "nodata"), run(RrtMsg.CODE_RESULT_NODATA));
        assertEquals(Arrays.asList("background", "login"), run(RrtMsg.CODE_RESULT_JUMP_LOGINVIEW));
        assertEquals(Arrays.asList("background", "fail"), run(RrtMsg.CODE_RESULT_FAIL));
        // A timeout code and a missing message both end in the exception callback.
        assertEquals(Arrays.asList("background", "exception"), run(RrtMsg.CODE_RESULT_TIMEOUT));
        assertEquals(Arrays.asList("background", "exception"), run(null));
        // The invalid-network code is routed by the message itself, even though the network is
        // available in this test.
        assertEquals(Arrays.asList("background", "invalidNetwork"), run(RrtMsg.CODE_RESULT_INVALID_NETWORK));
    }

    @Test
    public void aFailedResultShowsTheServersMessageInTheStateView() {
        NormalStateView stateView = new NormalStateView(RuntimeEnvironment.getApplication());
        new HttpTaskRequest.Builder(RuntimeEnvironment.getApplication()).setStateView(stateView)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        RrtMsg msg = new RrtMsg();
                        msg.setCode(RrtMsg.CODE_RESULT_FAIL);
                        // The assertion below expects this exact text in the failure tips view.
                        msg.setMessage("版块已关闭");
                        return msg;
                    }

                    // Only success and fail are overridden here; the remaining callbacks keep
                    // AHttpTaskListener's own behaviour.
                    @Override
                    public void onResultSuccess(RrtMsg msg) {
                    }

                    @Override
                    public void onResultFail(RrtMsg msg) {
                    }
                }).build().executeOnExecutor(DIRECT);
        shadowOf(Looper.getMainLooper()).idle();

        TextView tips = (TextView) stateView.findViewById(R.id.exceptionStateView_textView_failTips);
        assertEquals("版块已关闭", tips.getText().toString());
    }

    @Test
    public void withoutNetworkTheRequestIsNotMadeAndInvalidNetworkIsReported() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected WiFi one before the request is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        // No "background" entry: the request reports invalidNetwork without calling
        // onInBackground, even though that step would have returned a success code.
        assertEquals(Arrays.asList("invalidNetwork"), run(RrtMsg.CODE_RESULT_SUCCESS));
    }
}
