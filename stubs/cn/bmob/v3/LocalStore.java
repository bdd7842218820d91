// Part of the Bmob stand-in (see Bmob.java): reads and writes one table file, and hands results
// to the listeners on the main thread, as the SDK does.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.bmob.v3.exception.BmobException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class LocalStore {
    static final Gson GSON = new Gson();
    static final Object LOCK = new Object();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LocalStore() {
    }

    static File tableFile(String table) throws BmobException {
        File dir = Bmob.storeDir();
        if (dir == null) {
            throw new BmobException(9001, "Bmob has not been initialized");
        }
        return new File(dir, table + ".json");
    }

    static JsonArray read(String table) throws BmobException {
        File file = tableFile(table);
        if (!file.exists()) {
            return new JsonArray();
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException | RuntimeException e) {
            throw new BmobException(9015, "Cannot read table " + table + ": " + e);
        }
    }

    static void write(String table, JsonArray rows) throws BmobException {
        File file = tableFile(table);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new BmobException(9015, "Cannot write table " + table + ": " + e);
        }
    }

    static JsonObject findRow(JsonArray rows, String objectId) {
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.has("objectId") && row.get("objectId").getAsString().equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
