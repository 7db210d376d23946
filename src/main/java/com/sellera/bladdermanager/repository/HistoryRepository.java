/*
 * Loads a user's urination and drink entries from Firebase Realtime Database under users/<userId>
 * and exposes them as LiveData lists sorted newest first. Each typed getter attaches a persistent
 * listener, so every change to its node rebuilds, re-sorts and republishes the whole list.
 * getAllActivities merges the latest lists from both getters into one re-sorted list of Activity.
 */
package com.sellera.bladdermanager.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellera.bladdermanager.models.Activity;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class HistoryRepository {

    private DatabaseReference getDatabaseReference() {
        return FirebaseDatabase.getInstance().getReference();
    }
    /**
     * Returns at once with a LiveData that has no value yet. A list arrives when Firebase delivers
     * the first snapshot and again on every change after that, because the listener is never
     * removed.
     */
    public LiveData<List<UrinationActivity>> getUrinationActivities(String userId) {
        final MutableLiveData<List<UrinationActivity>> urinationActivities = new MutableLiveData<>();
        DatabaseReference myRef = getDatabaseReference().child("users").child(userId).child("urination_activities");
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<UrinationActivity> activities = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    UrinationActivity activity = snapshot.getValue(UrinationActivity.class);
                    // The key is not a stored field, so it is copied onto the object from the
                    // snapshot.
                    activity.setFirebaseId(snapshot.getKey()); // Set Firebase ID
                    activities.add(activity);
                }
                // Sorts newest first. Dates are parsed as dd.MM.yyyy, so they compare by real date
                // rather than by day-first text. Equal dates fall back to reverse text order of
                // the time strings. A date that does not match the pattern makes LocalDate.parse
                // throw and aborts the sort.
                Collections.sort(activities, (o1, o2) -> {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
                    int dateComparison = LocalDate.parse(o2.getDate(), formatter)
                            .compareTo(LocalDate.parse(o1.getDate(), formatter));
                    if (dateComparison == 0) {
                        return o2.getTime().compareTo(o1.getTime());
                    }
                    return dateComparison;
                });
                // setValue must run on the main thread, and Firebase delivers these callbacks
                // there by default.
                urinationActivities.setValue(activities);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Observers receive null rather than an empty list, so they must check for it.
                urinationActivities.setValue(null); // oder handle den Fehler entsprechend
            }
        });
        return urinationActivities;
    }


    /**
     * Same flow as getUrinationActivities, reading the drink_activities node into DrinkActivity
     * objects.
     */
    public LiveData<List<DrinkActivity>> getDrinkActivities(String userId) {
        final MutableLiveData<List<DrinkActivity>> drinkActivities = new MutableLiveData<>();
        DatabaseReference myRef = getDatabaseReference().child("users").child(userId).child("drink_activities");
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<DrinkActivity> activities = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    DrinkActivity activity = snapshot.getValue(DrinkActivity.class);
                    activity.setFirebaseId(snapshot.getKey()); // Set Firebase ID
                    activities.add(activity);
                }
                Collections.sort(activities, (o1, o2) -> {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
                    int dateComparison = LocalDate.parse(o2.getDate(), formatter)
                            .compareTo(LocalDate.parse(o1.getDate(), formatter));
                    if (dateComparison == 0) {
                        return o2.getTime().compareTo(o1.getTime());
                    }
                    return dateComparison;
                });
                drinkActivities.setValue(activities);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                drinkActivities.setValue(null); // oder handle den Fehler entsprechend
            }
        });
        return drinkActivities;
    }



    /**
     * Each call creates two new database listeners through the typed getters, plus
     * forever-observers that are never removed.
     */
    public LiveData<List<Activity>> getAllActivities(String userId) {
        final MutableLiveData<List<Activity>> allActivities = new MutableLiveData<>();

        LiveData<List<UrinationActivity>> urinationActivity = getUrinationActivities(userId);
        LiveData<List<DrinkActivity>> drinkActivity = getDrinkActivities(userId);

        // Nothing is emitted until the urination list has emitted once, because the drink observer
        // is attached inside this callback. Each urination list replaces the drink observer that
        // holds the previous one.
        AtomicReference<Observer<List<DrinkActivity>>> drinkObserver = new AtomicReference<>();
        // The current drink observer is held in an AtomicReference because a local variable
        // captured by a lambda cannot be reassigned.
        urinationActivity.observeForever(urinationActivities -> {
            // Detaching the old observer first keeps a single drink observer, so the merged list
            // is emitted once per change instead of once per stale observer.
            if (drinkObserver.get() != null) drinkActivity.removeObserver(drinkObserver.get());
            drinkObserver.set(drinkActivities -> {
                List<Activity> mergedActivities = new ArrayList<>();
                // A null list from a cancelled read is skipped, so the merge still holds the other
                // kind. Urination entries are added first and Collections.sort is stable, so an
                // urination entry and a drink entry with the same date and time keep urination
                // first.
                if (urinationActivities != null) {
                    mergedActivities.addAll(urinationActivities);
                }
                if (drinkActivities != null) {
                    mergedActivities.addAll(drinkActivities);
                }

                // Sortieren der kombinierten Liste nach Datum und Uhrzeit
                Collections.sort(mergedActivities, (o1, o2) -> {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
                    int dateComparison = LocalDate.parse(o2.getDate(), formatter)
                            .compareTo(LocalDate.parse(o1.getDate(), formatter));
                    if (dateComparison == 0) {
                        return o2.getTime().compareTo(o1.getTime());
                    }
                    return dateComparison;
                });

                allActivities.setValue(mergedActivities); // Aktivitäten in LiveData setzen
            });
            // Adding an observer to a LiveData that already holds a value calls it at once, so the
            // merge runs right away with the latest drink list.
            drinkActivity.observeForever(drinkObserver.get());
        });

        return allActivities;
    }

}
