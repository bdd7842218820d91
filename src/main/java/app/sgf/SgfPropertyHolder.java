/*
 * Stores SGF properties as one string per name and reads a few derived values from them.
 * addProperty merges repeated setup-stone and markup properties into one stored string instead of
 * overwriting. getProperty returns "" for an absent name, so callers can split its result
 * directly. getLeftTime and getVersion try a chain of property names in turn and parse the first
 * usable token. Equality and hashing depend only on the property map, and the static tables map
 * indices 0 to 51 to single letters and back.
 */
package app.sgf;

import android.util.ArrayMap;

import java.io.Serializable;
import java.util.HashMap;

public class SgfPropertyHolder implements Serializable {
    public static final ArrayMap<Integer, String> letterByIndex = new ArrayMap<>();
    public static final ArrayMap<String, Integer> indexByLetter = new ArrayMap<>();
    public final HashMap<String, String> properties = new HashMap<>();

    static {
        // Indices 0 to 25 map both ways to the letters 'A' to 'Z', and 26 to 51 to 'a' to 'z'.
        int i;
        for (i = 0; i < 26; i++) {
            letterByIndex.put(i, String.valueOf((char) (i + 65)));
        }

        // Here i is 26, and 26 + 71 is 97, so index 26 becomes 'a' and 51 becomes 'z'.
        for (; i < 52; i++) {
            letterByIndex.put(i, String.valueOf((char) (i + 71)));
        }

        for (i = 0; i < 26; ++i) {
            indexByLetter.put(String.valueOf((char) (i + 65)), i);
        }

        for (; i < 52; ++i) {
            indexByLetter.put(String.valueOf((char) (i + 71)), i);
        }

    }

    public final void addProperty(String property, String value) {
        label35:
        {
            // AB, AW and AE join values with commas. A value already contained in the stored
            // string, checked as a substring, is skipped, so after "ab,cd" adding "b,c" changes
            // nothing. An existing empty or null value is simply replaced.
            if ("AB".equals(property) || "AW".equals(property) || "AE".equals(property)) {
                if (properties.containsKey(property)) {
                    String oldValue = properties.get(property);
                    if (oldValue != null && !oldValue.isEmpty()) {
                        if (oldValue.contains(value)) {
                            return;
                        }

                        value = oldValue + "," + value;
                    }
                    // Skips the markup rule below and stores the joined value.
                    break label35;
                }
            }

            // Markup values are joined with "][", so when the stored text is written inside one
            // pair of brackets it becomes separate values: "aa" then "bb" gives CR[aa][bb].
            if (("CR".equals(property) || "SQ".equals(property) || "MA".equals(property) || "TR".equals(property)) && properties.containsKey(property)) {
                String oldValue = properties.get(property);
                if (oldValue != null && !oldValue.isEmpty()) {
                    if (oldValue.contains(value)) {
                        return;
                    }

                    value = oldValue + "][" + value;
                }
            }
        }

        properties.put(property, value);
    }

    public final float getLeftTime() {
        String leftTimeProp = getProperty("L");
        if (leftTimeProp == null || leftTimeProp.isEmpty()) {
            // The ZHIZI fallback takes the second space-separated token, and only when there are
            // at least two: "1.2 30.5" gives 30.5.
            String[] arr = getProperty("ZHIZI").split(" ");
            if (arr.length > 1) {
                leftTimeProp = arr[1];
            }
        }

        if (leftTimeProp == null || leftTimeProp.isEmpty()) {
            // Fall back to the first line of the first non-empty LZ property
            String lzProp = getProperty("LZ");
            if (lzProp == null || lzProp.isEmpty()) {
                lzProp = getProperty("LZ2");
            }
            if (lzProp == null || lzProp.isEmpty()) {
                lzProp = getProperty("LZOP");
            }
            if (lzProp == null || lzProp.isEmpty()) {
                lzProp = getProperty("LZOP2");
            }

            if (lzProp != null && !lzProp.isEmpty()) {
                String[] lzArr = lzProp.split("\n");
                // The LZ text must have at least two lines, and its first line at least four
                // space-separated tokens; the fourth token is used.
                if (lzArr.length > 1) {
                    String[] lzPropertyArr = lzArr[0].split(" ");
                    if (lzPropertyArr.length > 3) {
                        leftTimeProp = lzPropertyArr[3];
                    }
                }
            }
        }

        // Anything still missing or unparseable yields -1.
        return SgfGame.parseFloatOr(leftTimeProp, -1.0F);
    }

    public final String getProperty(String key) {
        // Absent names give "" rather than null, but a name mapped to null still returns null.
        return !properties.containsKey(key) ? "" : properties.get(key);
    }

    public final float getVersion() {
        String leftTimeVersion = getProperty("V");
        if (leftTimeVersion == null || leftTimeVersion.isEmpty()) {
            String[] arr = getProperty("ZHIZI").split(" ");
            if (arr.length > 1) {
                // Takes the first ZHIZI token, from the same pair whose second token getLeftTime
                // reads.
                leftTimeVersion = arr[0];
            }
        }

        if (leftTimeVersion == null || leftTimeVersion.isEmpty()) {
            // Fall back to the first line of the first non-empty LZ property
            String leftTimeProp = getProperty("LZ");
            if (leftTimeProp == null || leftTimeProp.isEmpty()) {
                leftTimeProp = getProperty("LZ2");
            }
            if (leftTimeProp == null || leftTimeProp.isEmpty()) {
                leftTimeProp = getProperty("LZOP");
            }
            if (leftTimeProp == null || leftTimeProp.isEmpty()) {
                leftTimeProp = getProperty("LZOP2");
            }

            if (leftTimeProp != null && !leftTimeProp.isEmpty()) {
                String[] lzArr = leftTimeProp.split("\n");
                if (lzArr.length > 1) {
                    String[] lzPropertyArr = lzArr[0].split(" ");
                    // The second token of the first LZ line is taken as the version.
                    if (lzPropertyArr.length > 1) {
                        leftTimeVersion = lzPropertyArr[1];
                    }
                }
            }
        }

        float version;
        if (leftTimeVersion != null && !leftTimeVersion.isEmpty()) {
            version = SgfGame.parseFloatOr(leftTimeVersion, -1.0F);
            // Values above 1 are scaled down by 100, so "105" becomes 1.05. Values of 1 or less
            // are kept, and so is an unparseable string, which still ends as -1.
            if (version > 1.0F) {
                leftTimeVersion = String.valueOf(version / 100.0F);
            }
        }

        return SgfGame.parseFloatOr(leftTimeVersion, -1.0F);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            SgfPropertyHolder that = (SgfPropertyHolder) o;
            // Only the property maps are compared; SgfGame adds its root on top of this check.
            return this.properties.equals(that.properties);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.properties.hashCode();
    }
}
