// Stand-in for Firebase Realtime Database's ValueEventListener. See the README.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
