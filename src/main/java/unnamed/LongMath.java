/*
 * Declares long arithmetic, a current-time source, millisecond and TimeSpan conversions, and a
 * validity check; no behavior is defined here.
 */
package unnamed;

public interface LongMath {
    boolean isValid();

    long max(long rhs, long lhs);

    long subtract(long rhs, long lhs);

    long now();

    long add(long rhs, long lhs);

    long negate(long value);

    TimeSpan toTimeSpan(long time);

    long multiply(long rhs, long lhs);

    long toMillis(long value);

    long divide(long rhs, long lhs);

}
