/*
 * Tests what premium changes. Unpaid users get the ad view, a 130 dp header and a faded insights
 * screen under an upgrade overlay. Premium users get no ads, a 70 dp header, seven-day statistics
 * and a chart. Premium is granted with Purchases.grantPremiumForTest before the screens run, and
 * the tests check that isPremium and subscriptionType under users/<uid> follow what billing
 * answers. Seeded entries are dated relative to today through daysAgo, so the results do not
 * depend on the day the tests run.
 */
package com.sellera.bladdermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.revenuecat.purchases.Purchases;
import com.sellera.bladdermanager.activities.AddActivity;
import com.sellera.bladdermanager.activities.InsightsActivity;
import com.sellera.bladdermanager.activities.LoginActivity;
import com.sellera.bladdermanager.activities.PaywallActivity;
import com.sellera.bladdermanager.activities.SubscriptionsActivity;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;
import com.sellera.bladdermanager.utils.FirebaseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PremiumTest extends AppTest {

    /**
     * Date in the dd.MM.yyyy form the app stores, moved back by whole days; daysAgo(0) is today.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    private static void seedUrination(int daysAgo, int volume, int urgency, int leakage) {
        FirebaseUtils.saveUrinationActivity(
                new UrinationActivity(daysAgo(daysAgo), "10:00", volume, "", false, urgency, leakage), SAVED);
        idle();
    }

    private static void seedDrink(int daysAgo, int volume) {
        FirebaseUtils.saveDrinkActivity(new DrinkActivity(daysAgo(daysAgo), "11:00", volume, "", "Water"), SAVED);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity tab(Activity from, int tab) {
        ((BottomNavigationView) from.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        idle();
        return next(from);
    }

    private static int headerHeightDp(Activity activity) {
        // Converts the layout height from pixels back to dp. It assumes a fixed height, because a
        // match or wrap constant is negative and would give a negative result.
        return Math.round(activity.findViewById(R.id.header).getLayoutParams().height
                / activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void anUnpaidUserSeesTheOverlayAndComesBackFromThePaywallUnpaid() {
        String uid = signedInUser();
        AddActivity add = (AddActivity) next(launch(LoginActivity.class));
        // An unpaid user sees the ad view and a 130 dp header.
        assertTrue(shown(add.findViewById(R.id.adView)));
        assertEquals(130, headerHeightDp(add));

        InsightsActivity insights = (InsightsActivity) tab(add, R.id.navigation_insights);
        assertTrue(shown(insights.findViewById(R.id.premiumOverlay)));
        // Content sits at 30% alpha under the overlay, and no average is filled in.
        assertEquals(0.3f, insights.findViewById(R.id.insightsContent).getAlpha(), 0.001f);
        assertEquals("", text(insights, R.id.avgToiletVisits));

        click(insights, R.id.upgradeToPremiumBtn);
        SubscriptionsActivity subscriptions = (SubscriptionsActivity) next(insights);
        assertEquals(subscriptions.getString(R.string.not_premium_message), text(subscriptions, R.id.subscription_message));
        assertFalse(shown(subscriptions.findViewById(R.id.subscription_type)));

        // Without a purchase the paywall closes at once, leaving isPremium false and no
        // subscription type.
        click(subscriptions, R.id.subscribe_button);
        PaywallActivity paywall = (PaywallActivity) next(subscriptions);
        assertTrue(paywall.isFinishing());
        assertEquals(false, stored("users/" + uid + "/isPremium"));
        assertNull(stored("users/" + uid + "/subscriptionType"));
    }

    @Test
    public void aPurchaseStoresPremiumAndSubscriptionsShowsIt() {
        String uid = signedInUser();
        ActivityController<SubscriptionsActivity> controller = Robolectric.buildActivity(SubscriptionsActivity.class).setup();
        idle();
        SubscriptionsActivity subscriptions = controller.get();
        assertTrue(shown(subscriptions.findViewById(R.id.subscribe_button)));

        // The user buys the annual plan in the store.
        Purchases.grantPremiumForTest("premium_annual:annual-autorenewing");
        click(subscriptions, R.id.subscribe_button);
        PaywallActivity paywall = (PaywallActivity) next(subscriptions);
        assertTrue(paywall.isFinishing());
        assertEquals(true, stored("users/" + uid + "/isPremium"));
        // The annual product is stored with the type "annual".
        assertEquals("annual", stored("users/" + uid + "/subscriptionType"));

        // After a pause and resume the screen shows the premium state and hides the subscribe
        // button.
        controller.pause().resume();
        idle();
        assertEquals(subscriptions.getString(R.string.premium_message), text(subscriptions, R.id.subscription_message));
        assertEquals("annual", text(subscriptions, R.id.subscription_type));
        assertFalse(shown(subscriptions.findViewById(R.id.subscribe_button)));
    }

    @Test
    public void theSyncWritesTheBillingAnswer() {
        String uid = signedInUser();
        // A true value is stored first, and the sync run on login replaces it with billing's
        // false.
        store("users/" + uid + "/isPremium", true);
        next(launch(LoginActivity.class));
        assertEquals(false, stored("users/" + uid + "/isPremium"));

        Purchases.grantPremiumForTest("premium_monthly:monthly-autorenewing");
        // Launching AddActivity also syncs, and this time it writes true.
        launch(AddActivity.class);
        assertEquals(true, stored("users/" + uid + "/isPremium"));
    }

    @Test
    public void aPremiumUserSeesTheLastSevenDaysWithoutAds() {
        Purchases.grantPremiumForTest("premium_monthly:monthly-autorenewing");
        signedInUser();
        AddActivity add = (AddActivity) next(launch(LoginActivity.class));
        // Days 0 to 6 form the window; the day-7 entries fall outside it and must not count.
        seedUrination(0, 200, 1, 0);
        seedUrination(0, 300, 0, 2);
        seedUrination(3, 100, 2, 1);
        seedUrination(6, 50, 0, 0);
        seedUrination(7, 999, 3, 3);
        seedDrink(0, 700);
        seedDrink(6, 700);
        seedDrink(7, 5000);

        InsightsActivity insights = (InsightsActivity) tab(add, R.id.navigation_insights);

        assertFalse(shown(insights.findViewById(R.id.premiumOverlay)));
        assertEquals(View.GONE, insights.findViewById(R.id.adView).getVisibility());
        assertEquals(70, headerHeightDp(insights));
        // Over seven days: 4 visits / 7 = 0.57, shown as 0.6; 650 ml / 7 = 92.9, shown as 92; two
        // entries with urgency above 0 and two with leakage above 0; 1400 ml of drinks / 7 = 200.
        assertEquals("0.6", text(insights, R.id.avgToiletVisits));
        assertEquals("92", text(insights, R.id.avgUrinationVolume));
        assertEquals("2", text(insights, R.id.urgencyEvents));
        assertEquals("2", text(insights, R.id.leakageEvents));
        assertEquals("200", text(insights, R.id.avgDrinkVolume));

        LineChart chart = insights.findViewById(R.id.lineChart);
        List<Float> visits = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSet().getEntries()) {
            visits.add(entry.getY());
        }
        // One point per day, oldest first: 1 visit six days ago, 1 three days ago and 2 today.
        assertEquals(List.of(1f, 0f, 0f, 1f, 0f, 0f, 2f), visits);
        // The last label is today's date without the year.
        assertEquals(daysAgo(0).substring(0, 5), chart.getXAxis().getFormattedLabel(6));
    }
}
