// Stand-in for zxing's ModulusPoly (package-private in zxing core 3.3.3): a polynomial over app.gf.GaloisField.
package f4;

import app.gf.GaloisField;

public final class i_2 {
    public final GaloisField field;
    public final int[] coefficients;

    public i_2(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
