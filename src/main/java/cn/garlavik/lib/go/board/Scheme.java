package cn.garlavik.lib.go.board;

import java.util.Locale;

/**
 * Where the board library reads a texture or a sound from: a file, an asset, a drawable or raw
 * resource (by id), or, with no prefix, a plain path.
 */
public enum Scheme {
    FILE("file://"),
    ASSETS("file:///android_asset/"),
    DRAWABLE("drawable://"),
    RAW("raw://"),
    UNKNOWN("");

    private final String prefix;

    Scheme(String prefix) {
        this.prefix = prefix;
    }

    /** The scheme of the uri; an asset uri is ASSETS though it starts with the FILE prefix too. */
    public static Scheme ofUri(String uri) {
        if (uri != null) {
            for (Scheme scheme : new Scheme[]{ASSETS, FILE, DRAWABLE, RAW}) {
                if (scheme.belongsTo(uri)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }

    public boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(prefix);
    }

    public String wrap(String path) {
        return prefix + path;
    }

    /** The uri without this scheme's prefix. */
    public String crop(String uri) {
        if (!belongsTo(uri)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected path [%2$s]", uri, prefix));
        }
        return uri.substring(prefix.length());
    }
}
