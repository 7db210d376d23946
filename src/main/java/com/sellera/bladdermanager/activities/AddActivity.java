/*
 * Collects one urination or drink entry from a form, stores it through FirebaseUtils and then
 * opens the history screen. onCreate builds the form, sets the shared calendar to the current
 * moment and starts in urination mode; the date and time pickers write into that calendar and
 * reformat the two text fields from it. saveActivity reads every field and, for a signed-in user,
 * sends the values to saveUrination or saveDrink depending on which mode button is selected. Their
 * success callbacks log an analytics event, start HistoryActivity and finish this screen.
 * EditActivity extends this class, reusing the fields and overriding saveActivity.
 */
package com.sellera.bladdermanager.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.sellera.bladdermanager.BladderManagerApp;
import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;
import com.sellera.bladdermanager.utils.FirebaseUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddActivity extends BaseActivity {
    /**
     * Date and time behind the two text fields; created in initUIComponents, so the pickers and
     * updateDate/updateTime depend on that method having run first.
     */
    protected Calendar calendar;
    protected EditText editTextDate;
    protected EditText editTextTime;
    protected EditText editTextVolume;
    protected EditText editTextComment;
    protected Switch nightSwitch;
    protected RadioGroup urgencyGroup;
    protected RadioGroup leakageGroup;
    protected Spinner spinnerType;
    protected Button saveButton;
    protected LinearLayout urinationButton;
    protected LinearLayout drinkButton;
    protected LinearLayout urinationFields;
    protected LinearLayout drinkFields;
    /**
     * Declared again here, so it hides BaseActivity's field of the same name; saveActivity reads
     * this one, which is assigned in onCreate.
     */
    protected FirebaseAuth mAuth;

    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; hour and
     * minute keep their earlier values.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, dayOfMonth) -> {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDate();
    };

    /**
     * Only hour and minute change; seconds are left from Calendar.getInstance but never shown,
     * since updateTime formats HH:mm.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        updateTime();
    };

    /**
     * Set by the spinner listener: the empty string while the placeholder is selected, and null
     * until the spinner first reports a selection.
     */
    protected String drinkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate picks the theme and sets the Firebase fields, so it must run
        // before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        firebaseAnalytics = BladderManagerApp.getAnalyticsInstance();

        // Setup header with logo and ads
        setupHeader(false, true, true, true);
        // initUIComponents finds the views and creates the calendar that setDefaultDateTime
        // formats into them; swapping these calls would use null fields.
        initUIComponents();
        setDefaultDateTime();
        setupBottomNavigation();

        // Force sync to get latest subscription status
        subscriptionManager.syncSubscriptionData();

        mAuth = FirebaseAuth.getInstance();

        // Starts in urination mode, which is what saveActivity checks; showUrinationFields is not
        // called, so which field group is visible is left as the layout defines it.
        urinationButton.setSelected(true);

        // The dialog opens on the calendar's current values, so reopening it shows the last
        // choice.
        editTextDate.setOnClickListener(v -> new DatePickerDialog(AddActivity.this, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show());

        // The true argument asks for a 24-hour picker, matching the HH:mm text format.
        editTextTime.setOnClickListener(v -> new TimePickerDialog(AddActivity.this, timeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true).show());

        saveButton.setOnClickListener(v -> saveActivity());

        urinationButton.setOnClickListener(v -> showUrinationFields());

        drinkButton.setOnClickListener(v -> showDrinkFields());

        // The first entry is a placeholder; EditActivity finds the stored type again by matching
        // these exact strings.
        String[] drinkTypes = new String[]{getString(R.string.choose), getString(R.string.coffee),
                getString(R.string.tea), getString(R.string.juice), getString(R.string.water),
                getString(R.string.soda), getString(R.string.alcohol), getString(R.string.other)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, drinkTypes);
        spinnerType.setAdapter(adapter);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String strItem;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strItem = parent.getItemAtPosition(position).toString();
                // A drink saved without a choice stores "" instead of the localized placeholder
                // text.
                if(strItem.equals(getString(R.string.choose))) strItem = "";
                drinkType = strItem;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    private void initUIComponents() {
        urinationButton = findViewById(R.id.urination_button);
        drinkButton = findViewById(R.id.drink_button);
        urinationFields = findViewById(R.id.urination_fields);
        drinkFields = findViewById(R.id.drink_fields);
        editTextDate = findViewById(R.id.editTextDate);
        editTextTime = findViewById(R.id.editTextTime);
        editTextVolume = findViewById(R.id.editTextVolume);
        editTextComment = findViewById(R.id.editTextComment);
        nightSwitch = findViewById(R.id.night_switch);
        urgencyGroup = findViewById(R.id.urgency_group);
        leakageGroup = findViewById(R.id.leakage_group);
        spinnerType = findViewById(R.id.spinnerType);
        saveButton = findViewById(R.id.saveButton);

        // Current moment in the default time zone; it becomes the form's default date and time.
        calendar = Calendar.getInstance();
    }

    private void setDefaultDateTime() {
        updateDate();
        updateTime();
    }

    private void setupBottomNavigation() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Set before the listener is attached, so preselecting this tab launches nothing;
        // reselecting it later returns true without navigating.
        bottomNavigationView.setSelectedItemId(R.id.navigation_add_activity);

        bottomNavigationView.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.navigation_history) {
                Intent intentHistory = new Intent(AddActivity.this, HistoryActivity.class);
                startActivity(intentHistory);
                // Turning off the transition makes tab switches instant; this screen is not
                // finished and stays underneath.
                overridePendingTransition(0, 0);
                return true;
            } else if (itemId == R.id.navigation_insights) {
                Intent intentInsights = new Intent(AddActivity.this, InsightsActivity.class);
                startActivity(intentInsights);
                overridePendingTransition(0, 0);
                return true;
            } else if (itemId == R.id.navigation_exercise) {
                Intent intentExercise = new Intent(AddActivity.this, ExerciseActivity.class);
                startActivity(intentExercise);
                overridePendingTransition(0, 0);
                return true;
            } else if (itemId == R.id.navigation_add_activity) {
                return true;
            }
            // Returning false for an unknown item leaves the bar's selection unchanged.
            return false;
        });
    }

    private void updateDate() {
        // The formatted text itself is what gets saved, and EditActivity writes stored text
        // straight back into this field.
        String dateFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        editTextDate.setText(sdf.format(calendar.getTime()));
    }

    private void updateTime() {
        String timeFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        editTextTime.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Date and time come from the text fields rather than the calendar, so text that EditActivity
     * placed there is saved unless a picker changes it.
     */
    protected void saveActivity() {
        String date = editTextDate.getText().toString();
        String time = editTextTime.getText().toString();
        String volumeStr = editTextVolume.getText().toString();
        // An empty field is saved as 0; Integer.parseInt throws on text that is not a plain
        // integer, such as "1.5".
        int volume = volumeStr.isEmpty() ? 0 : Integer.parseInt(volumeStr);
        String comment = editTextComment.getText().toString();
        boolean night = nightSwitch.isChecked();
        // The value is the checked button's label parsed as a number, e.g. a button labelled "3"
        // gives 3, so each group needs a checked button whose label is an integer.
        int urgency = Integer.parseInt(((RadioButton)findViewById(urgencyGroup.getCheckedRadioButtonId())).getText().toString());
        int leakage = Integer.parseInt(((RadioButton)findViewById(leakageGroup.getCheckedRadioButtonId())).getText().toString());
        // Drink-only and urination-only values are read in both modes; the unused ones are simply
        // not passed on.
        String type = drinkType;

        // With no signed-in user nothing is saved and no message is shown.
        if(mAuth.getCurrentUser() != null) {
            if (urinationButton.isSelected()) {
                saveUrination(date, time, volume, comment, night, urgency, leakage);
            } else if (drinkButton.isSelected()) {
                saveDrink(date, time, volume, comment, type);
            }
        }
    }

    private void saveDrink(String date, String time, int volume, String comment, String type) {
        DrinkActivity drinkActivity = new DrinkActivity(date, time, volume, comment, type);

        // The callbacks run once the write completes; only success leaves this screen.
        FirebaseUtils.saveDrinkActivity(drinkActivity, new FirebaseUtils.OnActivitySaveListener() {
            @Override
            public void onSuccess() {
                // Analytics parameters repeat the saved drink fields under fixed keys.
                Bundle params = new Bundle();
                params.putString("date", date);
                params.putString("time", time);
                params.putInt("volume", volume);
                params.putString("comment", comment);
                params.putString("type", type);
                firebaseAnalytics.logEvent("drink_activity_saved", params);

                Toast.makeText(AddActivity.this, R.string.drink_activity_saved, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(AddActivity.this, HistoryActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes the filled form, so going back from history does not return to
                // it.
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(AddActivity.this, R.string.failed_save_drink, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveUrination(String date, String time, int volume, String comment, boolean night, int urgency, int leakage) {
        UrinationActivity urinationActivity = new UrinationActivity(date, time, volume, comment, night, urgency, leakage);

        // Same flow as saveDrink, with the urination-only fields added to the event.
        FirebaseUtils.saveUrinationActivity(urinationActivity, new FirebaseUtils.OnActivitySaveListener() {
            @Override
            public void onSuccess() {
                Bundle params = new Bundle();
                params.putString("date", date);
                params.putString("time", time);
                params.putInt("volume", volume);
                params.putString("comment", comment);
                params.putBoolean("night", night);
                params.putInt("urgency", urgency);
                params.putInt("leakage", leakage);
                firebaseAnalytics.logEvent("urination_activity_saved", params);

                Toast.makeText(AddActivity.this, R.string.urination_activity_saved, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(AddActivity.this, HistoryActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(AddActivity.this, R.string.failed_save_urination, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Visibility and selected state are switched together, because saveActivity decides what to
     * save from the selected state alone.
     */
    protected void showUrinationFields() {
        urinationFields.setVisibility(View.VISIBLE);
        drinkFields.setVisibility(View.GONE);

        urinationButton.setSelected(true);
        drinkButton.setSelected(false);
    }

    protected void showDrinkFields() {
        urinationFields.setVisibility(View.GONE);
        drinkFields.setVisibility(View.VISIBLE);

        urinationButton.setSelected(false);
        drinkButton.setSelected(true);
    }

    @Override
    protected void onResume() {
        // onCreate also syncs, so the first start triggers two syncs.
        super.onResume();
        // Force sync to refresh UI with latest subscription status
        subscriptionManager.syncSubscriptionData();
    }


}
