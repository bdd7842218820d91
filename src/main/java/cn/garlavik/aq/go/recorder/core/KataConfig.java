package cn.garlavik.aq.go.recorder.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped entry. name defaults to "" when the key is absent.
 */
public final class KataConfig implements Serializable {
    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    @SerializedName("description")
    private String description;

    @SerializedName("name")
    private String name = "";

    @Override
    public final String toString() {
        String str = this.name;
        CharSequence charSequence = this.description;
        // A null or empty description shows the name alone, and a null name then yields "".
        if (charSequence == null || charSequence.length() == 0) {
            return str == null ? "" : str;
        }
        // Name "a" with description "d" gives "a (d)". A null name here prints as "null".
        return this.name + " (" + this.description + ")";
    }
}
