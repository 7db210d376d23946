/*
 * Drink entry stored in Firebase and passed between Android components as a Parcelable. Firebase
 * fills it through the no-arg constructor and setters, and the database key is attached afterwards
 * with setFirebaseId. The Parcel constructor and writeToParcel must read and write the six fields
 * in the same order.
 */
package com.sellera.bladdermanager.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DrinkActivity implements Activity, Parcelable {
    private String firebaseId;
    private String date;
    private String time;
    private Integer volume;
    private String comment;
    private String type;

    // Standard-Konstruktor für Firebase
    public DrinkActivity() {
        // Standard-Konstruktor ohne Argumente erforderlich für das Auslesen von Firebase
    }

    // Konstruktor zum Erstellen
    public DrinkActivity(String date, String time, Integer volume, String comment, String type) {
        // firebaseId is left null here, because it only exists once the entry has a database key.
        this.date = date;
        this.time = time;
        this.volume = volume;
        this.comment = comment;
        this.type = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and reordering either side
     * shifts every later value. A null volume is written as 0, so it comes back as 0 and a round
     * trip does not preserve null.
     */
    protected DrinkActivity(Parcel in) {
        firebaseId = in.readString();
        date = in.readString();
        time = in.readString();
        volume = in.readInt();
        comment = in.readString();
        type = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<DrinkActivity> CREATOR = new Creator<DrinkActivity>() {
        @Override
        public DrinkActivity createFromParcel(Parcel in) {
            return new DrinkActivity(in);
        }

        @Override
        public DrinkActivity[] newArray(int size) {
            return new DrinkActivity[size];
        }
    };

    // Getter für alle Felder
    @Override
    public String getFirebaseId() {
        return firebaseId;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    /**
     * May be null for an object read from Firebase, so callers must check it before unboxing.
     */
    public Integer getVolume() {
        return volume;
    }

    public String getType() {
        return type;
    }

    // Setter für alle Felder
    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firebaseId);
        dest.writeString(date);
        dest.writeString(time);
        // A volume missing from the database is written as 0, as AddActivity saves an empty field.
        dest.writeInt(volume != null ? volume : 0);
        dest.writeString(comment);
        dest.writeString(type);
    }

    /**
     * Debug text only; null fields print as the word null.
     */
    public String toString() {
        return "DrinkActivity{" +
                "firebaseId='" + firebaseId + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", volume=" + volume +
                ", comment='" + comment + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
