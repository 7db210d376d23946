/*
 * Callback interface that TimerUtils calls after the last exercise set finishes.
 */
package com.sellera.bladdermanager.utils;

public interface ExerciseCompleteListener {
    void onExerciseComplete();
}
