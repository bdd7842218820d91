/*
 * Immutable complex number with value equality, a hash consistent with that equality,
 * locale-formatted text, and a static helper for the angle between two numbers seen as 2-D
 * vectors. angle chooses its method by how close the vectors are to parallel. For most pairs it
 * works from the cosine, rebuilding sine and tangent from split high and low parts before calling
 * atan. Nearly parallel or antiparallel pairs use asin of the cross product instead. toString
 * formats each part through a FormatHolder that wraps a NumberFormat.
 */
package math.complex;

import java.io.Serializable;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;

import app.error.FormattedArithmeticException;

import org.apache.commons.math3.util.MathArrays;

import org.apache.commons.math3.util.FastMath;
import org.apache.commons.math3.util.Precision;

public final class Complex implements Serializable {
    public final double real;
    public final double imaginary;

    public Complex(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    /**
     * Returns the unsigned angle in [0, π] between the vectors (real, imaginary). A zero-length
     * input makes normProduct zero and throws. For example, (1,0) and (0,1) give a dot product of
     * 0 and a cosine of 0, which yields π/2.
     */
    public static double angle(Complex first, Complex second) {
        double firstReal = first.real;
        double firstImaginary = first.imaginary;
        double firstNorm = Math.sqrt(firstImaginary * firstImaginary + firstReal * firstReal);
        double secondReal = second.real;
        double secondImaginary = second.imaginary;
        double normProduct = Math.sqrt(secondImaginary * secondImaginary + secondReal * secondReal) * firstNorm;
        if (normProduct == 0.0) {
            throw new FormattedArithmeticException();
        }
        double dot = MathArrays.linearCombination(first.real, second.real, first.imaginary, second.imaginary);
        // Near ±1 the cosine changes very little with the angle, so those pairs take the asin path
        // instead. For example, (1,0) and (1,0.001) give a normProduct of about 1.0000005, and
        // their dot product of 1 is above 0.9999 times that.
        double threshold = 0.9999 * normProduct;
        if (!(dot < -threshold) && !(dot > threshold)) {
            double cosine = dot / normProduct;
            double result;
            // cosine != cosine holds only for NaN, which infinite components produce, since
            // infinity divided by infinity is NaN.
            if (cosine != cosine || cosine > 1.0 || cosine < -1.0) {
                result = Double.NaN;
            } else if (cosine == -1.0) {
                result = 3.141592653589793;
            } else if (cosine == 1.0) {
                result = 0.0;
            } else {
                // A cosine of exactly 0 means perpendicular vectors, and the code falls straight
                // through to π/2.
                if (cosine != 0.0) {
                    // Split values into high and low parts to keep extra precision
                    double cosineSplit = cosine * 1.073741824E09;
                    double cosineHigh = cosine + cosineSplit - cosineSplit;
                    double cosineLow = cosine - cosineHigh;
                    double squareHigh = -(cosineHigh * cosineHigh);
                    double squareLow = -(cosineLow * cosineLow + cosineHigh * cosineLow * 2.0);
                    double partialSum = squareHigh + 1.0;
                    // sineSquared is 1 − cosine², summed from the high and low parts of
                    // cosine·cosine so that little precision is lost.
                    double sineSquared = partialSum + squareLow;
                    double sine = Math.sqrt(sineSquared);
                    double sineSplit = 1.073741824E09 * sine;
                    double sineHigh = sine + sineSplit - sineSplit;
                    double sineLow = sine - sineHigh;
                    double twoSine = sine * 2.0;
                    double sineCorrection = (-(partialSum - 1.0 - squareHigh) + -(sineSquared - partialSum - squareLow)) / twoSine
                            + ((sineSquared - sineHigh * sineHigh - sineHigh * 2.0 * sineLow - sineLow * sineLow) / twoSine + sineLow);
                    double sineSum = sineHigh + sineCorrection;
                    double sineSumLow = -(sineSum - sineHigh - sineCorrection);
                    // atan of sin/cos gives the angle; when cosine is negative, atan returns a
                    // negative value and adding π moves the result into (π/2, π).
                    double tangent = sineSum / cosine;
                    // An infinite tangent skips the atan step and falls through to π/2.
                    if (!Double.isInfinite(tangent)) {
                        double limit = Precision.SAFE_MIN;
                        double tangentHigh;
                        if (tangent > -limit && tangent < limit) {
                            tangentHigh = tangent;
                        } else {
                            // Clearing the low 30 mantissa bits gives the high part of the
                            // tangent; values smaller in magnitude than SAFE_MIN are kept whole.
                            tangentHigh = Double.longBitsToDouble(Double.doubleToRawLongBits(tangent) & ~0x3fffffffL);
                        }
                        double tangentLow = tangent - tangentHigh;
                        double tangentCorrection = sineSumLow / cosine + ((sineSum - tangentHigh * cosineHigh - tangentHigh * cosineLow - cosineHigh * tangentLow - tangentLow * cosineLow) / cosine + tangentLow);
                        double tangentSum = tangentHigh + tangentCorrection;
                        return cosine < 0.0 ? Math.PI + FastMath.atan(tangentSum) : FastMath.atan(tangentSum);
                    }
                }
                result = 1.5707963267948966;
            }
            return result;
        }
        // Nearly parallel vectors: derive the angle from the absolute cross product
        double fromSine = FastMath.asin(Double.longBitsToDouble(Double.doubleToRawLongBits(MathArrays.linearCombination(first.real, second.imaginary, -firstImaginary, second.real))
                & 0x7fffffffffffffffL) / normProduct);
        // asin yields an angle in [0, π/2]; for antiparallel vectors, where the dot product is
        // negative, it is reflected to π minus that angle.
        if (dot >= 0.0) {
            return fromSine;
        }
        return 3.141592653589793 - fromSine;
    }

    public final boolean isNaN() {
        return Double.isNaN(this.real) || Double.isNaN(this.imaginary);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Complex)) {
            return false;
        }
        Complex complex = (Complex) obj;
        // Any two values with a NaN part are equal to each other, whatever their other parts hold.
        if (complex.isNaN()) {
            return isNaN();
        }
        return this.real == complex.real && this.imaginary == complex.imaginary;
    }

    @Override
    public final int hashCode() {
        if (isNaN()) {
            // Every NaN value shares one fixed hash, matching how equals groups them.
            return 542;
        }
        // Adding 0.0 turns -0.0 into 0.0, as equals treats the two zeros alike.
        int realHash = new Double(this.real + 0.0).hashCode() * 76;
        return (new Double(this.imaginary + 0.0).hashCode() + realHash) * 122;
    }

    @Override
    public final String toString() {
        // Uses the default locale's separators and at most 10 fraction digits, for example {1.5;
        // -2} in an English locale; NaN and infinite parts are written raw in parentheses, as in
        // {(NaN); 0}.
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setMaximumFractionDigits(10);
        FormatHolder a = new FormatHolder(format);
        StringBuffer stringBuffer = new StringBuffer();
        FieldPosition fieldPosition = new FieldPosition(0);
        double[] values = {this.real, this.imaginary};
        fieldPosition.setBeginIndex(0);
        fieldPosition.setEndIndex(0);
        stringBuffer.append("{");
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                stringBuffer.append("; ");
            }
            double doubleValue = values[i];
            if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) {
                stringBuffer.append('(');
                stringBuffer.append(doubleValue);
                stringBuffer.append(')');
            } else {
                a.format.format(doubleValue, stringBuffer, fieldPosition);
            }
        }
        return stringBuffer.append("}").toString();
    }
}
