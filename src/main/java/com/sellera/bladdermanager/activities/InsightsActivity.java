/*
 * Shows a premium-only summary of the last seven days of bladder data: a line chart of daily
 * toilet visits plus averages and event counts. On create and on every resume it sets the premium
 * overlay from SubscriptionManager and, for premium users only, subscribes to the signed-in user's
 * urination and drink lists from DataViewModel. Each LiveData update recomputes its figures by
 * matching activity date strings, day by day, against a window that ends today. Both display
 * methods share the timeframe field, which sets the window length, the number of chart points and
 * the divisor for every average.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.managers.SubscriptionManager;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;
import com.sellera.bladdermanager.viewmodels.DataViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class InsightsActivity extends BaseActivity {

    private TextView avgToiletVisits;
    private TextView urgencyEvents;
    private TextView leakageEvents;
    private TextView avgUrinationVolume;
    private TextView avgDrinkVolume;
    private LineChart lineChart;
    private LinearLayout premiumOverlay;
    private LinearLayout insightsContent;
    private Button upgradeToPremiumBtn;
    private DataViewModel viewModel;

    /**
     * Length of the window in days. It sizes the label array and the chart points and divides
     * every average, so it must stay above zero.
     */
    int timeframe = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);
        
        // firebaseAnalytics and subscriptionManager are fields inherited from BaseActivity. They
        // are set here before setupPremiumOverlay, which reads both.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        subscriptionManager = SubscriptionManager.getInstance();

        setupHeader(false, true, true, true);

        // Views must be looked up before setupPremiumOverlay and the display methods, because both
        // write to them.
        initializeViews();
        setupPremiumOverlay();

        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // Non-premium users get no data subscription, so the dimmed content keeps its layout
        // defaults behind the overlay.
        if (subscriptionManager.isPremium()) {
            fetchAndDisplayUrinationData();
            fetchAndDisplayDrinkData();
        }

        showBottomNavigation();
        // The premium check above uses whatever isPremium reports before this sync is requested.
        subscriptionManager.syncSubscriptionData();
    }

    private void initializeViews() {
        avgToiletVisits = findViewById(R.id.avgToiletVisits);
        urgencyEvents = findViewById(R.id.urgencyEvents);
        leakageEvents = findViewById(R.id.leakageEvents);
        avgUrinationVolume = findViewById(R.id.avgUrinationVolume);
        avgDrinkVolume = findViewById(R.id.avgDrinkVolume);
        lineChart = findViewById(R.id.lineChart);
        premiumOverlay = findViewById(R.id.premiumOverlay);
        upgradeToPremiumBtn = findViewById(R.id.upgradeToPremiumBtn);
        insightsContent = findViewById(R.id.insightsContent);
    }

    /**
     * Premium users see the content at full opacity with the overlay gone; everyone else sees the
     * overlay over content dimmed to 30 percent. Each call replaces the button's listener, so
     * calling it again from onResume does not stack listeners.
     */
    private void setupPremiumOverlay() {
        boolean isPremium = subscriptionManager.isPremium();
        
        premiumOverlay.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        insightsContent.setAlpha(isPremium ? 1.0f : 0.3f);
        
        upgradeToPremiumBtn.setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("source", "insights_overlay");
            firebaseAnalytics.logEvent("upgrade_insights_clicked", params);
            // The click is logged with the overlay as its source before the subscription screen
            // opens without animation.
            startActivity(new Intent(this, SubscriptionsActivity.class));
            overridePendingTransition(0, 0);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Premium state is checked again on each return, so a status change made on the
        // subscription screen appears here without recreating the activity.
        setupPremiumOverlay();
        
        if (subscriptionManager.isPremium()) {
            fetchAndDisplayUrinationData();
            fetchAndDisplayDrinkData();
        }
    }

    private void showBottomNavigation() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The current tab is selected before the listener is attached, so this selection does not
        // start any activity.
        bottomNavigationView.setSelectedItemId(R.id.navigation_insights);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                
                if (itemId == R.id.navigation_history) {
                    startActivity(new Intent(InsightsActivity.this, HistoryActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                } else if (itemId == R.id.navigation_insights) {
                    overridePendingTransition(0, 0);
                    return true;
                } else if (itemId == R.id.navigation_exercise) {
                    startActivity(new Intent(InsightsActivity.this, ExerciseActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                } else if (itemId == R.id.navigation_add_activity) {
                    startActivity(new Intent(InsightsActivity.this, AddActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                }
                // Unhandled ids return false, which leaves the selection unchanged.
                return false;
            }
        });
    }

    private void fetchAndDisplayUrinationData() {
        // Requires a signed-in user, because getCurrentUser is dereferenced directly.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // With this activity as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed when it is destroyed. Each update redraws the chart and all the
        // figures.
        viewModel.getUrinationActivities(userId).observe(this, new Observer<List<UrinationActivity>>() {
            @Override
            public void onChanged(@Nullable List<UrinationActivity> activities) {
                // An empty list is not null, so it still reaches displayUrinationData and shows
                // zeros.
                if (activities != null) {
                    displayUrinationData(activities);
                } else {
                    Toast.makeText(InsightsActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void displayUrinationData(List<UrinationActivity> activities) {
        List<Entry> entries = new ArrayList<>();
        String[] labels = new String[timeframe];

        Calendar cal = Calendar.getInstance();
        // Starts one day before the window because the loop moves forward a day before each read.
        // With timeframe 7 it covers today minus six through today.
        cal.add(Calendar.DAY_OF_YEAR, (-1 * timeframe));
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        int dayTotal;
        int totalToilet = 0;
        int totalVolume = 0;
        int totalUrgency = 0;
        int totalLeakage = 0;
        int maxCount = 0;
        String dateToMatch;
        UrinationActivity activity;

        for (int i = 0; i < timeframe; i++) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            // Matching uses exact string equality, so an activity is counted only if its date is
            // stored in this same dd.MM.yyyy form.
            dateToMatch = sdf.format(cal.getTime());
            dayTotal = 0;
            // Every activity is scanned for every day, so the cost grows with timeframe times list
            // size.
            for (int j = 0; j < activities.size(); j++) {
                activity = activities.get(j);
                if (activity.getDate().equals(dateToMatch)) {
                    dayTotal++;
                    totalVolume += activity.getVolume();
                    // Urgency and leakage count the events that have a positive level, not the sum
                    // of the levels.
                    if (activity.getUrgency() > 0) {
                        totalUrgency++;
                    }
                    if (activity.getLeakage() > 0) {
                        totalLeakage++;
                    }
                }
            }
            // x is the day index, which the IndexAxisValueFormatter below maps to labels[i].
            entries.add(new Entry(i, dayTotal));
            // Keeps only the dd.MM part for the axis label.
            labels[i] = dateToMatch.substring(0, 5);
            totalToilet += dayTotal;
            if (dayTotal > maxCount) {
                maxCount = dayTotal;
            }
        }

        LineDataSet dataSet = new LineDataSet(entries, "Toilet Visits");
        dataSet.setColor(getResources().getColor(R.color.red));
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(2f);
        dataSet.setCircleColor(getResources().getColor(R.color.red));
        dataSet.setDrawCircleHole(false);
        dataSet.setMode(LineDataSet.Mode.LINEAR);

        // Create LineData object
        LineData lineData = new LineData(dataSet);

        // Set data to chart
        lineChart.setData(lineData);
        lineChart.invalidate(); // refresh

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(timeframe);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(Color.GRAY);
        xAxis.setTextColor(Color.GRAY);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        // Setting the top to one above the busiest day leaves headroom. With no visits at all, the
        // axis runs from 0 to 1.
        yAxis.setAxisMaximum(maxCount + 1);
        yAxis.setTextColor(Color.LTGRAY);
        yAxis.setAxisLineColor(Color.LTGRAY);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);

        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false); // disable right axis

        // Description
        lineChart.getDescription().setEnabled(false); // disable description

        // Legend
        lineChart.getLegend().setEnabled(false);

        // Divides by every day in the window, empty days included. For example, 10 visits over 7
        // days gives 1.43, shown as 1.4 with the default locale's decimal mark.
        double avgTotal = (double)totalToilet/timeframe;

        String avgTotalString = String.format("%.1f", avgTotal);
        avgToiletVisits.setText(avgTotalString);
        double avg = (double)totalVolume/timeframe;
        // The cast truncates: a volume total of 2000 over 7 days is 285.7 and shows as 285.
        int avgInt = (int) avg;
        avgUrinationVolume.setText(String.valueOf(avgInt));
        urgencyEvents.setText(String.valueOf(totalUrgency));
        leakageEvents.setText(String.valueOf(totalLeakage));
    }

    private void fetchAndDisplayDrinkData() {
        // Like the urination fetch, this requires a signed-in user.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        viewModel.getDrinkActivities(userId).observe(this, new Observer<List<DrinkActivity>>() {
            @Override
            public void onChanged(@Nullable List<DrinkActivity> activities) {
                // As with urination data, an empty list produces an average of 0.
                if (activities != null) {
                    displayDrinkVolumeData(activities);
                } else {
                    Toast.makeText(InsightsActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void displayDrinkVolumeData(List<DrinkActivity> activities) {

        Calendar cal = Calendar.getInstance();
        // Uses the same window as the chart, today minus timeframe-1 through today.
        cal.add(Calendar.DAY_OF_YEAR, (-1 * timeframe));
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        int dayTotal;
        int totalVolume = 0;
        String dateToMatch;
        DrinkActivity activity;

        for (int i = 0; i < timeframe; i++) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            dateToMatch = sdf.format(cal.getTime());
            dayTotal = 0;
            for (int j = 0; j < activities.size(); j++) {
                activity = activities.get(j);
                if (activity.getDate().equals(dateToMatch)) {
                    dayTotal = dayTotal + activity.getVolume();
                }
            }
            totalVolume += dayTotal;
        }
        // Integer division truncates, so a total of 10000 over 7 days shows 1428.
        totalVolume = totalVolume/timeframe;
        avgDrinkVolume.setText(String.valueOf(totalVolume));
    }
}
