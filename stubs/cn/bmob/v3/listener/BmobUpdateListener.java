// Stand-in for the Bmob SDK's app-update callback (io.github.bmob:android-sdk, not served).
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
