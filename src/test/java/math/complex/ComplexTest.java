/*
 * Checks that Complex.angle gives the unsigned angle between two vectors in 0 to π, to within
 * 1e-15, including nearly parallel and nearly opposite pairs. A zero vector must throw
 * FormattedArithmeticException mentioning "zero norm". Equality, hashing and text form are checked
 * too.
 */
package math.complex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.error.FormattedArithmeticException;

import org.junit.Test;

/** Complex as the 2-D vector of board-line recognition: the angle between two vectors. */
public class ComplexTest {
    /**
     * Wraps each pair of coordinates in a Complex before taking the angle.
     */
    private static double angle(double x1, double y1, double x2, double y2) {
        return Complex.angle(new Complex(x1, y1), new Complex(x2, y2));
    }

    @Test
    public void angleBetweenVectors() {
        assertEquals(Math.PI / 2, angle(3, 0, 0, 5), 1e-15);
        assertEquals(Math.PI / 4, angle(1, 0, 2, 2), 1e-15);
        // The vectors (1, 0) and (-2, 2) lie 135 degrees apart, which is 3π/4.
        assertEquals(3 * Math.PI / 4, angle(1, 0, -2, 2), 1e-15);
        assertEquals(Math.PI / 3, angle(1, 0, 1, Math.sqrt(3)), 1e-15);
        // Same direction, opposite direction, and nearly parallel (the branch through the sine).
        assertEquals(0.0, angle(2, 1, 4, 2), 1e-15);
        assertEquals(Math.PI, angle(2, 1, -4, -2), 1e-15);
        // (1, tan(1e-3)) makes an angle of exactly 1e-3 radians with (1, 0) in exact arithmetic.
        assertEquals(1e-3, angle(1, 0, 1, Math.tan(1e-3)), 1e-15);
        assertEquals(Math.PI - 1e-3, angle(1, 0, -1, Math.tan(1e-3)), 1e-15);
    }

    @Test
    public void zeroVectorHasNoAngle() {
        try {
            angle(0, 0, 1, 1);
            fail("a zero vector has no angle");
        } catch (FormattedArithmeticException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("zero norm"));
        }
    }

    @Test
    public void equalityAndText() {
        assertEquals(new Complex(1.5, -2), new Complex(1.5, -2));
        // Values holding a NaN in either part are equal to each other and hash alike, even when
        // their other parts differ.
        assertEquals(new Complex(Double.NaN, 0), new Complex(1, Double.NaN));
        assertEquals(new Complex(Double.NaN, 0).hashCode(), new Complex(1, Double.NaN).hashCode());
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // The US locale fixes the decimal point as "."; the finally restores the default so
            // later tests are unaffected.
            java.util.Locale.setDefault(java.util.Locale.US);
            assertEquals("{1.5; -2}", new Complex(1.5, -2).toString());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
