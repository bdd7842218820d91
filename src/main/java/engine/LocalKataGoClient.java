/*
 * Runs a local KataGo engine binary as a child process and talks GTP to it over the process's
 * stdin and stdout. The constructor fixes the config path and library directories. execute sets
 * the process environment, resolves the model file (extracting an archived model when needed),
 * builds the -override-config string from stored values and device hardware, and copies the
 * bundled config through prepareEngineFile. It then starts the process and hands its output to an
 * OutputReader thread and a ProcessWatcher thread. send writes one command and waits on the shared
 * lock for a response, so execute must succeed before send is called.
 */
package engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import kotlin.collections.CollectionsKt;

import app.analysis.AnalysisCommands;
import app.core.DeviceInfo;
import app.core.ZipUtils;
import app.gtp.IntHolder;
import app.gtp.OutputReader;
import app.gtp.GtpProgram;
import app.gtp.ProcessWatcher;
import app.recorder.ui.BaseActivity;
import app.ui.AppConfigHelper;
import app.util.AppUtils;


import cn.garlavik.go.recorder.R;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;

import kotlin.text.StringsKt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import app.listener.ExitListener;

import security.AppGlobals;

public final class LocalKataGoClient extends GtpProgram {
    public final Context context;
    public final LocalKataGoConfig config;
    public final String configPath;
    /**
     * Stays null if the package lookup in the constructor fails; later paths are built from it as
     * is.
     */
    public String nativeLibDir;
    public String libDir;

    public LocalKataGoClient(BaseActivity activity, LocalKataGoConfig config, String path, ExitListener listener) {
        context = activity;
        this.config = config;
        exitListener = listener;
        // The config sits in the app-private engines directory, which is also where execute
        // extracts archived models.
        configPath = context.getDir("engines", Context.MODE_PRIVATE) + "/Kata-GTP.cfg";

        try {
            nativeLibDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).nativeLibraryDir;
            // Assigned inside the same try, so libDir also stays null when the lookup fails.
            libDir = path;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IntHolder execute(String... args) {
        if (config == null) {
            // Result 1 reports failure and 0 reports success to the caller of execute.
            return new IntHolder(1);
        }

        Map<String, String> environment = new ArrayMap<>();
        environment.put("HOME", nativeLibDir);
        boolean supportsArm64 = (Boolean) DeviceInfo.abi.getValue();
        // The 64-bit flag picks the system library directories; the entries are colon-separated
        // here but semicolon-separated in ADSP_LIBRARY_PATH below.
        environment.put("LD_LIBRARY_PATH", !supportsArm64 ? libDir + ":" + nativeLibDir + ":/vendor/lib:/system/lib" : libDir + ":" + nativeLibDir + ":/vendor/lib64:/system/lib64");
        environment.put("ADSP_LIBRARY_PATH", libDir + ";" + nativeLibDir + ";/system/lib/rfsa/adsp;/system/vendor/lib/rfsa/adsp;/dsp");

        this.environment = environment;
        // HOME and the working directory both point at the native library directory, which also
        // holds the engine binary.
        workingDir = nativeLibDir;

        String mModel = config.mWeight;
        int i = mModel.lastIndexOf(".");
        int j = mModel.lastIndexOf('/');
        // Example: for "/sdcard/m/net.zip", the last '.' comes after the last '/', and the name
        // does not end in .bin.gz or .txt.gz, so it is treated as an archive named "net". For
        // "/a.b/model", i < j, so the path is used unchanged.
        if (i > 0 && i > j && !config.mWeight.endsWith(".bin.gz") && !config.mWeight.endsWith(".txt.gz")) {
            String mModelName = config.mWeight.substring(j + 1, i);
            String mModelUnzip = context.getDir("engines", Context.MODE_PRIVATE) + "/" + mModelName;
            File f = new File(mModelUnzip);
            String[] fs = f.list();
            // The model is extracted again when its folder is missing or holds fewer than two
            // entries; the listing is refreshed only when unzip reports success.
            if (!ZipUtils.fileExists(mModelUnzip) || fs == null || fs.length < 2) {
                if (ZipUtils.unzip(config.mWeight, mModelUnzip)) {
                    fs = f.list();
                }
            }
            // The first listed name ending in .bin.gz becomes the model, rebuilt from the text
            // before its first dot; for example, "b18.bin.gz" gives ".../net/b18.bin.gz". If no
            // entry matches, mModel stays the archive path.
            if (fs != null && fs.length > 1) {
                for (String file : fs) {
                    if (file.endsWith(".bin.gz")) {
                        mModel = mModelUnzip + "/" + file.substring(0, file.indexOf('.')) + ".bin.gz";
                        break;
                    }
                }
            }
        }
        // Each pair in the override is written as key=value followed by ", ", except the closing
        // thread and playout pair.
        StringBuilder mOverride = new StringBuilder();
        String mConfigKey = AppGlobals.decode("");
        String mConfig = AppConfigHelper.findConfigValue(mConfigKey);
        // This first key is added only when a stored value exists.
        if (!TextUtils.isEmpty(mConfig)) {
            mOverride.append(mConfigKey).append("=").append(mConfig).append(", ");
        }
        mConfigKey = AppGlobals.decode("");
        mConfig = AppConfigHelper.findConfigValue(mConfigKey);
        // The second key is always written: a stored value wins, otherwise the first matching
        // device branch supplies it.
        if (!TextUtils.isEmpty(mConfig)) {
            mOverride.append(mConfigKey).append("=").append(mConfig).append(", ");
        } else if (AppConfigHelper.isHighEndDevice()) {
            mOverride.append(mConfigKey).append("=-:0, ");
        } else if (StringsKt.contains(DeviceInfo.getHardware(), "mt6853", false) && CollectionsKt.arrayListOf(new String[]{"RMX2173", "RMX3092", ""}).contains(DeviceInfo.getPlatform())) {
            mOverride.append(mConfigKey).append("=-, ");
        } else if (StringsKt.contains(DeviceInfo.getHardware(), "mt6983", false) || StringsKt.contains(DeviceInfo.getHardware(), "mt6895", false) || StringsKt.contains(DeviceInfo.getHardware(), "mt6875", false)) {
            mOverride.append(mConfigKey).append("=3, ");
        } else if (StringsKt.contains(DeviceInfo.getHardware(), "mt6853", false) && !CollectionsKt.arrayListOf(new String[]{"RMX2173", "RMX3092", ""}).contains(DeviceInfo.getPlatform())) {
            mOverride.append(mConfigKey).append("=3, ");
        } else {
            mOverride.append(mConfigKey).append("=-, ");
        }
        // Math.max clamps the thread count, so an mThread of 0 or below still gives
        // numSearchThreads=1.
        mOverride.append("numSearchThreads=").append(Math.max(1, config.mThread)).append(", playoutDoublingAdvantage=").append(config.mPDA);
        // Each array element becomes one argv entry with no shell, so the commas and spaces in the
        // override stay one argument.
        String[] engineArgs = {"gtp", "-model", mModel, "-config", configPath, "-override-config", mOverride.toString()};
        try {
            String[] command = new String[1 + engineArgs.length];
            // prepareEngineFile runs before launch, so the config at configPath has been written
            // before the engine reads it.
            command[0] = prepareEngineFile().getAbsolutePath();
            System.arraycopy(engineArgs, 0, command, 1, engineArgs.length);
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            if (!environment.isEmpty()) {
                processBuilder.environment().putAll(environment);
            }
            if (!TextUtils.isEmpty(workingDir)) {
                processBuilder.directory(new File(workingDir));
            }
            // Merging stderr into stdout sends the engine's diagnostics through the same reader
            // and leaves no second pipe to drain.
            process = processBuilder.redirectErrorStream(true).start();
            Log.i("GtpProgram", "Program Connect Success");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GtpProgram", "Program Connect Fail");
            e.getLocalizedMessage();
            return new IntHolder(1);
        }

        InputStream inputStream = process.getInputStream();
        reader = new BufferedReader(new InputStreamReader(inputStream));
        OutputStream outputStream = process.getOutputStream();
        writer = new OutputStreamWriter(outputStream);

        // The flags are cleared before the reader and watcher threads start, so both see a running
        // engine.
        idle = false;
        stopped = false;
        new Thread(new OutputReader(this)).start();
        watcherThread = new Thread(new ProcessWatcher(this));
        watcherThread.start();
        Log.i("GtpProgram", "Program Start!");

        return new IntHolder(0);
    }

    @Override
    public String send(String str) {
        boolean startsWithAnalyze = str.startsWith(AnalysisCommands.kataAnalyzeCommand.build());
        boolean startsWithGenmoveAnalyze = str.startsWith(AnalysisCommands.kataGenmoveAnalyzeCommand.build());
        // An analyze or genmove-analyze command identical to the previous command is not resent,
        // and the caller gets "= " at once. Any other command in between updates lastCommand, so
        // the repeat is sent again.
        if ((startsWithAnalyze || startsWithGenmoveAnalyze) && str.equals(lastCommand)) {
            return "= ";
        }

        try {
            // Writing and waiting happen under one monitor; lock.wait releases it so another
            // thread can store response and notify. The wait has no timeout.
            synchronized (lock) {
                lastCommand = str;
                Log.i("GtpProgram", "Program Send: " + str);
                writer.write(str + "\n");
                writer.flush();
                new Pair<>(str, 1);
                lock.wait();
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an interrupted wait, is reported with GTP's failure prefix "?
            // ".
            return "? ";
        }
    }

    public final File prepareEngineFile() {
        Context context = this.context;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The bundled config is copied only while the stored marker is below the threshold. The
        // marker is written after the try even when copying failed, so later calls skip the copy
        // either way.
        if (pref.getInt("kata_gtp_cfg", 0) < 20230529) {
            InputStream toAsset = context.getResources().openRawResource(R.raw.kata_gtp);
            File to = new File(configPath);
            try {
                InputStream is = new BufferedInputStream(toAsset);
                try {
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(to));
                    try {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int byteCount = is.read(buffer);
                            // read returns -1 at end of stream; each pass writes only the bytes
                            // read, up to 1024.
                            if (byteCount <= -1) {
                                break;
                            }
                            os.write(buffer, 0, byteCount);
                        }
                        os.flush();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            // On an error the stream is closed with that error passed along, then
                            // the error propagates; on success the stream is closed with null
                            // instead.
                            AppUtils.closeFinally(os, th);
                        }
                    }
                    AppUtils.closeFinally(os, (Throwable) null);
                } catch (Throwable th3) {
                    try {
                        throw th3;
                    } finally {
                        AppUtils.closeFinally(is, th3);
                    }
                }
                AppUtils.closeFinally(is, (Throwable) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("kata_gtp_cfg", 20230529);
            edit.apply();
        }
        // The device class chooses which of two binary names is launched from the native library
        // directory.
        if (AppConfigHelper.isHighEndDevice()) {
            return new File(nativeLibDir, AppGlobals.decode(""));
        }
        return new File(nativeLibDir, AppGlobals.decode(""));
    }

    @Override
    public String toString() {
        return "LocalKataGoClient\n" + config.toString();
    }
}
