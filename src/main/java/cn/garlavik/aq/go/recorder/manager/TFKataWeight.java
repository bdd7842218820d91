/*
 * A final EngineWeight subtype that adds only a fixed serialization id and an empty Companion
 * holder.
 */
package cn.garlavik.aq.go.recorder.manager;

public final class TFKataWeight extends EngineWeight {

    private final static long serialVersionUID = 42L;

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
