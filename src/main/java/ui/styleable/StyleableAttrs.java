/*
 * Groups five fixed, ordered arrays of integer attribute ids as shared public constants.
 */
package ui.styleable;

public final class StyleableAttrs {
    public static final int[] attrsSet1 = new int[]{16843173, 16843551, 16844359, 2130968621, 2130969203};
    public static final int[] attrsSet2 = new int[]{2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085};
    public static final int[] attrsSet3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969077, 2130969086, 2130969087, 2130969088, 2130969800};
    public static final int[] attrsSet4 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Its first id also opens attrsSet1, so an id can belong to more than one group.
     */
    public static final int[] attrsSet5 = new int[]{16843173, 16844052};
}
