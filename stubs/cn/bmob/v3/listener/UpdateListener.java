// Stand-in for the Bmob SDK's update and delete callback (io.github.bmob:android-sdk, not served).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
