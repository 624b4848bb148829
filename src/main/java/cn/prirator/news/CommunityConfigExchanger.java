/*
 * Bridges the community module's configuration interface to a login SDK: the community user is
 * built from the SDK's current account. Registered lifecycle callbacks sync that user into
 * ConfigManager on each activity creation and resume. They also keep the last resumed activity
 * through a weak reference. A successful login or registration stores the user and posts EventBus
 * string events for other components.
 */
package cn.prirator.news;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.app.community.model.User;
import com.prirator.app.community.platformCenter.IConfigExchanger;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 资讯应用交给社区模块的配置交换: 社区的登录入口是登录 SDK, 社区用户就是登录 SDK 当前登录的用户。
 * 每个页面创建和回到前台时把登录 SDK 的用户同步给社区(ConfigManager), 应用别处的登录、退出也随之生效。
 * 不带页面的 jumpToLogin() 从前台的页面打开登录页。
 */
public class CommunityConfigExchanger implements IConfigExchanger {

    private final Context mContext;
    /**
     * Weak so a remembered activity can still be garbage collected once it is gone; it starts
     * empty until the first resume.
     */
    private WeakReference<Activity> mResumedActivity = new WeakReference<Activity>(null);

    public CommunityConfigExchanger(Application application) {
        mContext = application;
        // Synced once at construction, before any activity callback arrives.
        syncUser();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                syncUser();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Replaced on each resume, so it holds the most recently resumed activity, which
                // may since have paused.
                mResumedActivity = new WeakReference<Activity>(activity);
                syncUser();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void jumpToLogin() {
        Activity activity = mResumedActivity.get();
        // Falls back to the application context when no resumed activity remains or that activity
        // is finishing.
        jumpToLogin(activity != null && !activity.isFinishing() ? activity : mContext);
    }

    @Override
    public void jumpToLogin(Context context) {
        AccountsManager.startLoginModel(context, null, new ILoginOrRegisterListener() {
            @Override
            public void loginSucess(LoginAndRegisterResultInfo info) {
                onSignedIn();
            }

            @Override
            public void registSucess(LoginAndRegisterResultInfo info) {
                onSignedIn();
            }
        });
    }

    /**
     * 登录 SDK 当前登录的用户, 未登录时为 null
     */
    @Override
    public User getUser() {
        LoginAndRegisterResultInfo info = AccountsManager.getUser(mContext);
        // No logged-in account, or one without a uid, maps to null.
        if (info == null || TextUtils.isEmpty(info.getUid())) {
            return null;
        }
        User current = ConfigManager.getUser();
        // When the uid matches, the instance already stored in ConfigManager is returned, which
        // lets syncUser see no change by reference.
        if (current != null && TextUtils.equals(current.getUid(), info.getUid())) {
            return current;
        }
        User user = new User();
        user.setUid(info.getUid());
        // The SDK uid fills both the uid and the sso id, while the avatar and profile fill the
        // head URL and the nickname.
        user.setSsoid(info.getUid());
        user.setHeadUrl(info.getAvtar());
        user.setCurrentNickName(info.getProfile());
        return user;
    }

    @Override
    public void setUser(User user) {
        ConfigManager.setUser(user);
        // Posts a plain string event, so listeners must match on this exact text.
        EventBus.getDefault().post("community_set_user");
    }

    private void onSignedIn() {
        // setUser posts its own event first, so listeners see community_set_user before login.
        setUser(getUser());
        EventBus.getDefault().post("login");
    }

    /**
     * 社区用户跟随登录 SDK 的登录状态
     */
    private void syncUser() {
        User user = getUser();
        // A reference comparison: getUser returns the stored instance for the same uid, so the
        // user is set only on login, logout or an account switch; unlike setUser, no event is
        // posted.
        if (user != ConfigManager.getUser()) {
            ConfigManager.setUser(user);
        }
    }
}
