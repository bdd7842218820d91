// Stand-in for the Bmob SDK's save callback (io.github.bmob:android-sdk, not served).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
