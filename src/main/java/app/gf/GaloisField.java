/*
 * Does arithmetic in the prime field of 929 elements through exponent and log tables of the
 * generator 3, so multiplying and inverting become table lookups. The shared DEFAULT instance also
 * holds the zero and one ModulusPoly values built for this field.
 */
package app.gf;

public final class GaloisField {
	private static final int SIZE = 929;             // Prime modulus of the field
	public static final GaloisField DEFAULT = new GaloisField();
	public final int expTable[] = new int[SIZE];  // Powers of the generator 3
	public final int logTable[] = new int[SIZE];  // Discrete log base the generator 3
	public final ModulusPoly one;
	public final ModulusPoly zero;

	public GaloisField() {
		// Initialize the log and exponent tables.
		for (int i = 0, value = 1; i < SIZE; i++) {
			expTable[i] = value;

			// Multiply by the generator 3
			value = (value * 3) % SIZE;
		}

		// expTable[SIZE - 1] repeats expTable[0], so the last power is skipped.
		for (int i = 0; i < SIZE - 1; i++) {
			logTable[expTable[i]] = i;
		}

		// Generate the zero and one polynomials
		this.zero = new ModulusPoly(this, new int[]{0});
		this.one = new ModulusPoly(this, new int[]{1});
	}

	public final int inverse(int value) {
		if (value == 0) {
			throw new ArithmeticException();
		}
		// 3^928 is 1, so 3^(928 − log v) is the inverse of v; e.g. inverse(3) is expTable[927].
		// Values must lie in 1..928.
		return expTable[SIZE - logTable[value] - 1];
	}

	public final int multiply(int value1, int value2) {
		if (value1 == 0 || value2 == 0) {
			return 0;
		}
		// Logs add modulo 928, the order of the multiplicative group; e.g. multiply(3, 3) is
		// expTable[2], which is 9.
		return expTable[(logTable[value1] + logTable[value2]) % (SIZE - 1)];
	}
}
