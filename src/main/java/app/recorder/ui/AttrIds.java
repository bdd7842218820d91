/*
 * Holds two fixed arrays of integer attribute ids, one of which is assigned in a static
 * initializer.
 */
package app.recorder.ui;

public final class AttrIds {
    public static final int[] sparseAttrIds;

    public static final int[] denseAttrIds = {2130968624, 2130968985, 2130969363, 2130969701, 2130969719, 2130969721};

    static {
        int[] ids = {2130969429, 2130969653};
        sparseAttrIds = ids;
    }
}
