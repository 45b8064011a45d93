/*
 * Checks that GaloisField.DEFAULT multiplies modulo the prime 929. For example, multiply(2, 500)
 * is 1000 mod 929 = 71, every nonzero value times its inverse gives 1, and inverse(0) throws
 * ArithmeticException.
 */
package app.gf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GaloisFieldTest {

    @Test
    public void multiplyAndInverseFollowArithmeticModulo929() {
        GaloisField field = GaloisField.DEFAULT;
        assertEquals(0, field.multiply(0, 500));
        assertEquals(71, field.multiply(2, 500));
        // 928 is −1 modulo 929, so its square is 1.
        assertEquals(928 * 928 % 929, field.multiply(928, 928));
        for (int value = 1; value < 929; value++) {
            assertEquals(1, field.multiply(value, field.inverse(value)));
        }
        try {
            field.inverse(0);
            throw new AssertionError("0 has no inverse");
        } catch (ArithmeticException expected) {
        }
    }
}
