/*
 * Turns key-value pairs into string parameters and joins them into a query string. buildParams
 * formats each value as text; joinQuery then sorts the entries by key and joins them as raw
 * key=value text.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class UrlParams {
    /**
     * Null becomes an empty string, and booleans and the four number types become their
     * String.valueOf text, e.g. 1.5f gives "1.5". Any other type, such as Short or Character, is
     * skipped. A repeated key keeps the last value put.
     */
    public static final androidx.collection.ArrayMap<String, String> buildParams(kotlin.Pair<String, ? extends Object>... pairs) {
        androidx.collection.ArrayMap<String, String> parameters = new androidx.collection.ArrayMap<>();

        for (kotlin.Pair<String, ? extends Object> entry : pairs) {
            String key = entry.getFirst();
            Object value = entry.getSecond();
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
    public static final String joinQuery(androidx.collection.ArrayMap<String, String> params) {
        // Copying into a TreeMap orders the keys by natural String order, which is case-sensitive,
        // so "B" comes before "a".
        TreeMap<String, String> sortedTree = new TreeMap<>(params);
        kotlin.sequences.Sequence formattedSequence = kotlin.sequences.SequencesKt.map(kotlin.collections.CollectionsKt.asSequence(sortedTree.entrySet()), UrlParams.EntryFormatter.ENTRY_FORMATTER);
        Iterator formattedIterator = formattedSequence.iterator();
        Iterator source = formattedIterator;
        // An empty map has nothing to reduce and throws UnsupportedOperationException, so callers
        // must pass at least one parameter.
        if (!source.hasNext()) {
            throw new UnsupportedOperationException("Empty sequence can't be reduced.");
        }
        // Example: {b=2, a=1} gives "a=1&b=2".
        Object joined = formattedIterator.next();
        while (source.hasNext()) {
            String part = (String) formattedIterator.next();
            joined = (String) joined + "&" + part;
        }
        return (String) joined;
    }

    public static final class EntryFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        /**
         * Shared stateless instance that joinQuery uses to format each entry.
         */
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
