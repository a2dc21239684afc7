package math;

import java.math.RoundingMode;
import java.util.Objects;

public final class RoundingMath {
  /**
   * Returns {@code x / d} rounded according to the given rounding mode.
   *
   * @throws ArithmeticException if {@code mode} is {@link RoundingMode#UNNECESSARY} and {@code x} is
   *     not an integer multiple of {@code d}
   */
  public static int divideRounded(int x, int d, RoundingMode mode) {
    // Checked before d, so a null mode throws even when the division is exact.
    Objects.requireNonNull(mode);
    if (d == 0) {
      throw new ArithmeticException("/ by zero");
    }
    int div = x / d;
    int rem = x - (d) * div; // equal to x % d
    // Exact quotients return here, so every mode below sees a nonzero remainder.
    if (rem == 0) {
      return div;
    }

    /*
     * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have to
     * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
     * x / d.
     */
    int signum = 1 | ((x ^ d) >> (Integer.SIZE - 1));
    // signum is 1 when x and d share a sign, -1 otherwise; e.g. x=-7, d=2 gives div=-3, rem=-1,
    // signum=-1, and FLOOR yields -4.
    boolean increment;
    switch (mode) {
      // rem is never zero here, so UNNECESSARY always throws.
      case UNNECESSARY:
        if (rem != 0) {
          throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
      case DOWN:
        increment = false;
        break;
      case UP:
        increment = true;
        break;
      case CEILING:
        increment = signum > 0;
        break;
      case FLOOR:
        increment = signum < 0;
        break;
      case HALF_EVEN:
      case HALF_DOWN:
      case HALF_UP:
        int absRem = Math.abs(rem);
        // Equals 2*|rem| - |d|; e.g. x=5, d=2 gives 0, an exact half: HALF_EVEN keeps 2, HALF_UP
        // returns 3.
        int cmpRemToHalfDivisor = absRem - (Math.abs(d) - absRem);
        /*
         * Round down if cmpRemToHalfDivisor < 0, up if > 0; an exact half is resolved by the mode.
         */
        if (cmpRemToHalfDivisor == 0) {
          increment = mode == RoundingMode.HALF_UP | (mode == RoundingMode.HALF_EVEN & (div & 1) != 0);
        } else {
          increment = cmpRemToHalfDivisor > 0;
        }
        break;
      default:
        throw new AssertionError();
    }
    return increment ? div + signum : div;
  }

  /**
   * Returns the base-2 logarithm of {@code x}, rounded according to the specified rounding mode.
   *
   * @throws IllegalArgumentException if {@code x <= 0}
   */
  public static int log2Rounded(int x, RoundingMode mode) {
    // Checked before mode is read, so x <= 0 throws IllegalArgumentException in every mode.
    if (0 >= x) {
      throw new IllegalArgumentException("x (" + x + ") must be > 0");
    }
    switch (mode) {
      case UNNECESSARY:
        boolean powerOfTwo = 0 < x & (x & x - 1) == 0;
        if (!powerOfTwo) {
          throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
      case DOWN:
      case FLOOR:
        // e.g. x=8 and x=9 both give 3.
        return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(x);
      case UP:
      case CEILING:
        // Using x-1 keeps exact powers of two from rounding up; e.g. x=9 gives 4, x=8 gives 3, x=1
        // gives 0.
        return Integer.SIZE - Integer.numberOfLeadingZeros(x - 1);
      case HALF_DOWN:
      case HALF_UP:
      case HALF_EVEN:
        // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
        int leadingZeros = Integer.numberOfLeadingZeros(x);
        int cmp = (0xB504F333 >>> leadingZeros) - x;
        int logFloor = (Integer.SIZE - 1) - leadingZeros;
        // cmp >>> 31 adds 1 only when cmp is negative; all three half modes share this result.
        return logFloor + (cmp >>> Integer.SIZE - 1);
      default:
        throw new AssertionError();
    }
  }
}
