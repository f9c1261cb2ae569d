// Stand-in for com.google.firebase:firebase-database (in-memory, one database per process): only the members Fast Speed calls, and setValue for the operator's panel.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    //the whole tree, and the listeners with the places they listen to
    private static JsonObject root = new JsonObject();
    private static final Map<ValueEventListener, DatabaseReference> LISTENERS = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    //a copy of the node at the keys, null if there is none
    static synchronized JsonElement get(String[] keys) {
        JsonElement node = root;
        for (String key : keys) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    static synchronized void set(String[] keys, JsonElement value) {
        if (keys.length == 0) {
            root = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else {
            JsonObject parent = root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement child = parent.get(keys[i]);
                if (child == null || !child.isJsonObject()) {
                    child = new JsonObject();
                    parent.add(keys[i], child);
                }
                parent = child.getAsJsonObject();
            }
            if (value.isJsonNull()) {
                parent.remove(keys[keys.length - 1]);
            } else {
                parent.add(keys[keys.length - 1], value);
            }
        }
        //tell every listener at, under or above the place
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : LISTENERS.entrySet()) {
            // Listeners are told even when the value did not change, whereas Firebase calls
            // onDataChange only on a real change.
            if (related(entry.getValue().getKeys(), keys)) {
                deliver(entry.getValue(), entry.getKey());
            }
        }
    }

    static synchronized void listen(DatabaseReference reference, ValueEventListener listener) {
        LISTENERS.put(listener, reference);
        deliver(reference, listener);
    }

    static synchronized void forget(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    private static void deliver(DatabaseReference reference, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(reference.snapshot()));
    }

    //one path is the start of the other
    private static boolean related(String[] a, String[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }
}
