// Stand-in for com.google.firebase:firebase-database (in-memory, one database per process): only the members Fast Speed calls, and setValue for the operator's panel.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        // Keys are not checked here, whereas Firebase throws on '.', '#', '$', '[' or ']'.
        return new DatabaseReference(path + "/" + key);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.forget(listener);
    }

    public void setValue(Object value) {
        FirebaseDatabase.set(getKeys(), new Gson().toJsonTree(value));
    }

    //the path's keys, without empty ones
    String[] getKeys() {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    DataSnapshot snapshot() {
        String[] keys = getKeys();
        return new DataSnapshot(keys.length == 0 ? null : keys[keys.length - 1], FirebaseDatabase.get(keys));
    }
}
