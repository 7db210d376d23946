/*
 * Holds one day's totals for urination, urgency, leakage and drinking entries as plain integers.
 * The constructor fills every counter but not the date, which stays null until setDate is called.
 * Every field can be overwritten through its setter.
 */
package com.sellera.bladdermanager.models;

public class DailySummary {
    /**
     * Not set by the constructor; a summary built without a later setDate call returns null here.
     */
    private String date; // Tag als String
    private int peeCount;
    private int totalPeeVolume;
    /**
     * Counts and sums are independent ints. This class neither checks nor derives anything from
     * them, so any ratio a caller computes must handle a count of 0.
     */
    private int urgencyCount;
    private int urgencySum;
    private int leakageCount;
    private int leakageSum;
    private int drinkCount;
    private int totalDrinkVolume;

    /**
     * All eight arguments are ints, so their order matters and a swap still compiles: pee count,
     * pee volume, urgency count, urgency sum, leakage count, leakage sum, drink count, drink
     * volume.
     */
    public DailySummary(int peeCount, int totalPeeVolume, int urgencyCount, int urgencySum, int leakageCount, int leakageSum, int drinkCount, int totalDrinkVolume) {
        this.peeCount = peeCount;
        this.totalPeeVolume = totalPeeVolume;
        this.urgencyCount = urgencyCount;
        this.urgencySum = urgencySum;
        this.leakageCount = leakageCount;
        this.leakageSum = leakageSum;
        this.drinkCount = drinkCount;
        this.totalDrinkVolume = totalDrinkVolume;
    }

    // Getter und Setter
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPeeCount() {
        return peeCount;
    }

    public void setPeeCount(int peeCount) {
        this.peeCount = peeCount;
    }

    public int getTotalPeeVolume() {
        return totalPeeVolume;
    }

    public void setTotalPeeVolume(int totalPeeVolume) {
        this.totalPeeVolume = totalPeeVolume;
    }

    public int getUrgencyCount() {
        return urgencyCount;
    }

    public void setUrgencyCount(int urgencyCount) {
        this.urgencyCount = urgencyCount;
    }

    public int getUrgencySum() {
        return urgencySum;
    }

    public void setUrgencySum(int urgencySum) {
        this.urgencySum = urgencySum;
    }

    public int getLeakageCount() {
        return leakageCount;
    }

    public void setLeakageCount(int leakageCount) {
        this.leakageCount = leakageCount;
    }

    public int getLeakageSum() {
        return leakageSum;
    }

    public void setLeakageSum(int leakageSum) {
        this.leakageSum = leakageSum;
    }

    public int getDrinkCount() {
        return drinkCount;
    }

    public void setDrinkCount(int drinkCount) {
        this.drinkCount = drinkCount;
    }

    public int getTotalDrinkVolume() {
        return totalDrinkVolume;
    }

    public void setTotalDrinkVolume(int totalDrinkVolume) {
        this.totalDrinkVolume = totalDrinkVolume;
    }
}
