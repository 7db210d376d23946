/*
 * Shared view of a logged entry: database key, date and time.
 */
package com.sellera.bladdermanager.models;

public interface Activity {
    String getFirebaseId();
    String getDate();
    String getTime();
}
