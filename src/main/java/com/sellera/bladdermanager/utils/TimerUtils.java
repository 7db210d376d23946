/*
 * Drives a timed exercise session as a chain of CountDownTimers, with a separate total countdown
 * running alongside. Control runs from get-ready to startNextSet, then alternates squeeze and
 * relax for each set's repetition count, then moves to the next set until none remain and the
 * listener is told. Each phase timer's onFinish starts the next phase, so only phaseTimer moves
 * the session forward. Instruction text, colours, icons and remaining seconds are pushed to the
 * ExerciseViewModel. resumeTimers reads the shown instruction back from it to choose which phase
 * to restart. A TimerUtils must be constructed before a session ends, because startNextSet calls
 * the listener without a null check.
 */
package com.sellera.bladdermanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.models.ExerciseProgram;
import com.sellera.bladdermanager.viewmodels.ExerciseViewModel;

import java.util.Locale;

/**
 * Runs one exercise session at a time. All state is static, so starting a new exercise cancels
 * the timers of the previous one and overwrites its counters. The constructor only sets the shared
 * completion listener.
 */
public class TimerUtils {
    /**
     * totalTimer only updates the total display, while phaseTimer's onFinish advances the session.
     */
    private static CountDownTimer totalTimer, phaseTimer;
    /**
     * currentSetIndex indexes program.getSets(); currentRepetition counts from 1 within the
     * current set.
     */
    private static int currentSetIndex = 0, currentRepetition = 1;
    private static ExerciseProgram program;
    /**
     * Milliseconds left as of the last tick, kept so pause and resume can continue from there. A
     * timeRemainingPhase of 0 means the next phase starts at its full length.
     */
    private static long timeRemainingTotal, timeRemainingPhase;
    private static boolean isPaused = false;
    private static ExerciseCompleteListener listener;
    private static MediaPlayer mediaPlayer;
    /**
     * startExercise does not reset these, so mute and vibration choices carry over between
     * sessions.
     */
    private static boolean isMuted = false, isVibrationDisabled = false;

    /**
     * Only stores the listener in the static field, which every session then shares.
     */
    public TimerUtils(ExerciseCompleteListener listener) {
        TimerUtils.listener = listener;
    }

    public static void startExercise(ExerciseViewModel viewModel, ExerciseProgram program) {
        // Cancelling first stops the previous session's callbacks from advancing the state that is
        // reset below.
        if (totalTimer != null) totalTimer.cancel();
        if (phaseTimer != null) phaseTimer.cancel();
        TimerUtils.program = program;
        currentSetIndex = 0;
        currentRepetition = 1;
        // Clearing this makes get-ready run at full length rather than continuing a phase left
        // paused in an earlier session.
        timeRemainingPhase = 0;
        isPaused = false;
        // One player is created per session and reused for every beep; the last session's is
        // released first.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(viewModel.getAppContext(), R.raw.beep);

        int totalTime = calculateTotalTime(program);
        startTotalTimer(viewModel, totalTime);
        startGetReady(viewModel, program);
    }

    /**
     * Seconds for the whole session. Example: get-ready 5 with one set of squeeze 3, relax 3 and
     * 10 repetitions gives 5 + (3 + 3) * 10 = 65.
     */
    private static int calculateTotalTime(ExerciseProgram program) {
        int totalTime = program.getGetReadyTime();
        for (ExerciseProgram.ExerciseSet set : program.getSets()) {
            totalTime += (set.getSqueezeTime() + set.getRelaxTime()) * set.getRepetitions();
        }
        return totalTime;
    }

    private static void startTotalTimer(ExerciseViewModel viewModel,int totalSeconds) {
        totalTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeRemainingTotal = millisUntilFinished;
                // The cast applies before the division. Example: 125,000 ms gives 125 s, which
                // formats as "02:05".
                int sec = (int) millisUntilFinished / 1000;
                String timeText = String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60);
                viewModel.setTotalTimerValue(timeText);
            }

            @Override
            public void onFinish() {
                viewModel.setTotalTimerValue("00:00");
            }
        }.start();
    }

    private static void startGetReady(ExerciseViewModel viewModel, ExerciseProgram program) {
        // A non-zero remainder means this is a resume of a paused get-ready, so it continues from
        // that point.
        long duration = (timeRemainingPhase > 0) ? timeRemainingPhase : program.getGetReadyTime() * 1000;
        phaseTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeRemainingPhase = millisUntilFinished;
                // Set on each tick rather than once; resumeTimers matches this exact text to
                // restart this phase.
                viewModel.setInstruction("GET READY");
                viewModel.setTimerValue((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                timeRemainingPhase = 0;
                startNextSet(viewModel);
            }
        }.start();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private static void startNextSet(ExerciseViewModel viewModel) {
        // Past the last set, so the player is released and nulled, which makes playBeepSound skip
        // from now on.
        if (currentSetIndex >= program.getSets().size()) {
            viewModel.setInstruction("THE END");
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = null;
            listener.onExerciseComplete(); // Call onExerciseComplete from listener
            return;
        }
        ExerciseProgram.ExerciseSet currentSet = program.getSets().get(currentSetIndex);
        // Each set restarts its repetition count at 1.
        currentRepetition = 1;
        startSqueeze(viewModel, currentSet);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "ResourceAsColor"})
    private static void startSqueeze(ExerciseViewModel viewModel, ExerciseProgram.ExerciseSet set) {
        Context context = viewModel.getAppContext();

        viewModel.setInstruction("SQUEEZE");
        viewModel.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
        viewModel.setPauseIcon(ContextCompat.getColor(context, R.color.dark_yellow));
        viewModel.setVolumeIcon(ContextCompat.getColor(context, R.color.dark_yellow));
        viewModel.setVibrationsIcon(ContextCompat.getColor(context, R.color.dark_yellow));
        // The beep and vibration also fire when a paused squeeze is resumed, because resume
        // re-enters this method.
        playBeepSound();
        triggerVibration(context);

        // Full squeeze length unless resuming a paused squeeze.
        long duration = (timeRemainingPhase > 0) ? timeRemainingPhase : set.getSqueezeTime() * 1000;
        phaseTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeRemainingPhase = millisUntilFinished;
                viewModel.setTimerValue((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                timeRemainingPhase = 0;
                startRelax(viewModel, set);
            }
        }.start();
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "ResourceAsColor"})
    private static void startRelax(ExerciseViewModel viewModel, ExerciseProgram.ExerciseSet set) {
        Context context = viewModel.getAppContext();

        viewModel.setInstruction("RELAX");
        viewModel.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        viewModel.setPauseIcon(ContextCompat.getColor(context, R.color.blue));
        viewModel.setVolumeIcon(ContextCompat.getColor(context, R.color.blue));
        viewModel.setVibrationsIcon(ContextCompat.getColor(context, R.color.blue));
        playBeepSound();
        triggerVibration(context);

        long duration = (timeRemainingPhase > 0) ? timeRemainingPhase : set.getRelaxTime() * 1000;
        phaseTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeRemainingPhase = millisUntilFinished;
                viewModel.setTimerValue((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                timeRemainingPhase = 0;
                // With 3 repetitions, relax goes back to squeeze while the count is 1 or 2. At 3
                // it moves to the next set.
                if (currentRepetition < set.getRepetitions()) {
                    currentRepetition++;
                    startSqueeze(viewModel, set);
                } else {
                    currentSetIndex++;
                    startNextSet(viewModel);
                }
            }
        }.start();
    }

    /**
     * Cancelling keeps the last-tick remainders, which resumeTimers uses. Repeated calls while
     * paused have no effect.
     */
    public static void pauseTimers() {
        if (!isPaused) {
            if (totalTimer != null) totalTimer.cancel();
            if (phaseTimer != null) phaseTimer.cancel();
            isPaused = true;
        }
    }

    public static void resumeTimers(ExerciseViewModel viewModel, ExerciseProgram program) {
        if (isPaused) {
            // Adds a second and then truncates, so 42,300 ms restarts as 43 s.
            startTotalTimer(viewModel, (int) (timeRemainingTotal + 1000) / 1000);
            // If the instruction is anything else, such as "THE END", only the total timer
            // restarts.
            String phase = viewModel.getInstruction().getValue();
            if ("GET READY".equals(phase)) {
                startGetReady(viewModel, program);
            } else if ("SQUEEZE".equals(phase)) {
                // The program must be the one passed to startExercise, since currentSetIndex
                // indexes into its sets.
                startSqueeze(viewModel, program.getSets().get(currentSetIndex));
            } else if ("RELAX".equals(phase)) {
                startRelax(viewModel, program.getSets().get(currentSetIndex));
            }
            isPaused = false;
        }
    }

    public static void toggleMute() {
        isMuted = !isMuted;
    }

    public static void toggleVibration() {
        isVibrationDisabled = !isVibrationDisabled;
    }

    /**
     * A beep that is still playing is not restarted. Exceptions from the player are swallowed.
     */
    private static void playBeepSound() {
        if (!isMuted && mediaPlayer != null) {
            try {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                // Ignore exceptions to prevent crashes
            }
        }
    }

    /**
     * VibrationEffect needs API 26. Each phase change gives one 500 ms pulse at the default
     * strength.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void triggerVibration(Context context) {
        if (!isVibrationDisabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    }

    /**
     * Sets the flag directly, unlike toggleVibration, which flips it.
     */
    public static void setIsVibrationDisabled(boolean isVibrationDisabled) {
        TimerUtils.isVibrationDisabled = isVibrationDisabled;
    }

    public static void setIsMuted(boolean isMuted){
        TimerUtils.isMuted = isMuted;
    }
}
