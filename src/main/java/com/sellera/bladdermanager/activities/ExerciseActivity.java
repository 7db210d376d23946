/*
 * Shows three exercise-level cards and a bottom navigation bar. Tapping a card logs an analytics
 * event and opens ExerciseDetailsActivity with the level as the "exercise_type" extra, then closes
 * this screen. The header, subscriptionManager and firebaseAnalytics come from BaseActivity, and
 * firebaseAnalytics is fetched from the application before any card listener can use it.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.sellera.bladdermanager.BladderManagerApp;
import com.sellera.bladdermanager.R;

public class ExerciseActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exercise);
        subscriptionManager.syncSubscriptionData();

        firebaseAnalytics = BladderManagerApp.getAnalyticsInstance();

        // Topbar
        setupHeader(false,true,true,true);

        // Foundation Card
        LinearLayout foundationCard = findViewById(R.id.foundationCard);
        // The three cards reuse the same child ids (cardImage, cardTitle, cardDescription), so
        // each lookup is scoped to its own card; an activity-level findViewById would return the
        // first match for every card.
        ImageView cardImage = foundationCard.findViewById(R.id.cardImage);
        TextView cardTitle = foundationCard.findViewById(R.id.cardTitle);
        TextView cardDescription = foundationCard.findViewById(R.id.cardDescription);
        cardImage.setImageResource(R.drawable.exercise1);
        cardTitle.setText(R.string.beginner);
        cardDescription.setText(R.string.beginner_desc);
        foundationCard.setOnClickListener(view -> {
            Bundle params = new Bundle();
            // The "exercise_level" parameter is what tells the three cards apart within the single
            // "exercise_card_clicked" event.
            params.putString("exercise_level", "beginner");
            firebaseAnalytics.logEvent("exercise_card_clicked", params);
            Intent intent = new Intent(ExerciseActivity.this, ExerciseDetailsActivity.class);
            // This value must equal a case label in ExerciseDetailsActivity's switch ("beginner",
            // "intermediate", "advanced"); any other string falls to that switch's default
            // program.
            intent.putExtra("exercise_type", "beginner");
            startActivity(intent);
            // finish() means this screen is not left under the details screen, so going back from
            // there does not return here.
            finish();
        });

        // Progress Card
        LinearLayout progressCard = findViewById(R.id.progressCard);
        ImageView cardImage2 = progressCard.findViewById(R.id.cardImage);
        TextView cardTitle2 = progressCard.findViewById(R.id.cardTitle);
        TextView cardDescription2 = progressCard.findViewById(R.id.cardDescription);
        cardImage2.setImageResource(R.drawable.exercise2);
        cardTitle2.setText(R.string.intermediate);
        cardDescription2.setText(R.string.intermediate_desc);
        progressCard.setOnClickListener(view -> {
            Bundle params = new Bundle();
            params.putString("exercise_level", "intermediate");
            firebaseAnalytics.logEvent("exercise_card_clicked", params);
            Intent intent = new Intent(ExerciseActivity.this, ExerciseDetailsActivity.class);
            intent.putExtra("exercise_type", "intermediate");
            startActivity(intent);
            finish();
        });

        // Mastery Card
        LinearLayout masteryCard = findViewById(R.id.masteryCard);
        ImageView cardImage3 = masteryCard.findViewById(R.id.cardImage);
        TextView cardTitle3 = masteryCard.findViewById(R.id.cardTitle);
        TextView cardDescription3 = masteryCard.findViewById(R.id.cardDescription);
        cardImage3.setImageResource(R.drawable.exercise3);
        cardTitle3.setText(R.string.advanced);
        cardDescription3.setText(R.string.advanced_desc);
        masteryCard.setOnClickListener(view -> {
            Bundle params = new Bundle();
            params.putString("exercise_level", "advanced");
            firebaseAnalytics.logEvent("exercise_card_clicked", params);
            Intent intent = new Intent(ExerciseActivity.this, ExerciseDetailsActivity.class);
            intent.putExtra("exercise_type", "advanced");
            startActivity(intent);
            finish();
        });

        // Bottom Navigation
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The selection is set before the listener is attached, so marking the current tab does
        // not trigger any navigation.
        bottomNavigationView.setSelectedItemId(R.id.navigation_exercise);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.navigation_history) {
                    startActivity(new Intent(ExerciseActivity.this, HistoryActivity.class));
                    // overridePendingTransition(0, 0) suppresses the transition animation so tab
                    // switches look instant; the new screen is started without finishing this one.
                    overridePendingTransition(0, 0);
                    return true;
                }
                else if (itemId == R.id.navigation_insights) {
                    startActivity(new Intent(ExerciseActivity.this, InsightsActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                }
                else if (itemId == R.id.navigation_exercise) {
                    // The exercise tab is this screen, so nothing is started; returning true keeps
                    // it shown as selected.
                    overridePendingTransition(0, 0);
                    return true;
                }
                else if (itemId == R.id.navigation_add_activity) {
                    startActivity(new Intent(ExerciseActivity.this, AddActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                }
                // Returning false for an unrecognised id leaves the previously selected tab
                // highlighted.
                return false;
            }
        });

    }
}
