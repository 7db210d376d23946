/*
 * Drives the diary screens under Robolectric. Entries logged in AddActivity are checked as maps
 * stored under users/<uid>/urination_activities or drink_activities. HistoryActivity is checked
 * for its grouped, sorted rows, its day totals, edit, delete and swipe, and the bottom-navigation
 * tabs. Helpers seed entries straight through FirebaseUtils and idle after each save, open history
 * through its tab, and read rows from the HistoryAdapter. The uid field is set by openAdd or
 * signedInUser and read by onlyEntry, so a test must sign in before it reads stored entries.
 */
package com.sellera.bladdermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellera.bladdermanager.activities.AddActivity;
import com.sellera.bladdermanager.activities.CongratsActivity;
import com.sellera.bladdermanager.activities.EditActivity;
import com.sellera.bladdermanager.activities.ExerciseActivity;
import com.sellera.bladdermanager.activities.HistoryActivity;
import com.sellera.bladdermanager.activities.InsightsActivity;
import com.sellera.bladdermanager.activities.LoginActivity;
import com.sellera.bladdermanager.adapters.HistoryAdapter;
import com.sellera.bladdermanager.models.DailySummary;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;
import com.sellera.bladdermanager.repository.HistoryRepository;
import com.sellera.bladdermanager.utils.FirebaseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiaryTest extends AppTest {

    /**
     * Id of the signed-in user. Stored paths are built from it, and each openAdd call reassigns
     * it.
     */
    private String uid;

    /**
     * Signs in first, so launching LoginActivity is expected to hand over straight to the add
     * screen; the cast fails if any other activity starts.
     */
    private AddActivity openAdd() {
        uid = signedInUser();
        return (AddActivity) next(launch(LoginActivity.class));
    }

    /**
     * Reads the current user's list node, asserts that it holds exactly one child and returns that
     * child, so the caller never needs the entry's key.
     */
    private Map<?, ?> onlyEntry(String list) {
        Map<?, ?> entries = (Map<?, ?>) stored("users/" + uid + "/" + list);
        assertEquals(1, entries.size());
        return (Map<?, ?>) entries.values().iterator().next();
    }

    /**
     * Saves through the app's own FirebaseUtils call rather than the form, then idles so the write
     * and its listeners finish before the test goes on.
     */
    private static void seedUrination(String date, String time, int volume, boolean night, int urgency, int leakage) {
        FirebaseUtils.saveUrinationActivity(new UrinationActivity(date, time, volume, "u", night, urgency, leakage), SAVED);
        idle();
    }

    /**
     * Drink counterpart of seedUrination; it idles for the same reason.
     */
    private static void seedDrink(String date, String time, int volume, String type) {
        FirebaseUtils.saveDrinkActivity(new DrinkActivity(date, time, volume, "d", type), SAVED);
        idle();
    }

    /**
     * Selects the history tab, idles so the selection is handled, and returns the activity that
     * the selection starts.
     */
    private static HistoryActivity openHistory(Activity from) {
        ((BottomNavigationView) from.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_history);
        idle();
        return (HistoryActivity) next(from);
    }

    private static HistoryAdapter adapter(HistoryActivity history) {
        return (HistoryAdapter) ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Flattens the adapter in display order. A DailySummary row gives its date and any other row
     * gives its time, so one list shows both the day headers and the entries under them.
     */
    private static List<String> rows(HistoryActivity history) {
        HistoryAdapter adapter = adapter(history);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItemAt(i);
            rows.add(item instanceof DailySummary ? ((DailySummary) item).getDate()
                    : ((com.sellera.bladdermanager.models.Activity) item).getTime());
        }
        return rows;
    }

    /**
     * Clicks the row at the adapter position, which must already be laid out or the view holder is
     * null. It then picks the option at that index in the dialog the click opens; in these tests
     * option 0 opens the editor and option 1 deletes.
     */
    private static void tapRow(HistoryActivity history, int position, int option) {
        RecyclerView list = history.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(option), option, option);
        idle();
    }

    /**
     * Confirms the latest dialog with its positive button, because delete asks before it removes
     * an entry.
     */
    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void loggedUrinationAndDrinkAreStoredAndListedInHistory() {
        AddActivity add = openAdd();
        // The date field comes filled in, and its text is what the saved entry must carry.
        String today = ((TextView) add.findViewById(R.id.editTextDate)).getText().toString();
        type(add, R.id.editTextVolume, "250");
        type(add, R.id.editTextComment, "after coffee");
        ((Switch) add.findViewById(R.id.night_switch)).setChecked(true);
        ((RadioButton) add.findViewById(R.id.urgency_2)).setChecked(true);
        ((RadioButton) add.findViewById(R.id.leakage_1)).setChecked(true);
        click(add, R.id.saveButton);

        assertEquals(add.getString(R.string.urination_activity_saved), toast());
        Map<?, ?> pee = onlyEntry("urination_activities");
        // Numbers are read back from the store as Long, hence 250L. Urgency 2 and leakage 1 match
        // the radio buttons checked above.
        assertEquals(250L, pee.get("volume"));
        assertEquals(2L, pee.get("urgency"));
        assertEquals(1L, pee.get("leakage"));
        assertEquals(true, pee.get("night"));
        assertEquals(today, pee.get("date"));
        assertEquals("after coffee", pee.get("comment"));
        // Saving closes the add screen and starts history, which next reads below.
        assertTrue(add.isFinishing());

        HistoryActivity history = (HistoryActivity) next(add);
        ((BottomNavigationView) history.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_add_activity);
        idle();
        add = (AddActivity) next(history);
        click(add, R.id.drink_button);
        assertFalse(shown(add.findViewById(R.id.urination_fields)));
        ((Spinner) add.findViewById(R.id.spinnerType)).setSelection(2);
        idle();
        type(add, R.id.editTextVolume, "300");
        click(add, R.id.saveButton);

        assertEquals(add.getString(R.string.drink_activity_saved), toast());
        Map<?, ?> drink = onlyEntry("drink_activities");
        assertEquals(add.getString(R.string.tea), drink.get("type"));
        assertEquals(300L, drink.get("volume"));
        // The drink save leaves the single urination entry as it was.
        assertEquals(1, ((Map<?, ?>) stored("users/" + uid + "/urination_activities")).size());
        history = (HistoryActivity) next(add);
        // Three rows: one summary for today and the two entries under it.
        assertEquals(3, adapter(history).getItemCount());
    }

    @Test
    public void anEmptyVolumeIsSavedAsZeroAndTheDrinkPlaceholderAsNoType() {
        AddActivity add = openAdd();
        // With nothing typed and no radio button chosen, both volume and urgency are stored as 0.
        click(add, R.id.saveButton);
        assertEquals(0L, onlyEntry("urination_activities").get("volume"));
        assertEquals(0L, onlyEntry("urination_activities").get("urgency"));

        // openAdd signs in again and reassigns uid, so the drink list read below belongs to the
        // user it returns.
        add = openAdd();
        click(add, R.id.drink_button);
        click(add, R.id.saveButton);
        Map<?, ?> drink = onlyEntry("drink_activities");
        // The spinner's untouched placeholder is stored as an empty type.
        assertEquals("", drink.get("type"));
        assertEquals(0L, drink.get("volume"));
    }

    @Test
    public void historyListsNewestFirstUnderEachDaysSummary() {
        AddActivity add = openAdd();
        // Entries are seeded out of order and across three days to exercise the sort.
        seedUrination("16.12.2026", "09:05", 200, false, 0, 0);
        seedUrination("16.12.2026", "21:15", 300, true, 2, 1);
        seedUrination("16.12.2026", "15:30", 100, false, 3, 2);
        seedDrink("16.12.2026", "12:00", 250, "Tea");
        seedUrination("02.01.2026", "23:00", 150, false, 0, 0);
        seedUrination("17.12.2026", "08:00", 400, false, 1, 0);

        HistoryActivity history = openHistory(add);

        // Days come newest first, and each is followed by its own entries newest first; for
        // 16.12.2026 that is 21:15, 15:30, 12:00, 09:05.
        assertEquals(List.of("17.12.2026", "08:00", "16.12.2026", "21:15", "15:30", "12:00", "09:05",
                "02.01.2026", "23:00"), rows(history));
        // Index 2 is the 16.12.2026 summary. Its three urinations give 200 + 300 + 100 = 600.
        // Urgency counts only values above 0 (2 and 3, sum 5), leakage likewise (1 and 2, sum 3),
        // and there is one 250 drink.
        DailySummary day = (DailySummary) adapter(history).getItemAt(2);
        assertEquals(3, day.getPeeCount());
        assertEquals(600, day.getTotalPeeVolume());
        assertEquals(2, day.getUrgencyCount());
        assertEquals(5, day.getUrgencySum());
        assertEquals(2, day.getLeakageCount());
        assertEquals(3, day.getLeakageSum());
        assertEquals(1, day.getDrinkCount());
        assertEquals(250, day.getTotalDrinkVolume());

        RecyclerView list = history.findViewById(R.id.recyclerView);
        TextView urgency = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textViewPeeUrgency);
        // The urgency cell shows count - sum, and the date cell drops the year.
        assertEquals("2 - 5", urgency.getText().toString());
        TextView date = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textViewDate);
        assertEquals("16.12", date.getText().toString());
        // Row 3 is the 21:15 entry, the only night entry that day.
        assertTrue(shown(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iconNight)));
    }

    @Test
    public void aDrinkStoredWithoutAVolumeCountsAsZeroAndOpensForEdit() {
        AddActivity add = openAdd();
        // Written straight to the store with no volume key, which the app must read as 0.
        store("users/" + uid + "/drink_activities/d1", Map.of("date", "16.12.2026", "time", "12:00", "type", "Tea"));
        HistoryActivity history = openHistory(add);
        assertEquals(0, ((DailySummary) adapter(history).getItemAt(0)).getTotalDrinkVolume());

        // Row 1 is that drink under its summary, and option 0 opens it in EditActivity.
        tapRow(history, 1, 0);
        EditActivity edit = (EditActivity) next(history);
        assertEquals("0", ((TextView) edit.findViewById(R.id.editTextVolume)).getText().toString());
    }

    @Test
    public void theMergedListFollowsTheLatestOfBothLists() {
        uid = signedInUser();
        List<Integer> sizes = new ArrayList<>();
        // Records the size of every list the merged LiveData emits; observeForever needs no
        // lifecycle owner.
        new HistoryRepository().getAllActivities(uid).observeForever(all -> sizes.add(all.size()));
        seedUrination("16.12.2026", "09:05", 200, false, 0, 0);
        seedUrination("16.12.2026", "10:05", 200, false, 0, 0);
        // Drops the emissions caused by the two urination saves, so only what the drink save
        // causes is left.
        sizes.clear();
        seedDrink("16.12.2026", "12:00", 250, "Tea");
        // One drink save must give exactly one emission holding all three entries, not one
        // emission per source or a list missing the urinations.
        assertEquals(List.of(3), sizes);
    }

    @Test
    public void deleteFromTheOptionsOrBySwipeRemovesTheStoredEntry() throws Exception {
        AddActivity add = openAdd();
        seedUrination("16.12.2026", "09:05", 200, false, 0, 0);
        seedDrink("16.12.2026", "12:00", 250, "Tea");
        HistoryActivity history = openHistory(add);

        tapRow(history, 1, 1); // the drink at 12:00, Delete
        answerYes();
        // Removing the only drink leaves no node at that path, so it reads as null.
        assertNull(stored("users/" + uid + "/drink_activities"));
        assertEquals(List.of("16.12.2026", "09:05"), rows(history));

        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The swipe helper is taken to be the list's first item decoration. Its private mCallback
        // is read by reflection so that onSwiped can be called as a left swipe would call it.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper))
                .onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        idle();
        answerYes();
        assertNull(stored("users/" + uid + "/urination_activities"));
    }

    @Test
    public void editFillsTheFormAndUpdateReplacesTheEntry() {
        AddActivity add = openAdd();
        seedUrination("16.12.2026", "09:05", 200, true, 2, 1);
        HistoryActivity history = openHistory(add);

        // Opens the only entry, row 1 under its summary, in the editor.
        tapRow(history, 1, 0);
        EditActivity edit = (EditActivity) next(history);
        assertEquals("200", ((TextView) edit.findViewById(R.id.editTextVolume)).getText().toString());
        assertEquals("16.12.2026", ((TextView) edit.findViewById(R.id.editTextDate)).getText().toString());
        // Urgency 2 and the night flag from the seed are restored into the form.
        assertTrue(((RadioButton) edit.findViewById(R.id.urgency_2)).isChecked());
        assertTrue(((Switch) edit.findViewById(R.id.night_switch)).isChecked());

        type(edit, R.id.editTextVolume, "350");
        click(edit, R.id.saveButton);

        // onlyEntry asserts a single entry, so the update replaced the old entry rather than
        // adding one. Time and leakage keep their seeded values.
        Map<?, ?> entry = onlyEntry("urination_activities");
        assertEquals(350L, entry.get("volume"));
        assertEquals("09:05", entry.get("time"));
        assertEquals(1L, entry.get("leakage"));
        assertTrue(next(edit) instanceof HistoryActivity);
    }

    @Test
    public void theTabsMoveBetweenTheScreens() {
        AddActivity add = openAdd();
        // screens[i] is the activity that tabs[i] opens.
        Class<?>[] screens = {AddActivity.class, HistoryActivity.class, InsightsActivity.class, ExerciseActivity.class};
        int[] tabs = {R.id.navigation_add_activity, R.id.navigation_history, R.id.navigation_insights,
                R.id.navigation_exercise};
        // CongratsActivity has no tab of its own, so every tab chosen there starts a new screen.
        List<Activity> from = List.of(add, openHistory(add), launch(InsightsActivity.class),
                launch(ExerciseActivity.class), launch(CongratsActivity.class));
        for (Activity screen : from) {
            BottomNavigationView navigation = screen.findViewById(R.id.bottom_navigation);
            for (int i = 0; i < tabs.length; i++) {
                navigation.setSelectedItemId(tabs[i]);
                idle();
                // Choosing a screen's own tab must start nothing, and any other tab must start
                // that tab's screen.
                boolean current = screen.getClass() == screens[i];
                if (current && !(screen instanceof CongratsActivity)) {
                    assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
                } else {
                    assertEquals(screens[i], next(screen).getClass());
                }
            }
        }
    }
}
