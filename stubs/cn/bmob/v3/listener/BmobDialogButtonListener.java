// Stand-in for the Bmob SDK's update-dialog callback (io.github.bmob:android-sdk, not served).
package cn.bmob.v3.listener;

public interface BmobDialogButtonListener {
    void onClick(int button);
}
