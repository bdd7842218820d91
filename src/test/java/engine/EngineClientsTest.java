package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.gtp.GtpCommand;
import app.gtp.GtpEngine;
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote iKataGo client against the stand-in engine (GNU Go behind ikatagosdk). */
@RunWith(RobolectricTestRunner.class)
public class EngineClientsTest {
    private RemoteKataGoClient client;

    @After
    public void stopEngine() {
        if (client != null) {
            client.reset();
        }
    }

    @Test(timeout = 20000)
    public void remoteClientConnectsAndAnswersGtp() {
        RemoteIKataGoConfig config = new RemoteIKataGoConfig();
        config.mPlatform = "test";
        config.mUserName = "user";
        config.mPassword = "secret";
        client = new RemoteKataGoClient(config, null);
        assertEquals(0, client.execute().value);
        client.updateName();
        assertEquals("GNU Go", client.engineName);
        assertTrue(GtpEngine.isSuccessResponse(client.send(GtpCommand.boardSizeCmd.withArgs("9"))));
        assertTrue(GtpEngine.isSuccessResponse(client.send(GtpCommand.clearBoardCmd.withArgs())));
        assertTrue(GtpEngine.isSuccessResponse(client.send(GtpCommand.komiCmd.withArgs("7.5"))));
        assertTrue(GtpEngine.isSuccessResponse(client.send(GtpCommand.playCmd.withArgs("B", "E5"))));
        // A "?" reply: the point is taken.
        assertFalse(GtpEngine.isSuccessResponse(client.send(GtpCommand.playCmd.withArgs("W", "E5"))));
        assertTrue(GtpEngine.isSuccessResponse(client.send(GtpCommand.undoCmd.withArgs())));
        assertEquals("= ", client.send("list_stones black"));
    }
}
