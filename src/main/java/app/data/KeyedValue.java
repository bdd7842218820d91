/*
 * Holds a fixed key with a mutable value and expiry field.
 */
package app.data;

public final class KeyedValue {
    public final String key;
    public String value;
    public long expiry;
    public KeyedValue(String key) {
        this.key = key;
    }
}
