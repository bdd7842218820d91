// Stand-in for the Bmob SDK's stored object (io.github.bmob:android-sdk, not served); see Bmob.java.
// Its fields are the columns; objectId, createdAt and updatedAt are set by the store.
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getTableName() {
        return getClass().getSimpleName();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Adds this object as a new row; the listener gets its new objectId. */
    public void save(SaveListener<String> listener) {
        String id = null;
        BmobException error = null;
        // The table is read and rewritten on the calling thread before this returns, here as in
        // update and delete, while the SDK works in the background; only the listener goes to the
        // main thread.
        synchronized (LocalStore.LOCK) {
            try {
                JsonArray rows = LocalStore.read(getTableName());
                String time = now();
                // The id is ten hex characters of a random UUID, made here rather than by the Bmob
                // server.
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                createdAt = time;
                updatedAt = time;
                rows.add(LocalStore.GSON.toJsonTree(this));
                LocalStore.write(getTableName(), rows);
                id = objectId;
            } catch (BmobException e) {
                objectId = null;
                error = e;
            }
        }
        String result = id;
        BmobException failure = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(result, failure));
        }
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /** Writes the set (non-null) fields of this object over the row objectId. */
    public void update(String id, UpdateListener listener) {
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            try {
                JsonArray rows = LocalStore.read(getTableName());
                JsonObject row = id == null ? null : LocalStore.findRow(rows, id);
                if (row == null) {
                    throw new BmobException(101, "object not found for " + id);
                }
                JsonObject values = LocalStore.GSON.toJsonTree(this).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                    if (!entry.getKey().equals("objectId") && !entry.getKey().equals("createdAt")) {
                        row.add(entry.getKey(), entry.getValue());
                    }
                }
                updatedAt = now();
                row.addProperty("updatedAt", updatedAt);
                LocalStore.write(getTableName(), rows);
            } catch (BmobException e) {
                error = e;
            }
        }
        BmobException failure = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(failure));
        }
    }

    public void delete(UpdateListener listener) {
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            try {
                JsonArray rows = LocalStore.read(getTableName());
                JsonObject row = objectId == null ? null : LocalStore.findRow(rows, objectId);
                if (row == null) {
                    throw new BmobException(101, "object not found for " + objectId);
                }
                rows.remove(row);
                LocalStore.write(getTableName(), rows);
            } catch (BmobException e) {
                error = e;
            }
        }
        BmobException failure = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(failure));
        }
    }
}
