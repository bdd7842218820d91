/*
 * Wraps a map of named values as a request tag; EMPTY is one shared instance over an empty
 * ArrayMap.
 */
package camera.core;

import android.util.ArrayMap;

import java.util.Map;

public class RequestTag {
    public static final RequestTag EMPTY = new RequestTag(new ArrayMap<>());

    public final Map<String, Object> values;

    public RequestTag(ArrayMap values) {
        this.values = values;
    }

    @Override
    public final String toString() {
        // Returns the same fixed text whatever the values hold.
        return "android.hardware.camera2.CaptureRequest.setTag.CX";
    }
}
