package app.storage;

import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

/**
 * Makes newly fetched remote config values the active ones.
 */
public final class RemoteConfigListener implements OnConfigStatusChangedListener {
    @Override
    public void onFetchComplete() {
        UMRemoteConfig.getInstance().activeFetchConfig();
    }

    @Override
    public void onActiveComplete() {
    }
}
