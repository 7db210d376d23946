/*
 * Saves and deletes the signed-in user's urination and drink records in Firebase Realtime
 * Database, under users/<uid>/urination_activities or users/<uid>/drink_activities. A save first
 * pushes a new child and copies its generated key into the model through setFirebaseId. It then
 * writes a map of fields, and on success logs a read-back of the stored node before calling the
 * listener. A delete removes the child named by the model's firebaseId. When no user is signed in,
 * every public method returns without touching the database and without calling the listener, so
 * the caller gets no callback at all.
 */
package com.sellera.bladdermanager.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;

import java.util.HashMap;
import java.util.Map;

public class FirebaseUtils {
    /**
     * Root reference of the default database instance; every path in this class is built from it.
     */
    private static DatabaseReference getDatabaseReference() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static void saveUrinationActivity(UrinationActivity activity, OnActivitySaveListener listener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String userId = user.getUid();
            DatabaseReference userActivities = getDatabaseReference()
                    .child("users")
                    .child(userId)
                    .child("urination_activities");

            // push() makes a unique child key on the client before anything is written. Storing it
            // on the model lets the matching delete method find this node later.
            DatabaseReference newActivity = userActivities.push();
            activity.setFirebaseId(newActivity.getKey());

            // These map keys become the field names stored under the node. The drink save writes
            // type instead of night, urgency and leakage.
            Map<String, Object> activityValues = new HashMap<>();
            activityValues.put("firebaseId", activity.getFirebaseId());
            activityValues.put("date", activity.getDate());
            activityValues.put("time", activity.getTime());
            activityValues.put("volume", activity.getVolume());
            activityValues.put("comment", activity.getComment());
            activityValues.put("night", activity.getNight());
            activityValues.put("urgency", activity.getUrgency());
            activityValues.put("leakage", activity.getLeakage());

            // setValue returns at once and the callbacks run later. The model already holds its
            // firebaseId at this point, even if the write then fails.
            newActivity.setValue(activityValues)
                    .addOnSuccessListener(aVoid -> {
                        Log.d("FirebaseUtils", "Save successful");
                        // The read-back only writes a log line; listener.onSuccess runs right away
                        // without waiting for it.
                        verifySavedData(userId, "urination_activities", activity.getFirebaseId());
                        listener.onSuccess();
                    })
                    .addOnFailureListener(e -> {
                        Log.e("FirebaseUtils", "Save failed", e);
                        listener.onFailure(e);
                    });
        }
    }

    /**
     * Same push-then-write sequence as saveUrinationActivity, under drink_activities and with the
     * drink-specific type field.
     */
    public static void saveDrinkActivity(DrinkActivity activity, OnActivitySaveListener listener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String userId = user.getUid();
            DatabaseReference userActivities = getDatabaseReference()
                    .child("users")
                    .child(userId)
                    .child("drink_activities");

            DatabaseReference newActivity = userActivities.push();
            String firebaseId = newActivity.getKey();
            activity.setFirebaseId(firebaseId);

            // Debug log pre save operácie
            Log.d("FirebaseUtils", "Activity before save: " + activity.toString());

            Map<String, Object> activityValues = new HashMap<>();
            activityValues.put("firebaseId", activity.getFirebaseId());
            activityValues.put("date", activity.getDate());
            activityValues.put("time", activity.getTime());
            activityValues.put("volume", activity.getVolume());
            activityValues.put("comment", activity.getComment());
            activityValues.put("type", activity.getType());

            // Debug log pre mapu
            Log.d("FirebaseUtils", "Map being saved: " + activityValues.toString());

            newActivity.setValue(activityValues)
                    .addOnSuccessListener(aVoid -> {
                        Log.d("FirebaseUtils", "Save successful");
                        verifySavedData(userId, "drink_activities", activity.getFirebaseId());
                        listener.onSuccess();
                    })
                    .addOnFailureListener(e -> {
                        Log.e("FirebaseUtils", "Save failed", e);
                        listener.onFailure(e);
                    });
        }
    }

    /**
     * Reads the node once and logs its value or the read error; nothing is reported back to the
     * caller.
     */
    private static void verifySavedData(String userId, String list, String firebaseId) {
        getDatabaseReference()
                .child("users")
                .child(userId)
                .child(list)
                .child(firebaseId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Log.d("FirebaseUtils", "Data in Firebase: " + snapshot.getValue());
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Log.e("FirebaseUtils", "Error reading data", error.toException());
                    }
                });
    }

    /**
     * Relies on the firebaseId that the save method assigned, since that key is the child name
     * removed here.
     */
    public static void deleteUrinationActivity(UrinationActivity activity, OnActivityDeleteListener listener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String userId = user.getUid();
            // Removing the node deletes every field under it. The listener receives the Task's
            // success or its exception.
            getDatabaseReference()
                    .child("users")
                    .child(userId)
                    .child("urination_activities")
                    .child(activity.getFirebaseId())
                    .removeValue()
                    .addOnSuccessListener(aVoid -> listener.onSuccess())
                    .addOnFailureListener(listener::onFailure);
        }
    }

    /**
     * Drink counterpart of deleteUrinationActivity, removing the node under drink_activities.
     */
    public static void deleteDrinkActivity(DrinkActivity activity, OnActivityDeleteListener listener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String userId = user.getUid();
            getDatabaseReference()
                    .child("users")
                    .child(userId)
                    .child("drink_activities")
                    .child(activity.getFirebaseId())
                    .removeValue()
                    .addOnSuccessListener(aVoid -> listener.onSuccess())
                    .addOnFailureListener(listener::onFailure);
        }
    }

    /**
     * Async result of a save. Neither method is called when no user is signed in.
     */
    public interface OnActivitySaveListener {
        void onSuccess();
        void onFailure(Exception e);
    }

    public interface OnActivityDeleteListener {
        void onSuccess();
        void onFailure(Exception e);
    }
}
