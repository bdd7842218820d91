/*
 * Wraps the NumberFormat that Complex.toString uses to format each part.
 */
package math.complex;

import java.text.NumberFormat;

public final class FormatHolder {
    public final NumberFormat format;

    public FormatHolder(NumberFormat format) {
        this.format = format;
    }
}
