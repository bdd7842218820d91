package app.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Lenient number parsing, fixed-point formatting, hex and MD5.
 */
public final class CodecUtil {
    private CodecUtil() {
    }

    /** The int the trimmed text holds, or 0 when it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The float the trimmed text holds, or defaultValue when it holds none. */
    public static float parseFloat(String text, float defaultValue) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The value with the given number of decimals, with a dot: format(2, 25f) is "25.00". */
    public static String format(int decimals, float value) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    /** Hex digits of the bytes, two a byte. */
    public static String encode(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The MD5 digest of the text's UTF-8 bytes, in hex. */
    public static String md5(String text, boolean upperCase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return encode(digest.digest(text.getBytes(StandardCharsets.UTF_8)), upperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A count in at most four characters: 999, 1.2k, 12k, 123k, 1.2m. */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 10000) {
            return count / 1000 + "." + count % 1000 / 100 + "k";
        }
        if (count < 1000000) {
            return (count / 1000) + "k";
        }
        if (count < 10000000) {
            return count / 1000000 + "." + count % 1000000 / 100000 + "m";
        }
        return (count / 1000000) + "m";
    }

    /**
     * The position of a rule in R.array.rule and the rule spinner: 1 japanese, 2 stone-scoring, 0
     * chinese and any other rule.
     */
    public static int getRuleIndex(String rule) {
        String name = rule == null ? "" : rule.toLowerCase(java.util.Locale.ROOT);
        if (name.equals("japanese")) {
            return 1;
        }
        return name.equals("stone-scoring") ? 2 : 0;
    }
}
