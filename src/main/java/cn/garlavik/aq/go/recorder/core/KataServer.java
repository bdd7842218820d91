package cn.garlavik.aq.go.recorder.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped server description. Each field reads the JSON key named in its annotation.
 */
public final class KataServer implements Serializable {
    public final List<KataWeight> getSupportKataConfigs() {
        return this.supportKataConfigs;
    }

    public final List<KataWeight> getSupportKataNames() {
        return this.supportKataNames;
    }

    public final List<KataWeight> getSupportKataWeights() {
        return this.supportKataWeights;
    }

    @SerializedName("defaultKataConfig")
    private String defaultKataConfig;

    @SerializedName("defaultKataName")
    private String defaultKataName;

    @SerializedName("defaultKataWeight")
    private String defaultKataWeight;

    /**
     * Starts empty, so getters return an empty list when the key is absent. An explicit JSON null
     * still sets null.
     */
    @SerializedName("supportKataConfigs")
    private List<KataWeight> supportKataConfigs = new ArrayList<>();

    @SerializedName("supportKataNames")
    private List<KataWeight> supportKataNames = new ArrayList<>();

    @SerializedName("supportKataWeights")
    private List<KataWeight> supportKataWeights = new ArrayList<>();

    /**
     * The field is named version, but the JSON key is serverVersion.
     */
    @SerializedName("serverVersion")
    private String version = "";
}
