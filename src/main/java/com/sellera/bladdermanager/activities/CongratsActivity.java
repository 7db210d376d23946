/*
 * Shows the congratulations layout edge to edge with the shared header and the bottom navigation
 * bar, the exercise tab marked as current. Tapping any tab, including exercise, starts that screen
 * on top with the default transition, leaving this screen in the back stack.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellera.bladdermanager.R;

public class CongratsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_congrats);
        // After EdgeToEdge.enable the content draws behind the status and navigation bars, so the
        // root is padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        setupHeader(false, true, true, true);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Set before the listener is attached, so marking the tab starts no screen.
        bottomNavigationView.setSelectedItemId(R.id.navigation_exercise);

        bottomNavigationView.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.navigation_history) {
                Intent intentHistory = new Intent(CongratsActivity.this, HistoryActivity.class);
                startActivity(intentHistory);
                return true;
            } else if (itemId == R.id.navigation_insights) {
                Intent intentInsights = new Intent(CongratsActivity.this, InsightsActivity.class);
                startActivity(intentInsights);
                return true;
            } else if (itemId == R.id.navigation_exercise) {
                Intent intentExercise = new Intent(CongratsActivity.this, ExerciseActivity.class);
                startActivity(intentExercise);
                return true;
            } else if (itemId == R.id.navigation_add_activity) {
                Intent intentAdd = new Intent(CongratsActivity.this, AddActivity.class);
                startActivity(intentAdd);
                return true;
            }
            return false;
        });
    }

}
