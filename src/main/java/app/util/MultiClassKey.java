/*
 * A key made of two classes. Two keys are equal when both their first and their second classes are
 * equal, and the hash combines both.
 */
package app.util;

/** Ключ на основе пары классов. */
public class MultiClassKey {
    /** Первый класс. */
    public Class<?> first;
    /** Второй класс. */
    public Class<?> second;

    /** Конструктор MultiClassKey
     *
     * @param first Первый класс.
     * @param second Второй класс.
     */
    public MultiClassKey(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    /** Конструктор MultiClassKey
     *
     */
    public MultiClassKey() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MultiClassKey.class != o.getClass()) {
            return false;
        }

        MultiClassKey that = (MultiClassKey) o;

        // Both fields are dereferenced, so a key from the no-argument constructor throws
        // NullPointerException here until first and second are set.
        if (!first.equals(that.first)) {
            return false;
        }
        return second.equals(that.second);
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        // The hash is 31 * first.hashCode() + second.hashCode(), so order matters, and swapping
        // the two classes usually changes it.
        result = 31 * result + second.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" + "first=" + this.first + ", second=" + this.second + '}';
    }
}
