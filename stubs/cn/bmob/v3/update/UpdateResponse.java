// Stand-in for the Bmob SDK's update answer (io.github.bmob:android-sdk, not served).
package cn.bmob.v3.update;

public class UpdateResponse {
    public String path_md5;
    public String version;
    public int version_i;
    public String updateLog;
}
