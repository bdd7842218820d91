package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class UrlParams {
    /**
     * Types that are not listed, such as Short or Byte, are skipped. Numbers use String.valueOf,
     * so Double 1.5 gives "1.5" and Float 1f gives "1.0".
     */
    public static final p0.b_2<String, String> buildParams(m8.d_2<String, ? extends Object>... pairs) {
        p0.b_2<String, String> parameters = new p0.b_2<>();

        for (m8.d_2<String, ? extends Object> entry : pairs) {
            String key = entry.a;
            Object value = entry.b;
            String formattedValue = "";

            if (value == null) {
                // Null values are sent as an empty string
            } else if (value instanceof Boolean) {
                formattedValue = String.valueOf(((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                formattedValue = String.valueOf(((Number) value).intValue());
            } else if (value instanceof Long) {
                formattedValue = String.valueOf(((Number) value).longValue());
            } else if (value instanceof Float) {
                formattedValue = String.valueOf(((Number) value).floatValue());
            } else if (value instanceof Double) {
                formattedValue = String.valueOf(((Number) value).doubleValue());
            } else if (value instanceof String) {
                formattedValue = (String) value;
            } else {
                // Values of unsupported types are skipped
                continue;
            }

            parameters.put(key, formattedValue);
        }

        return parameters;
    }

    // Joins the entries, sorted by key, as key=value pairs separated by '&'
    public static final String joinQuery(p0.b_2<String, String> params) {
        // Sorting by key makes the result independent of insertion order, so {b=2, a=1} gives
        // "a=1&b=2". TreeMap rejects a null key.
        TreeMap<String, String> sortedTree = new TreeMap<>(params);
        f9.i_2 formattedSequence = f9.h_2.G(n8.l_2.k1(sortedTree.entrySet()), UrlParams.EntryFormatter.ENTRY_FORMATTER);
        f9.i_2$a formattedIterator = new f9.i_2$a(formattedSequence);
        Iterator source = formattedIterator.a;
        // An empty map throws instead of returning an empty string, so callers must pass at least
        // one entry.
        if (!source.hasNext()) {
            throw new UnsupportedOperationException("Empty sequence can't be reduced.");
        }
        Object joined = formattedIterator.next();
        while (source.hasNext()) {
            String part = (String) formattedIterator.next();
            joined = (String) joined + "&" + part;
        }
        return (String) joined;
    }

    public static final class EntryFormatter extends z8.k_2 implements y8.l_2 {
        public static final EntryFormatter ENTRY_FORMATTER = new EntryFormatter(1);

        public EntryFormatter(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke(Object entryObject) {
            Map.Entry entry = (Map.Entry) entryObject;
            return (String) entry.getKey() + "=" + (String) entry.getValue();
        }
    }
}
