/*
 * Loads a user's urination and drink records from a HistoryRepository and exposes them as LiveData
 * for the UI. Per-type lists are fetched once and cached, while the combined list is fetched anew
 * on each call. getAllActivitiesWithSummary groups that combined list by date into a flat list of
 * DailySummary headers followed by their activities, and onCleared detaches its last observer.
 */
package com.sellera.bladdermanager.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.sellera.bladdermanager.models.Activity;
import com.sellera.bladdermanager.models.DailySummary;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;
import com.sellera.bladdermanager.repository.HistoryRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataViewModel extends ViewModel {
    private LiveData<List<UrinationActivity>> urinationActivities;
    private LiveData<List<DrinkActivity>> drinkActivities;
    private HistoryRepository repository;
    /**
     * Source and observer from the latest getAllActivitiesWithSummary call, kept so the observer
     * can be removed when it is replaced or in onCleared.
     */
    private LiveData<List<Activity>> summarizedActivities;
    private Observer<List<Activity>> summaryObserver;

    public DataViewModel() {
        repository = new HistoryRepository();
    }


    public LiveData<List<UrinationActivity>> getUrinationActivities(String userId) {
        // Only the first call reaches the repository; later calls return the same LiveData even
        // with another userId.
        if (urinationActivities == null) {
            urinationActivities = repository.getUrinationActivities(userId);
        }
        return urinationActivities;
    }

    public LiveData<List<DrinkActivity>> getDrinkActivities(String userId) {
        if (drinkActivities == null) {
            drinkActivities = repository.getDrinkActivities(userId);
        }
        return drinkActivities;
    }

    /**
     * Not cached: every call asks the repository again.
     */
    public LiveData<List<Activity>> getAllActivities(String userId) {
        return repository.getAllActivities(userId);
    }

    /**
     * Each call replaces the observer of the previous call, and clearing the ViewModel removes it.
     * The returned list is rebuilt whenever the repository emits.
     */
    public LiveData<List<Object>> getAllActivitiesWithSummary(String userId) {
        MutableLiveData<List<Object>> result = new MutableLiveData<>();
        LiveData<List<Activity>> allActivities = repository.getAllActivities(userId);

        // observeForever has no lifecycle owner, so without this removal each call would leave its
        // old observer attached, still updating a result nobody reads.
        if (summarizedActivities != null) summarizedActivities.removeObserver(summaryObserver);
        summarizedActivities = allActivities;
        summaryObserver = activities -> {
            // LinkedHashMap keeps dates in the order they first appear, and each date's activities
            // keep their relative order; activities dated D1, D2, D1 give [summary D1, first,
            // third, summary D2, second].
            Map<String, List<Activity>> activitiesByDate = new LinkedHashMap<>();

            for (Activity activity : activities) {
                String date = activity.getDate();
                if (!activitiesByDate.containsKey(date)) {
                    activitiesByDate.put(date, new ArrayList<>());
                }
                activitiesByDate.get(date).add(activity);
            }

            List<Object> combinedList = new ArrayList<>();
            for (Map.Entry<String, List<Activity>> entry : activitiesByDate.entrySet()) {
                String date = entry.getKey();
                List<Activity> dailyActivities = entry.getValue();
                DailySummary dailySummary = calculateDailySummary(dailyActivities);
                // calculateDailySummary does not see the date, so it is set here.
                dailySummary.setDate(date);

                combinedList.add(dailySummary);
                combinedList.addAll(dailyActivities);
            }

            result.setValue(combinedList);
        };
        allActivities.observeForever(summaryObserver);

        return result;
    }

    @Override
    protected void onCleared() {
        if (summarizedActivities != null) summarizedActivities.removeObserver(summaryObserver);
    }

    /**
     * Counts one day's activities; types other than UrinationActivity and DrinkActivity are
     * skipped.
     */
    private DailySummary calculateDailySummary(List<Activity> activities) {
        int urinationCount = 0;
        int totalUrinationVolume = 0;
        int urgencyCount = 0;
        int urgencySum = 0;
        int leakageCount = 0;
        int leakageSum = 0;
        int drinkActivityCount = 0;
        int totalDrinkVolume = 0;

        for (Activity activity : activities) {
            if (activity instanceof UrinationActivity) {
                urinationCount++;
                UrinationActivity urination = (UrinationActivity) activity;
                totalUrinationVolume += urination.getVolume();
                // Counts tally entries with a positive value while sums add every value, so
                // urgencies 0 and 3 give urgencyCount 1 and urgencySum 3; leakage works the same
                // way.
                if (urination.getUrgency() > 0) urgencyCount++;
                urgencySum += urination.getUrgency();
                if (urination.getLeakage() > 0) leakageCount++;
                leakageSum += urination.getLeakage();
            } else if (activity instanceof DrinkActivity) {
                drinkActivityCount++;
                DrinkActivity drink = (DrinkActivity) activity;
                // A drink with null volume is still counted but adds nothing to the total.
                if (drink.getVolume() != null) totalDrinkVolume += drink.getVolume();
            }
        }

        return new DailySummary(urinationCount, totalUrinationVolume, urgencyCount, urgencySum,
                leakageCount, leakageSum, drinkActivityCount, totalDrinkVolume);
    }

}
