/*
 * Process-wide singleton holding the host-supplied IConfigExchanger. getConfigExchanger returns
 * null until setConfigExchanger is called, so callers such as the post detail adapter depend on
 * the host setting it first.
 */
package com.prirator.app.community.platformCenter;

/**
 * 社区与宿主应用的桥接: 宿主应用启动时交给它一个 {@link IConfigExchanger}
 */
public final class PlatformCenterImpl {

    private static final PlatformCenterImpl INSTANCE = new PlatformCenterImpl();

    private IConfigExchanger mConfigExchanger;

    private PlatformCenterImpl() {
    }

    public static PlatformCenterImpl getInstance() {
        return INSTANCE;
    }

    public void setConfigExchanger(IConfigExchanger configExchanger) {
        mConfigExchanger = configExchanger;
    }

    public IConfigExchanger getConfigExchanger() {
        return mConfigExchanger;
    }
}
