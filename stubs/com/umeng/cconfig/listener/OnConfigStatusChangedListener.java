// Stand-in for Umeng remote config's listener (com.umeng.umsdk:cconfig, not served).
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
