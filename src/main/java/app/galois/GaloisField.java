package app.galois;

/**
 * This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.
 * <p>
 * Elements of GF are represented as an {@code int}.
 */
public final class GaloisField {

  /**
   * Each field builds its exp and log tables once, when this class is first loaded.
   */
  public static final GaloisField FIELD_12BIT = new GaloisField(0x1069, 4096, 1);
  public static final GaloisField FIELD_10BIT = new GaloisField(0x409, 1024, 1);
  public static final GaloisField FIELD_6BIT = new GaloisField(0x43, 64, 1);
  public static final GaloisField FIELD_4BIT = new GaloisField(0x13, 16, 1);
  public static final GaloisField FIELD_8BIT_A = new GaloisField(0x11D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
  public static final GaloisField FIELD_8BIT_B = new GaloisField(0x12D, 256, 1) ;

  public final int size;

  public final int primaryPoly;
  public final int generatorBase;
  public final int[] expTable;
  public final int[] logTable;
  public final GaloisPoly zero;

  public GaloisField(int primary, int size, int generatorBase) {
    primaryPoly = primary;
    this.size = size;
    this.generatorBase = generatorBase;

    // Both tables need size to be a power of two, because the mask below keeps x within size - 1.
    // Example for FIELD_4BIT: 1, 2, 4, 8, then 16 ^ 0x13 = 3, so expTable[4] = 3.
    expTable = new int[this.size];
    logTable = new int[this.size];
    int x = 1;
    for (int i = 0; i < this.size; i++) {
      expTable[i] = x;
      x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
      if (x >= this.size) {
        x ^= this.primaryPoly;
        x &= this.size-1;
      }
    }
    // Only exponents 0 to size - 2 are recorded, so logTable[0] stays 0 and must never be read for
    // the element 0.
    for (int i = 0; i < this.size-1; i++) {
      logTable[expTable[i]] = i;
    }

    zero = new GaloisPoly(this, new int[] {0});
  }

  public final int multiply(int a, int b) {
    // Zero has no logarithm, so it has to be handled before the table lookup.
    if (a == 0 || b == 0) {
      return 0;
    }

    // Exponents add modulo size - 1. In GF(16), 2 * 8 gives logs 1 + 3 = 4, so the result is
    // expTable[4] = 3.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  @Override
  public final String toString() {
    return "GF(0x" + Integer.toHexString(primaryPoly) + ',' + size + ')';
  }

}
