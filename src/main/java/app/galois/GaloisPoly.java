package app.galois;

/**
 * <p>Represents a polynomial whose coefficients are elements of a GF.</p>
 */
public final class GaloisPoly {

  public final GaloisField field;
  public final int[] coefficients;

  /**
   * @param field the {@link GaloisField} instance representing the field to use
   * to perform computations
   * @param coefficients coefficients as ints representing elements of GF(size), arranged
   * from most significant (highest-power term) coefficient to least significant;
   * leading zero coefficients are stripped
   * @throws IllegalArgumentException if coefficients is empty
   */
  public GaloisPoly(GaloisField field, int[] coefficients) {
    // Every polynomial keeps at least one coefficient, so getDegree is never negative.
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int coefficientsLength = coefficients.length;
    // When no stripping is needed, the caller's array is kept as it is, so later writes to that
    // array change this polynomial.
    if (coefficientsLength > 1 && coefficients[0] == 0) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      int firstNonZero = 1;
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[] {0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients,
            firstNonZero,
            this.coefficients,
            0,
            this.coefficients.length);
      }
    } else {
      this.coefficients = coefficients;
    }
  }

  /**
   * @return degree of this polynomial
   */
  public final int getDegree() {
    // Constants, including the zero polynomial {0}, have degree 0.
    return coefficients.length - 1;
  }

  /**
   * Adds the given polynomial to this one (coefficients are combined by XOR).
   * @param other GaloisPoly to be added
   * @return the sum
   */
  public final GaloisPoly add(GaloisPoly other) {
    // GaloisField does not override equals, so two fields built with the same arguments still
    // count as different here.
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }
    // Adding zero returns the other operand itself rather than a new polynomial.
    if (coefficients[0] == 0) {
      return other;
    }
    if (other.coefficients[0] == 0) {
      return this;
    }

    int[] smallerCoefficients = this.coefficients;
    int[] largerCoefficients = other.coefficients;
    if (smallerCoefficients.length > largerCoefficients.length) {
      int[] temp = smallerCoefficients;
      smallerCoefficients = largerCoefficients;
      largerCoefficients = temp;
    }
    int[] sumDiff = new int[largerCoefficients.length];
    // The arrays are aligned at the constant term. With lengths 4 and 2, lengthDiff is 2, so
    // sumDiff[2] = smaller[0] ^ larger[2].
    int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
    // Copy high order terms only found in higher-degree polynomial's coefficients
    System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
    }

    // XOR can cancel the leading terms. The constructor strips them, so the degree of the result
    // may drop.
    return new GaloisPoly(field, sumDiff);
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(getDegree() * 8);
    for (int degree = getDegree(); degree >= 0; degree--) {
      int coefficient = coefficients[coefficients.length - 1 - degree];
      if (coefficient != 0) {
        if (coefficient < 0) {
          result.append(" - ");
          coefficient = -coefficient;
        } else {
          if (result.length() > 0) {
            result.append(" + ");
          }
        }
        // A coefficient of 1 is left out except on the constant term. Other coefficients are
        // printed as powers of a through logTable, so each one must be below field.size.
        if (degree == 0 || coefficient != 1) {
          if (coefficient == 0) {
            throw new IllegalArgumentException();
          }
          int alphaPower = field.logTable[coefficient];

          if (alphaPower == 0) {
            result.append('1');
          } else if (alphaPower == 1) {
            result.append('a');
          } else {
            result.append("a^");
            result.append(alphaPower);
          }
        }
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }
    return result.toString();
  }
}
