/*
 * Describes a timed exercise routine: an initial get-ready duration followed by a list of sets,
 * each with a squeeze time, a relax time and a repetition count. Values are stored as given, with
 * no unit or range checks. The list is kept by reference, so a caller's later changes to it show
 * through getSets.
 */
package com.sellera.bladdermanager.models;

import java.util.List;

public class ExerciseProgram {
    private int getReadyTime; // Dauer für "Get Ready"
    private List<ExerciseSet> sets; // Liste der Übungssätze

    public ExerciseProgram(int getReadyTime, List<ExerciseSet> sets) {
        this.getReadyTime = getReadyTime;
        this.sets = sets;
    }

    public int getGetReadyTime() {
        return getReadyTime;
    }

    public List<ExerciseSet> getSets() {
        return sets;
    }

    public static class ExerciseSet {
        private int squeezeTime; // Zeit für anspannen
        private int relaxTime; // Zeit für entspannen
        private int repetitions; // Anzahl der Wiederholungen

        public ExerciseSet(int squeezeTime, int relaxTime, int repetitions) {
            this.squeezeTime = squeezeTime;
            this.relaxTime = relaxTime;
            this.repetitions = repetitions;
        }

        public int getSqueezeTime() {
            return squeezeTime;
        }

        public int getRelaxTime() {
            return relaxTime;
        }

        public int getRepetitions() {
            return repetitions;
        }
    }
}
