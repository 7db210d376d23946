/*
 * Urination entry stored in Firebase and passed between Android components as a Parcelable.
 * Firebase fills it through the no-arg constructor and setters, and the database key is attached
 * afterwards with setFirebaseId. The Parcel constructor and writeToParcel must handle the eight
 * fields in the same order.
 */
package com.sellera.bladdermanager.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UrinationActivity implements Activity, Parcelable {

    private String firebaseId;
    private String date;
    private String time;
    private Integer volume;
    private Integer urgency;
    private Integer leakage;
    /**
     * A primitive boolean, so it defaults to false when the stored entry has no value for it.
     */
    private boolean night;
    private String comment;

    // Standard-Konstruktor für Firebase
    public UrinationActivity() {
        // Standard-Konstruktor ohne Argumente erforderlich für das Auslesen von Firebase
    }

    // Konstruktor zum Erstellen
    public UrinationActivity(String date, String time, Integer volume, String comment, boolean night, Integer urgency, Integer leakage) {
        // firebaseId stays null until a database key exists. The argument order here differs from
        // the field order, so check it when calling.
        this.date = date;
        this.time = time;
        this.volume = volume;
        this.comment = comment;
        this.night = night;
        this.urgency = urgency;
        this.leakage = leakage;
    }

    /**
     * Mirrors writeToParcel. night travels as a byte in which any nonzero value means true, and
     * the three Integers come back as unboxed ints, so they are never null after a round trip.
     */
    protected UrinationActivity(Parcel in) {
        firebaseId = in.readString();
        date = in.readString();
        time = in.readString();
        volume = in.readInt();
        comment = in.readString();
        night = in.readByte() != 0;
        urgency = in.readInt();
        leakage = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<UrinationActivity> CREATOR = new Creator<UrinationActivity>() {
        @Override
        public UrinationActivity createFromParcel(Parcel in) {
            return new UrinationActivity(in);
        }

        @Override
        public UrinationActivity[] newArray(int size) {
            return new UrinationActivity[size];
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

    public Integer getVolume() {
        return volume;
    }

    public boolean getNight() {
        return night;
    }

    public Integer getUrgency() {
        return urgency;
    }

    public Integer getLeakage() {
        return leakage;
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

    public void setNight(boolean night) {
        this.night = night;
    }

    public void setUrgency(Integer urgency) {
        this.urgency = urgency;
    }

    public void setLeakage(Integer leakage) {
        this.leakage = leakage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firebaseId);
        dest.writeString(date);
        dest.writeString(time);
        // writeInt unboxes volume, urgency and leakage, so all three must be non-null before
        // parceling or a NullPointerException is thrown.
        dest.writeInt(volume);
        dest.writeString(comment);
        dest.writeByte((byte) (night ? 1 : 0));
        dest.writeInt(urgency);
        dest.writeInt(leakage);
    }
}
