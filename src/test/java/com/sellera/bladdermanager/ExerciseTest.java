/*
 * Runs the timed exercise screen on Robolectric's main looper. Each test moves the clock with
 * seconds() and reads ExerciseDetailsActivity's phase label, countdown and total timer as the
 * session passes through GET READY, SQUEEZE, RELAX and THE END. Sound is checked through
 * TimerUtils's private static mediaPlayer, read by reflection, and vibration through the shadow
 * Vibrator. The details helper starts a session for a level name directly, without going through
 * the exercise list.
 */
package com.sellera.bladdermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellera.bladdermanager.activities.CongratsActivity;
import com.sellera.bladdermanager.activities.ExerciseActivity;
import com.sellera.bladdermanager.activities.ExerciseDetailsActivity;
import com.sellera.bladdermanager.activities.LoginActivity;
import com.sellera.bladdermanager.utils.TimerUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ExerciseTest extends AppTest {

    @Before
    public void theBeepPlays() {
        // Registers the beep resource with ShadowMediaPlayer, which does not accept an
        // unregistered data source. MediaInfo(200, 0) gives a 200 ms clip with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.sellera.bladdermanager/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static void seconds(double seconds) {
        // Advances the main looper's clock; 1.5 becomes 1500 ms, and any fraction of a millisecond
        // is cut off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The total timer shows whole seconds left, cut down, so it may be a second short. */
    private static void assertTotalNear(int seconds, Activity activity) {
        // Parses mm:ss, so "01:23" gives 83 seconds.
        String[] shown = text(activity, R.id.text_total_timer).split(":");
        int left = Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
        assertTrue(left + " s left, not " + seconds, left == seconds || left == seconds - 1);
    }

    private static boolean beeping() throws Exception {
        // Reads the private static field. The field is null until TimerUtils has made a player,
        // and in that case isPlaying throws.
        Field player = TimerUtils.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return ((MediaPlayer) player.get(null)).isPlaying();
    }

    private static boolean vibrating(Context context) {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private static ActivityController<ExerciseDetailsActivity> details(String level) {
        // setup takes the activity through create, start and resume, with the level passed as the
        // exercise_type extra.
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                ExerciseDetailsActivity.class).putExtra("exercise_type", level);
        ActivityController<ExerciseDetailsActivity> controller =
                Robolectric.buildActivity(ExerciseDetailsActivity.class, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void aLevelRunsItsProgramAndEndsWithCongratulations() throws Exception {
        signedInUser();
        Activity add = next(launch(LoginActivity.class));
        ((BottomNavigationView) add.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_exercise);
        idle();
        ExerciseActivity exercise = (ExerciseActivity) next(add);
        click(exercise, R.id.foundationCard);
        // Choosing a level closes the list and starts the details screen.
        assertTrue(exercise.isFinishing());
        ExerciseDetailsActivity details = (ExerciseDetailsActivity) next(exercise);

        // Foundation: get ready 3 s, then 5 x (5 s squeeze, 5 s relax) and 5 x (3 s squeeze, 3 s relax).
        assertEquals("GET READY", text(details, R.id.text_get_ready));
        // 3 + 5 x 10 + 5 x 6 = 83 seconds in all.
        assertTotalNear(83, details);
        List<String> phases = new ArrayList<>();
        phases.add("GET READY");
        // Steps one second at a time, for at most 83 steps, stopping at THE END, and records each
        // new label.
        for (int second = 0; second < 83 && !"THE END".equals(phases.get(phases.size() - 1)); second++) {
            seconds(1);
            String phase = text(details, R.id.text_get_ready);
            if (!phase.equals(phases.get(phases.size() - 1))) {
                phases.add(phase);
                // Colour, beep and vibration are checked just as a phase starts, because the beep
                // clip lasts only 200 ms.
                int colour = ((ColorDrawable) details.findViewById(R.id.main).getBackground()).getColor();
                if (phase.equals("SQUEEZE")) {
                    assertEquals(ContextCompat.getColor(details, R.color.yellow), colour);
                    assertTrue(beeping());
                    assertTrue(vibrating(details));
                } else if (phase.equals("RELAX")) {
                    assertEquals(ContextCompat.getColor(details, R.color.light_blue), colour);
                }
            }
            // After this step 41 s have passed, so 83 - 41 = 42 s remain.
            if (second == 40) {
                assertTotalNear(42, details);
            }
        }
        // GET READY, ten squeeze-relax pairs and THE END give 22 labels, with SQUEEZE at odd
        // indexes.
        assertEquals(22, phases.size());
        assertEquals("THE END", phases.get(21));
        for (int i = 1; i < 21; i++) {
            assertEquals(i % 2 == 1 ? "SQUEEZE" : "RELAX", phases.get(i));
        }
        assertEquals("00:00", text(details, R.id.text_total_timer));
        assertTrue(next(details) instanceof CongratsActivity);
    }

    @Test
    public void pauseKeepsThePhaseAndItsTimeAndResumeGoesOnFromThere() {
        ExerciseDetailsActivity details = details("beginner").get();
        seconds(5); // 2 s into the first 5 s squeeze
        click(details, R.id.button_pause);
        // Countdown and total are captured at pause, to show that 30 s later they have not moved.
        String countdown = text(details, R.id.text_countdown_number);
        String total = text(details, R.id.text_total_timer);
        seconds(30);
        assertEquals("SQUEEZE", text(details, R.id.text_get_ready));
        assertEquals(countdown, text(details, R.id.text_countdown_number));
        assertEquals(total, text(details, R.id.text_total_timer));

        click(details, R.id.button_pause);
        // After play, 2 s more makes 4 s of the 5 s squeeze, so it is still SQUEEZE; 1.5 s more
        // passes the squeeze's end.
        seconds(2);
        assertEquals("SQUEEZE", text(details, R.id.text_get_ready));
        seconds(1.5);
        assertEquals("RELAX", text(details, R.id.text_get_ready));
    }

    @Test
    public void aNewSessionStartsWithItsOwnGetReady() {
        ActivityController<ExerciseDetailsActivity> first = details("beginner");
        seconds(4); // 4 s of the first squeeze left when the user leaves
        first.pause().stop().destroy();

        ExerciseDetailsActivity details = details("beginner").get();
        // 3.5 s is just past a fresh 3 s get-ready, so the new session runs on its own clock.
        seconds(3.5);
        assertEquals("SQUEEZE", text(details, R.id.text_get_ready));
    }

    @Test
    public void theSwitchesTurnTheBeepAndTheVibrationOff() throws Exception {
        ActivityController<ExerciseDetailsActivity> controller = details("beginner");
        ExerciseDetailsActivity details = controller.get();
        ((Switch) details.findViewById(R.id.switch_volume)).setChecked(false);
        ((Switch) details.findViewById(R.id.switch_vibrations)).setChecked(false);
        // At 3 s the first squeeze starts with both switches off.
        seconds(3);
        assertEquals("SQUEEZE", text(details, R.id.text_get_ready));
        assertFalse(beeping());
        assertFalse(vibrating(details));

        ((Switch) details.findViewById(R.id.switch_volume)).setChecked(true);
        // Five more seconds end the 5 s squeeze. The start of the relax phase beeps as well, while
        // vibration stays off.
        seconds(5);
        assertEquals("RELAX", text(details, R.id.text_get_ready));
        assertTrue(beeping());
        assertFalse(vibrating(details));

        // Leaving the screen for a moment turns both off, and they stay off on return.
        seconds(0.5);
        controller.pause().resume();
        assertFalse(((Switch) details.findViewById(R.id.switch_volume)).isChecked());
        click(details, R.id.button_pause); // play: the relax phase goes on
        ((Switch) details.findViewById(R.id.switch_volume)).setChecked(true);
        // Waits in 100 ms steps, for at most 6 s, for the next squeeze, because the time left in
        // the relax phase after the pause is not a whole number of seconds.
        for (int tenths = 0; tenths < 60 && !"SQUEEZE".equals(text(details, R.id.text_get_ready)); tenths++) {
            seconds(0.1);
        }
        assertEquals("SQUEEZE", text(details, R.id.text_get_ready));
        assertTrue(beeping());
        assertFalse(vibrating(details));
    }

    @Test
    public void anUnknownLevelGetsTheDefaultProgram() {
        ExerciseDetailsActivity details = details("expert").get();
        // 3 s to get ready, 5 x (5 + 5) s and 3 x (3 + 3) s.
        assertTotalNear(71, details);
        // At 70 s the last 3 s relax is still running; at 71.5 s the program is past its end.
        seconds(70);
        assertEquals("RELAX", text(details, R.id.text_get_ready));
        seconds(1.5);
        assertEquals("THE END", text(details, R.id.text_get_ready));
    }
}
