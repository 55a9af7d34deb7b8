/*
 * Holds one global, mutable enabled flag that is false until code sets it.
 */
package app.ui.callbacks;

public final class ShadowState {


    public static boolean enabled = false;
}
