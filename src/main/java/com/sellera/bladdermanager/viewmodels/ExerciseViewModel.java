/*
 * Holds the display state of an exercise screen as LiveData that a view observes and other code
 * sets: instruction text, countdown value, total time text, background color and icon resource ids
 * for pause, volume and vibration. Each setter calls setValue, so it must run on the main thread,
 * and observers receive only the latest value. As an AndroidViewModel it can hand out the
 * application context, which outlives any single activity.
 */
package com.sellera.bladdermanager.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ExerciseViewModel extends AndroidViewModel {
    /**
     * Every field starts without a value, so getValue returns null until the matching setter is
     * called.
     */
    private final MutableLiveData<String> instruction = new MutableLiveData<>();
    private final MutableLiveData<Integer> timerValue = new MutableLiveData<>();
    private final MutableLiveData<Integer> backgroundColor = new MutableLiveData<>();
    private final MutableLiveData<Integer> pauseIcon = new MutableLiveData<>();
    private final MutableLiveData<Integer> volumeIcon = new MutableLiveData<>();
    private final MutableLiveData<Integer> vibrationsIcon = new MutableLiveData<>();
    private final MutableLiveData<String> totalTimerValue = new MutableLiveData<>();

    public ExerciseViewModel(Application application) {
        super(application);
    }

    public LiveData<String> getInstruction() {
        return instruction;
    }

    public LiveData<Integer> getTimerValue() {
        return timerValue;
    }

    public LiveData<Integer> getBackgroundColor() {
        return backgroundColor;
    }

    public LiveData<Integer> getPauseIcon() {
        return pauseIcon;
    }

    public LiveData<Integer> getVolumeIcon() {
        return volumeIcon;
    }

    public LiveData<Integer> getVibrationsIcon() {
        return vibrationsIcon;
    }

    /**
     * Unlike the other getters this returns the mutable type, so callers can set or post values
     * directly without setTotalTimerValue.
     */
    public MutableLiveData<String> getTotalTimerValue() {
        return totalTimerValue;
    }

    // Setter für die LiveData, um Werte im ViewModel zu setzen
    public void setInstruction(String instructionText) {
        instruction.setValue(instructionText);
    }

    public void setTimerValue(int timerValue) {
        this.timerValue.setValue(timerValue);
    }

    public void setBackgroundColor(int color) {
        backgroundColor.setValue(color);
    }

    public void setVolumeIcon(int iconResId) {
        volumeIcon.setValue(iconResId);
    }

    public void setVibrationsIcon(int iconResId) {
        vibrationsIcon.setValue(iconResId);
    }

    public void setPauseIcon(int iconResId) {
        pauseIcon.setValue(iconResId);
    }

    public Context getAppContext() {
        return getApplication().getApplicationContext();
    }

    public void setTotalTimerValue(String totalTimerValue) {
        this.totalTimerValue.setValue(totalTimerValue);
    }

}
