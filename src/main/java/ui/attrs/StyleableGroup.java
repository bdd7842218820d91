/*
 * Holds one fixed, ordered array of integer attribute ids as a shared public constant, with
 * nothing else in the class.
 */
package ui.attrs;

public final class StyleableGroup {
    public static final int[] attrs = new int[]{
            16842948,
            16842987,
            16842993,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969212,
            2130969512,
            2130969570,
            2130969581
    };
}
