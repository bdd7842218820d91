package engine;

import app.gtp.GtpEngine;
import app.gtp.IntHolder;
import app.listener.ExitListener;
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig;

/**
 * The KataVIP engine: a remote KataGo the user reaches with the access key of the KataVIP service.
 * The session runs through the same remote runner as iKataGo (platform "katavip", the access key
 * as the account), so the commands, replies and analysis go through a RemoteKataGoClient.
 */
public final class RemoteKataVipClient extends GtpEngine {
    public final RemoteKataVIPConfig config;
    public final RemoteKataGoClient client;

    public RemoteKataVipClient(RemoteKataVIPConfig config, ExitListener listener) {
        this.config = config;
        RemoteIKataGoConfig remote = new RemoteIKataGoConfig();
        remote.mPlatform = "katavip";
        remote.mUserName = config.mAccessKey;
        remote.mPassword = config.mSecret;
        this.client = new RemoteKataGoClient(remote, listener);
        client.owner = this;
    }

    @Override
    public IntHolder execute(String... args) {
        client.analysis = analysis;
        IntHolder result = client.execute(args);
        idle = client.idle;
        return result;
    }

    @Override
    public String send(String cmd) {
        return client.send(cmd);
    }

    @Override
    public void reset() {
        super.reset();
        client.reset();
    }

    @Override
    public String toString() {
        return "RemoteKataVipClient\n" + config;
    }
}
