/*
 * Mutable holder for a value, code and expiry; toString prints all three.
 */
package app.data;

public final class ValueData {
    public String value;
    public int code;
    public long expired;

    @Override
    public final String toString() {
        return "ValueData{value='" + value + "', code=" + code + ", expired=" + expired + "}";
    }
}
