// Stand-in for the Bmob SDK's query (io.github.bmob:android-sdk, not served); see Bmob.java.
// The table is the class the listener is declared for, as the SDK infers it. Conditions are
// checked against each stored row; order takes "field" or "-field" (descending), comma-joined.
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BmobQuery<T> {
    private final List<Object[]> conditions = new ArrayList<>();
    private int limit = 100;
    private String order;

    private static final int EQUAL = 0;
    private static final int GREATER_OR_EQUAL = 1;
    private static final int LESS_OR_EQUAL = 2;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, EQUAL, value});
        return this;
    }

    public BmobQuery<T> addWhereGreaterThanOrEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, GREATER_OR_EQUAL, value});
        return this;
    }

    public BmobQuery<T> addWhereLessThanOrEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, LESS_OR_EQUAL, value});
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public void findObjects(FindListener<T> listener) {
        List<T> found = new ArrayList<>();
        BmobException error = null;
        try {
            Class<T> type = rowType(listener);
            List<JsonObject> rows = new ArrayList<>();
            // Reading and filtering happen on the calling thread before findObjects returns, while
            // the SDK queries in the background; only the listener goes to the main thread.
            synchronized (LocalStore.LOCK) {
                JsonArray all = LocalStore.read(type.getSimpleName());
                for (JsonElement element : all) {
                    if (matches(element.getAsJsonObject())) {
                        rows.add(element.getAsJsonObject());
                    }
                }
            }
            if (order != null && !order.isEmpty()) {
                rows.sort(comparator());
            }
            for (int i = 0; i < rows.size() && i < limit; i++) {
                found.add(LocalStore.GSON.fromJson(rows.get(i), type));
            }
        } catch (BmobException e) {
            found = null;
            error = e;
        }
        List<T> result = found;
        BmobException failure = error;
        LocalStore.post(() -> listener.done(result, failure));
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> rowType(FindListener<T> listener) throws BmobException {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == FindListener.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
            }
        }
        throw new BmobException(9015, "Cannot tell the table of " + listener.getClass().getName());
    }

    private boolean matches(JsonObject row) {
        for (Object[] condition : conditions) {
            JsonElement stored = row.get((String) condition[0]);
            JsonElement wanted = LocalStore.GSON.toJsonTree(condition[2]);
            int kind = (Integer) condition[1];
            if (kind == EQUAL) {
                if (!sameValue(stored, wanted)) {
                    return false;
                }
            } else {
                if (stored == null || stored.isJsonNull()) {
                    return false;
                }
                int compared = compare(stored, wanted);
                if (kind == GREATER_OR_EQUAL ? compared < 0 : compared > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean sameValue(JsonElement stored, JsonElement wanted) {
        if (stored == null || stored.isJsonNull()) {
            return wanted == null || wanted.isJsonNull();
        }
        if (stored.isJsonPrimitive() && wanted.isJsonPrimitive()
                && stored.getAsJsonPrimitive().isNumber() && wanted.getAsJsonPrimitive().isNumber()) {
            return stored.getAsDouble() == wanted.getAsDouble();
        }
        return stored.equals(wanted);
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) {
            return b == null || b.isJsonNull() ? 0 : -1;
        }
        if (b == null || b.isJsonNull()) {
            return 1;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) {
            return Double.compare(x.getAsDouble(), y.getAsDouble());
        }
        return x.getAsString().compareTo(y.getAsString());
    }

    private Comparator<JsonObject> comparator() {
        Comparator<JsonObject> result = (a, b) -> 0;
        for (String part : order.split(",")) {
            String key = part.trim();
            boolean descending = key.startsWith("-");
            String field = descending ? key.substring(1) : key;
            Comparator<JsonObject> next = (a, b) -> compare(a.get(field), b.get(field));
            result = result.thenComparing(descending ? next.reversed() : next);
        }
        return result;
    }
}
