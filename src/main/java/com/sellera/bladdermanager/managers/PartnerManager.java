/*
 * Matches a code entered by the user against the stored active codes of every partner in the
 * Realtime Database and reports the owning partner's key. checkPartnerCode reads the whole
 * "partners" node once and answers through the listener asynchronously, calling exactly one of
 * onSuccess or onFailure per call.
 */
package com.sellera.bladdermanager.managers;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class PartnerManager {
    private static final String TAG = "PartnerManager";

    public interface OnPartnerCheckListener {
        void onSuccess(String partnerUid);
        void onFailure(String errorMessage);
    }

    public static void checkPartnerCode(String inputCode, OnPartnerCheckListener listener) {
        DatabaseReference partnersRef = FirebaseDatabase.getInstance().getReference("partners");

        partnersRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Scans partners in snapshot order and stops at the first code equal to inputCode,
                // so if two partners hold the same code, the first one read wins.
                for (DataSnapshot partnerSnapshot : snapshot.getChildren()) {
                    String partnerUid = partnerSnapshot.getKey();
                    DataSnapshot activeCodeNode = partnerSnapshot.child("activeCodes");

                    for (DataSnapshot codeSnapshot : activeCodeNode.getChildren()) {
                        String code = codeSnapshot.getValue(String.class);
                        // A null inputCode never matches, because equals(null) is false, and ends
                        // in "Invalid code".
                        if (code != null && code.equals(inputCode)) {
                            listener.onSuccess(partnerUid);
                            return;
                        }
                    }
                }
                listener.onFailure("Invalid code");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Read failures also go to onFailure, with the database message appended.
                listener.onFailure("Database error: " + error.getMessage());
            }
        });
    }
}
