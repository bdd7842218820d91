/*
 * Holds engine setup by level: fixed paths of weight files in the app's private engines directory,
 * two lookup maps keyed by those paths, and three static functions. getWeightPath maps a level to
 * one path, createConfig wraps that path in a LocalKataGoConfig with two threads, and
 * computeMoveTime adds a move-number bonus to a base value per level. All paths are built when the
 * class loads, so the application instance must already exist on first use.
 */
package app.ui;

import android.content.Context;
import android.util.ArrayMap;

import app.core.DeviceInfo;
import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;

// ============================================================
// Constants — 集中管理引擎配置、权重路径和引擎参数。
// ============================================================

public final class Constants {
    // ── 权重文件路径 ──
    // 位于应用内部存储的 engines 目录

    public static final String weightK16To18Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_K_16_18_V1.txt.gz";
    /**
     * Each path is getDir, which returns the private directory and creates it if absent, plus a
     * fixed file name; both maps below use these exact strings as keys, so a path and its two map
     * entries must change together.
     */
    public static final String weightK13To15Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_K_13_15_V1.txt.gz";
    public static final String weightK10To12Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_K_10_12_V1.txt.gz";
    public static final String weightK7To9Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_K_7_9_V1.txt.gz";
    public static final String weightK4To6Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_K_4_6_V1.txt.gz";
    public static final String weightK1To3Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_K_1_3_V1.txt.gz";
    public static final String weightD1To3Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_D_1_3_V2.txt.gz";
    public static final String weightD4To6Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_D_4_6_V2.txt.gz";
    public static final String weightD7To9Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_D_7_9_V1.txt.gz";
    public static final String weightD10Path = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_D_10_V1.zip";
    public static final String weightD10QcomPath = AhQApplication.InstanceHolder.getInstance().getDir("engines", Context.MODE_PRIVATE).toString() + "/DEFAULT_WEIGHT_D_10_QCOM_V4.zip";

    /** 权重文件路径 → 对应资源 ID 的映射 */
    public static final ArrayMap<String, Integer> weightResIds = new ArrayMap<>();
    static {
        // Pairs each path with a raw resource; all eleven path constants have one entry here and
        // one in weightSizes.
        weightResIds.put(weightK16To18Path, R.raw.weight_k_16_18);
        weightResIds.put(weightK13To15Path, R.raw.weight_k_13_15);
        weightResIds.put(weightK10To12Path, R.raw.weight_k_10_12);
        weightResIds.put(weightK7To9Path, R.raw.weight_k_7_9);
        weightResIds.put(weightK4To6Path, R.raw.weight_k_4_6);
        weightResIds.put(weightK1To3Path, R.raw.weight_k_1_3);
        weightResIds.put(weightD1To3Path, R.raw.weight_d_1_3);
        weightResIds.put(weightD4To6Path, R.raw.weight_d_4_6);
        weightResIds.put(weightD7To9Path, R.raw.weight_d_7_9);
        weightResIds.put(weightD10Path, R.raw.weight_d_10);
        weightResIds.put(weightD10QcomPath, R.raw.weight_d_10_qcom);
    }

    /** 权重文件路径 → 文件大小（字节）的映射 */
    public static final ArrayMap<String, Long> weightSizes = new ArrayMap<>();
    static {
        // Expected byte size per path, with the same eleven keys as weightResIds.
        weightSizes.put(weightK16To18Path, 1628026L);
        weightSizes.put(weightK13To15Path, 1625858L);
        weightSizes.put(weightK10To12Path, 1621563L);
        weightSizes.put(weightK7To9Path, 1627261L);
        weightSizes.put(weightK4To6Path, 1622772L);
        weightSizes.put(weightK1To3Path, 1624913L);
        weightSizes.put(weightD1To3Path, 1629530L);
        weightSizes.put(weightD4To6Path, 1630469L);
        weightSizes.put(weightD7To9Path, 4710113L);
        weightSizes.put(weightD10Path, 18984841L);
        weightSizes.put(weightD10QcomPath, 21970921L);
    }

    // ── 引擎配置 ──────────────────────────────────────────────

    /**
     * 根据等级创建引擎配置
     *
     * @param level 等级
     */
    public static final LocalKataGoConfig createConfig(int level) {
        LocalKataGoConfig config;
        // Levels 0 to 2 also set mAccelerate; every other level, including negative values and
        // values above 47, leaves it unset. Both branches use two threads and take the weight path
        // from getWeightPath.
        if (level == 0 || level == 1 || level == 2) {
            // 加速
            config = new LocalKataGoConfig();
            config.mWeight = getWeightPath(level);
            config.mThread = 2;
            config.mAccelerate = true;
        } else {
            // 不加速
            config = new LocalKataGoConfig();
            config.mWeight = getWeightPath(level);
            config.mThread = 2;
        }
        return config;
    }

    /**
     * 计算每手用时
     * <p>
     * 根据等级和当前手数计算。
     *
     * @param level    等级
     * @param moveNum  当前手数
     * @return 每手用时
     */
    public static final int computeMoveTime(int level, int moveNum) {
        // 根据当前进度调整
        int bonus;
        // Bonus by move number: 0 up to move 30, 20 for moves 31 to 60, 40 for 61 to 150, 60 for
        // 151 to 240, and 40 above 240.
        if (moveNum > 240) {
            bonus = 40;
        } else if (moveNum > 150) {
            bonus = 60;
        } else if (moveNum > 60) {
            bonus = 40;
        } else if (moveNum > 30) {
            bonus = 20;
        } else {
            bonus = 0;
        }
        // 根据等级设定基础时间
        int initTime;
        // The base value is looked up by level, and some values are shared, for example 13 and 21
        // both give 60; any level that matches no branch gets 110. Example: level 30 at move 200
        // gives 30 + 60 = 90; level 0 at move 10 gives 140 + 0 = 140.
        if (level == 0) {
            initTime = 140;
        } else if (level == 1) {
            initTime = 130;
        } else if (level >= 2 && level <= 3) {
            initTime = 120;
        } else if (level == 5) {
            initTime = 105;
        } else if (level == 6) {
            initTime = 100;
        } else if (level == 7) {
            initTime = 90;
        } else if (level == 8) {
            initTime = 85;
        } else if (level == 9) {
            initTime = 80;
        } else if (level == 10) {
            initTime = 70;
        } else if (level == 11 || level == 12) {
            initTime = 65;
        } else if (level == 13 || level == 21) {
            initTime = 60;
        } else if (level == 14 || level == 22) {
            initTime = 55;
        } else if (level == 15 || level == 23) {
            initTime = 50;
        } else if (level == 16 || level == 24) {
            initTime = 45;
        } else if (level == 17 || level == 25) {
            initTime = 40;
        } else if (level == 18 || level == 26) {
            initTime = 35;
        } else if (level == 19 || level == 27 || level == 30 || level == 33 || level == 36) {
            initTime = 30;
        } else if (level == 20 || level == 28 || level == 39 || level == 42 || level == 45) {
            initTime = 25;
        } else if (level == 29 || level == 31 || level == 34 || level == 37) {
            initTime = 20;
        } else if (level == 32 || level == 35 || level == 38 || level == 40 || level == 43 || level == 46) {
            initTime = 15;
        } else if (level == 41 || level == 44 || level == 47) {
            initTime = 10;
        } else {
            initTime = 110; // 兜底
        }
        return bonus + initTime;
    }

    /**
     * 根据等级返回对应的权重文件路径
     *
     * @param level 等级
     */
    public static String getWeightPath(int level) {
        // Levels 0 to 2 take the D10 file, switching to its QCOM variant when
        // DeviceInfo.isQualcommAdreno() is true.
        if (level == 0 || level == 1 || level == 2) {
            if (!DeviceInfo.isQualcommAdreno()) {
                return weightD10Path;
            }
            return weightD10QcomPath;
        }
        // The remaining levels are mapped by range; for example, 40 falls in 39 to 41 and gets
        // weightK10To12Path. Levels 3 to 11, below 0 and above 47 reach the final return.
        if (level >= 12 && level <= 20) {
            return weightD4To6Path;
        } else if (level >= 21 && level <= 29) {
            return weightD1To3Path;
        } else if (level >= 30 && level <= 32) {
            return weightK1To3Path;
        } else if (level >= 33 && level <= 35) {
            return weightK4To6Path;
        } else if (level >= 36 && level <= 38) {
            return weightK7To9Path;
        } else if (level >= 39 && level <= 41) {
            return weightK10To12Path;
        } else if (level >= 42 && level <= 44) {
            return weightK13To15Path;
        } else if (level >= 45 && level <= 47) {
            return weightK16To18Path;
        }
        // 兜底：其余等级使用 D7-9 权重
        return weightD7To9Path;
    }
}
