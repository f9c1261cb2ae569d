// Stand-in for com.google.firebase:firebase-database (in-memory, one database per process): only the members Fast Speed calls, and setValue for the operator's panel.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
