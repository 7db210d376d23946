/*
 * Runs one timed exercise session. It picks an ExerciseProgram from the "exercise_type" extra,
 * starts it through static TimerUtils calls, and copies the ExerciseViewModel LiveData
 * (instruction, countdown, total time, colours) onto the views. The pause button and the sound and
 * vibration switches drive TimerUtils state. Because that state is reached statically rather than
 * held by this activity, onPause, onStop and onDestroy each pause the timers and turn sound and
 * vibration off. A banner ad is loaded only for non-premium users.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.managers.SubscriptionManager;
import com.sellera.bladdermanager.models.ExerciseProgram;
import com.sellera.bladdermanager.utils.TimerUtils;
import com.sellera.bladdermanager.viewmodels.ExerciseViewModel;

import java.util.Arrays;

public class ExerciseDetailsActivity extends AppCompatActivity {
    private static final String TAG = "ExerciseDetailsActivity";
    /**
     * True while the button shows the play icon; onPause forces it to true so the next tap
     * resumes.
     */
    private boolean isPaused = false;
    private ExerciseProgram program;
    private ImageButton pauseButton;
    private Switch muteSwitch;
    private Switch vibarationsSwitch;
    private ExerciseViewModel viewModel;
    private ImageView iconVolume;
    private ImageView iconVibrations;
    private AdView mAdView;
    private SubscriptionManager subscriptionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_exercise_details);
        // With edge-to-edge enabled, content would draw under the status and navigation bars;
        // padding the root by the system-bar insets keeps it clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Keeps the display awake while this window is visible, so the screen does not time out
        // mid-session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        subscriptionManager = SubscriptionManager.getInstance();

        // Setup ads
        mAdView = findViewById(R.id.adView);
        // Premium status is read here to decide on loading the ad; onResume reads it again before
        // resuming the ad.
        if (!subscriptionManager.isPremium()) {
            Log.d(TAG, "User is not premium, showing ads");
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d(TAG, "MobileAds initialized");
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        } else {
            Log.d(TAG, "User is premium, hiding ads");
            mAdView.setVisibility(View.GONE);
        }


        // Scoped to this activity, so the ViewModel and its LiveData outlive configuration changes
        // such as rotation.
        viewModel = new ViewModelProvider(this).get(ExerciseViewModel.class);

        // Initialize Views
        TextView instructionText = findViewById(R.id.text_get_ready);
        TextView timerText = findViewById(R.id.text_countdown_number);
        TextView totalTimerText = findViewById(R.id.text_total_timer);
        ConstraintLayout mainLayout = findViewById(R.id.main);
        pauseButton = findViewById(R.id.button_pause);
        iconVolume = findViewById(R.id.icon_volume);
        iconVibrations = findViewById(R.id.icon_vibrations);

        // Initialize program
        String exerciseType = getIntent().getStringExtra("exercise_type");

        // A missing extra makes exerciseType null, and switching on a null String throws
        // NullPointerException; an unrecognised value gets the default program. The numbers in
        // each ExerciseSet are interpreted by ExerciseProgram and TimerUtils.
        switch (exerciseType) {
            case "beginner":
                program = new ExerciseProgram(3, Arrays.asList(
                        new ExerciseProgram.ExerciseSet(5, 5, 5),
                        new ExerciseProgram.ExerciseSet(3, 3, 5)
                ));
                break;

            case "intermediate":
                program = new ExerciseProgram(3, Arrays.asList(
                        new ExerciseProgram.ExerciseSet(7, 4, 5),
                        new ExerciseProgram.ExerciseSet(5, 3, 5),
                        new ExerciseProgram.ExerciseSet(1, 1, 10)
                ));
                break;

            case "advanced":
                // Create the advanced program
                program = new ExerciseProgram(3, Arrays.asList(
                        new ExerciseProgram.ExerciseSet(10, 3, 5),
                        new ExerciseProgram.ExerciseSet(7, 3, 5),
                        new ExerciseProgram.ExerciseSet(1, 1, 15)
                ));
                break;

            default:
                program = new ExerciseProgram(3, Arrays.asList(
                        new ExerciseProgram.ExerciseSet(5, 5, 5),
                        new ExerciseProgram.ExerciseSet(3, 3, 3)
                ));
                break;
        }

        // The instance itself is not kept; what matters is the callback opening CongratsActivity,
        // which is handed to the constructor before startExercise runs.
        new TimerUtils(() -> {
            Intent intent = new Intent(ExerciseDetailsActivity.this, CongratsActivity.class);
            startActivity(intent);
        });

        // Start exercise with LiveData updates
        TimerUtils.startExercise(viewModel, program);

        // Observe ViewModel LiveData
        viewModel.getInstruction().observe(this, instruction ->
                instructionText.setText(String.valueOf(instruction))
        );

        viewModel.getTimerValue().observe(this, timerValue ->
                timerText.setText(String.valueOf(timerValue))
        );

        viewModel.getTotalTimerValue().observe(this, totalTimerValue ->
                totalTimerText.setText(String.valueOf(totalTimerValue))
        );

        viewModel.getBackgroundColor().observe(this, color ->
                mainLayout.setBackgroundColor(color)
        );

        viewModel.getPauseIcon().observe(this, iconColor ->
                pauseButton.setColorFilter(iconColor)
        );

        viewModel.getVolumeIcon().observe(this, iconColor ->
                iconVolume.setColorFilter(iconColor)
        );

        viewModel.getVibrationsIcon().observe(this, iconColor ->
                iconVibrations.setColorFilter(iconColor)
        );

        pauseButton.setOnClickListener(v -> {
            if (isPaused) {
                // Resume the timers with the current program
                TimerUtils.resumeTimers(viewModel, program);
                pauseButton.setImageResource(R.drawable.baseline_pause_circle_outline_24); // Set pause icon
            } else {
                // Pause the timers
                TimerUtils.pauseTimers();
                pauseButton.setImageResource(R.drawable.baseline_play_circle_outline_24); // Set play icon
            }
            // Toggle the pause state
            isPaused = !isPaused;
        });

        // volume switch
        muteSwitch = findViewById(R.id.switch_volume);
        ImageView volumeIcon = findViewById(R.id.icon_volume);
        volumeIcon.setImageResource(R.drawable.baseline_volume_up_24);
        // The switch is checked before its listener is attached, so this does not reach
        // toggleMute; setIsMuted(false) then puts TimerUtils in the matching unmuted state.
        muteSwitch.setChecked(true); // Default switch state
        TimerUtils.setIsMuted(false);
        muteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Both branches call the same toggleMute; switch and TimerUtils are aligned before
                // the listener is attached and realigned by setIsMuted in onPause.
                TimerUtils.toggleMute(); // Unmute sound in TimerUtils
                volumeIcon.setImageResource(R.drawable.baseline_volume_up_24);
            } else {
                TimerUtils.toggleMute(); // Mute sound in TimerUtils
                volumeIcon.setImageResource(R.drawable.baseline_volume_off_24);
            }
        });

        // vibrations switch
        vibarationsSwitch = findViewById(R.id.switch_vibrations);
        ImageView vibrationsIcon = findViewById(R.id.icon_vibrations);
        // Same ordering as the mute switch: checked before its listener exists, then
        // setIsVibrationDisabled(false) to match.
        vibarationsSwitch.setChecked(true); // Default switch state
        vibrationsIcon.setImageResource(R.drawable.baseline_vibration_24);
        TimerUtils.setIsVibrationDisabled(false);
        vibarationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Both branches call toggleVibration; only the icon differs between them.
                TimerUtils.toggleVibration(); // vibrate in TimerUtils
                vibrationsIcon.setImageResource(R.drawable.baseline_vibration_24);
            } else {
                TimerUtils.toggleVibration(); // Mute vibration in TimerUtils
                vibrationsIcon.setImageResource(R.drawable.baseline_smartphone_24);
            }
        });
    }

    @Override
    protected void onPause() {
        isPaused = true;
        // The play icon matches isPaused = true, so on return the session appears paused and one
        // tap resumes it.
        pauseButton.setImageResource(R.drawable.baseline_play_circle_outline_24);
        TimerUtils.pauseTimers();
        iconVolume.setImageResource(R.drawable.baseline_volume_off_24);
        // If the switch was checked, setChecked(false) fires its listener, which calls toggleMute
        // and swaps the icon; if already unchecked, no listener call occurs. Either way the
        // explicit setIsMuted(true) that follows fixes the final state as muted.
        muteSwitch.setChecked(false);
        // mute timer sound in TimerUtils, after setChecked(false) as for vibration below
        TimerUtils.setIsMuted(true);
        // disable vibrations in TimerUtils
        vibarationsSwitch.setChecked(false);
        // Unchecking the vibration switch likewise runs its toggle listener; the
        // setIsVibrationDisabled(true) after it pins the disabled state whatever that toggle did.
        iconVibrations.setImageResource(R.drawable.baseline_smartphone_24);
        TimerUtils.setIsVibrationDisabled(true);
        // Pause the AdView
        if(mAdView != null) {
            // The ad is paused on every onPause, while onResume resumes it only for non-premium
            // users, the case in which an ad was loaded.
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView
        if(mAdView != null && !subscriptionManager.isPremium()) {
            mAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Repeats what onPause and onStop do, so timers, sound and vibration are off before this
        // activity goes away.
        TimerUtils.pauseTimers();
        TimerUtils.setIsMuted(true);
        TimerUtils.setIsVibrationDisabled(true);
        // Release AdView resources
        if(mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing again after super.onStop() keeps timers, sound and vibration off while the
        // activity is not visible; unlike onPause it leaves switches and icons untouched.
        TimerUtils.pauseTimers();
        TimerUtils.setIsMuted(true);
        TimerUtils.setIsVibrationDisabled(true);
    }
}
