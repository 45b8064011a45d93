// Stand-in for zxing's ModulusPoly (package-private in zxing core 3.3.3): a polynomial over app.gf.GaloisField.
package app.gf;

public final class ModulusPoly {
    public final GaloisField field;
    public final int[] coefficients;

    /**
     * Keeps the coefficients as given, whereas zxing's constructor drops leading zeros and refuses
     * an empty array.
     */
    public ModulusPoly(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
