package engine;

import app.analysis.AnalysisCommands;
import app.gtp.GtpEngine;
import app.gtp.IntHolder;
import app.ui.DeviceVerifier;

import android.util.Log;
import android.util.Pair;

import androidx.activity.KeepAliveTask;

import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import ikatagosdk.Client;
import ikatagosdk.DataCallback;
import ikatagosdk.KatagoRunner;

import app.listener.ExitListener;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteKataGoClient extends GtpEngine {

    public final RemoteIKataGoConfig config;
    public final ExitListener listener;
    public final String userName;
    public final String password;
    public final String platform;
    public final String extra;
    public KatagoRunner runner;
    public final Object readLock;
    public final Object writeLock;
    public final ResponseHandler responseHandler;
    public String lastResponse;
    /** The engine the app holds for this session when it is another (the KataVIP client): it ends idle with it. */
    public GtpEngine owner;

    public RemoteKataGoClient(RemoteIKataGoConfig config, ExitListener listener) {
        super();
        this.config = config;
        this.listener = listener;
        String mUserName = config.mUserName;
        this.userName = mUserName;
        String mPassword = config.mPassword;
        this.password = mPassword;
        String mPlatform = config.mPlatform;
        this.platform = mPlatform;
        this.extra = config.mExtra;
        this.readLock = new Object();
        this.writeLock = new Object();
        this.lastResponse = "? ";
        this.responseHandler = new ResponseHandler();
    }

    @Override
    public IntHolder execute(String... args) {
        Log.i("RemoteIKataGoClient", "Connect:" + platform + " - " + userName);
        try {
            Client ikataGoClient = new Client("", platform, userName, password);
            if (extra != null && extra.length() != 0) {
                ikataGoClient.setExtraArgs(extra);
            }
            ikataGoClient.queryServer();
            runner = ikataGoClient.createKatagoRunner();
            new Thread(new KeepAliveTask(20, this)).start();
            synchronized (readLock) {
                readLock.wait();
            }
            idle = false;
            Log.i("RemoteIKataGoClient", "Connect Success");
            return new IntHolder(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RemoteIKataGoClient", "Connect Fail");
            e.getLocalizedMessage();
            return new IntHolder(1);
        }
    }

    @Override
    public void reset() {
        super.reset();
        Log.i("RemoteIKataGoClient", "Disconnect");
        synchronized (writeLock) {
            lastResponse = "? ";
            writeLock.notifyAll();
        }

        synchronized (readLock) {
            readLock.notifyAll();
        }
        try {
            if (runner != null) {
                runner.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String send(String command) {
        String strBuild = AnalysisCommands.kataAnalyzeCommand.build();
        boolean startsWithAnalyze = StringsKt.contains(command, strBuild, false);
        String strBuild2 = AnalysisCommands.kataGenmoveAnalyzeCommand.build();
        boolean startsWithGenmoveAnalyze = StringsKt.contains(command, strBuild2, false);
        if ((startsWithAnalyze || startsWithGenmoveAnalyze) && Intrinsics.areEqual(command, lastCommand)) {
            return "= ";
        }
        try {
            synchronized (writeLock) {
                lastCommand = command;
                Log.i("RemoteIKataGoClient", "Send: " + command);
                KatagoRunner nativeIKataGoRunner = runner;
                if (nativeIKataGoRunner != null) {
                    nativeIKataGoRunner.sendGTPCommand(command + "\n");
                }
                new Pair<>(command, 1);
                writeLock.wait();
                return lastResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "? ";
        }
    }

    @Override
    public String toString() {
        return "RemoteIKataGoClient\n" + platform + " - " + userName;
    }

    public final class ResponseHandler implements DataCallback {
        public final StringBuilder pending = new StringBuilder();
        public final StringBuilder body = new StringBuilder();
        public boolean multiLine;

        @Override
        public void callback(byte[] bArr) {
            if (bArr != null) {
                if (!idle) {
                    handleText(new String(bArr, Charsets.UTF_8));
                }
            }
        }

        public void handleText(String str) {
            if (StringsKt.contains(str, '\n', false)) {
                pending.append(StringsKt.substringBefore(str, '\n', str));
                String out = pending.toString();
                pending.delete(0, pending.length());
                try {
                    int length = out.length();
                    char first;
                    if (length > 0) {
                        first = out.charAt(0);
                    } else {
                        first = '\u0000';
                    }
                    // A line starting with "=" or "?" opens a new response; other lines continue it or are logged
                    if ((!StringsKt.contains(out, "=", false) && !StringsKt.contains(out, "?", false)) || DeviceVerifier.reportScheduled) {
                        if (multiLine) {
                            if (first == 0 || first == '\r' || first == '\n') {
                                multiLine = false;
                                Log.i("RemoteIKataGoClient", "> " + out);
                                String bodyString = body.toString();
                                new Pair<>(out, 2);
                                onOutputLine(out);
                                synchronized (writeLock) {
                                    lastResponse = bodyString;
                                    writeLock.notifyAll();
                                }
                            } else {
                                Log.i("RemoteIKataGoClient", "> " + out);
                                body.append('\n').append(out);
                                new Pair<>(out, 2);
                                onOutputLine(out);
                            }
                        } else {
                            Log.d("RemoteIKataGoClient", ": " + out);
                            new Pair<>(out, 3);
                            onOutputLine(out);
                        }
                    } else {
                        multiLine = (length <= 1 || out.charAt(1) == '\r' || out.charAt(1) == '\n') ? false : true;
                        Log.i("RemoteIKataGoClient", "> " + out);
                        body.delete(0, body.length());
                        body.append(out);
                        new Pair<>(out, 2);
                        onOutputLine(out);
                        if (!multiLine) {
                            synchronized (writeLock) {
                                lastResponse = out;
                                writeLock.notifyAll();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleText(StringsKt.substringAfter(str, '\n', str));
                return;
            }
            pending.append(str);
        }

        @Override
        public void stderrCallback(byte[] bArr) {
            if (bArr != null) {
                if (!idle) {
                    String out = new String(bArr, Charsets.UTF_8);
                    Log.i("RemoteIKataGoClient", ": " + out);
                    new Pair<>(out, 3);
                    onOutputLine(out);
                }
            }
        }

        @Override
        public void onReady() {
            synchronized (readLock) {
                readLock.notifyAll();
            }
        }
    }
}
