package util;

public final class StoneColors {
    private StoneColors() {
    }

    /** Black (1) and white (-1) swap; 0 stays 0. */
    public static byte opposite(byte color) {
        return (byte) -color;
    }
}
