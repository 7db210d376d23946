/*
 * Reuses AddActivity's form to change an entry passed in the intent. Before the parent onCreate
 * builds the form, it reads the "activity_type" extra and the parcelable "activity"; afterwards it
 * relabels the title and button, writes the stored date and time into the text fields, switches
 * mode and fills the matching fields. Saving deletes the old record through FirebaseUtils, and
 * only when that succeeds runs the inherited save, which stores a new record and opens history.
 */
package com.sellera.bladdermanager.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.models.Activity;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;
import com.sellera.bladdermanager.utils.FirebaseUtils;

public class EditActivity extends AddActivity {
    private String activityType;
    private Activity activityToEdit;
    private String initialDate;
    private String initialTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "activity_type" extra must be present, since equals is called on it; any value other
        // than "urination" is treated as a drink.
        activityType = getIntent().getStringExtra("activity_type");
        if (activityType.equals("urination")) {
            activityToEdit = getIntent().getParcelableExtra("activity");
            initialDate = activityToEdit.getDate();
            initialTime = activityToEdit.getTime();
        } else {
            activityToEdit = getIntent().getParcelableExtra("activity");
            initialDate = activityToEdit.getDate();
            initialTime = activityToEdit.getTime();
        }

        // The extras are read first so they are ready once the parent has built the form; the
        // parent sets the date and time fields to now, and they are overwritten just below.
        super.onCreate(savedInstanceState);

        Button saveButton = findViewById(R.id.saveButton);
        saveButton.setText(R.string.update);
        TextView header = findViewById(R.id.activity_title);
        header.setText(R.string.edit_activity);

        // The calendar is not parsed from these strings, so the pickers still open on the current
        // moment; picking rewrites the field.
        editTextDate.setText(initialDate);
        editTextTime.setText(initialTime);
        if (activityType.equals("urination")) {
            showUrinationFields();
            populateUrinationFields((UrinationActivity) activityToEdit);
        } else {
            showDrinkFields();
            populateDrinkFields((DrinkActivity) activityToEdit);
        }

    }
    private void populateUrinationFields(UrinationActivity urinationActivity) {
        editTextVolume.setText(String.valueOf(urinationActivity.getVolume()));
        editTextComment.setText(urinationActivity.getComment());
        nightSwitch.setChecked(urinationActivity.getNight());
        setRadioButton(urgencyGroup, urinationActivity.getUrgency());
        setRadioButton(leakageGroup, urinationActivity.getLeakage());
    }

    private void populateDrinkFields(DrinkActivity drinkActivity) {
        editTextVolume.setText(String.valueOf(drinkActivity.getVolume()));
        editTextComment.setText(drinkActivity.getComment());
        // getPosition returns -1 when no entry equals the stored type, e.g. the "" stored for the
        // placeholder or a type saved under another language.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerType.getAdapter();
        int position = adapter.getPosition(drinkActivity.getType());
        spinnerType.setSelection(position);
    }

    /**
     * Checks the first child whose label parses to the value; every child must be a RadioButton
     * with an integer label, and with no match the group is left unchanged.
     */
    private void setRadioButton(RadioGroup radioGroup, int value) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (Integer.parseInt(radioButton.getText().toString()) == value) {
                radioButton.setChecked(true);
                break;
            }
        }
    }

    /**
     * The old record is deleted first; if that fails nothing changes, and if the later save fails
     * its failure message is shown after the old record is already gone.
     */
    @Override
    protected void saveActivity() {
        if (activityType.equals("urination")) {
            FirebaseUtils.deleteUrinationActivity((UrinationActivity) activityToEdit, new FirebaseUtils.OnActivityDeleteListener() {
                @Override
                public void onSuccess() {
                    saveNewActivity();
                }

                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(EditActivity.this, "Failed to update activity", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            FirebaseUtils.deleteDrinkActivity((DrinkActivity) activityToEdit, new FirebaseUtils.OnActivityDeleteListener() {
                @Override
                public void onSuccess() {
                    saveNewActivity();
                }

                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(EditActivity.this, "Failed to update activity", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Calls AddActivity's version directly; calling saveActivity() here would reach the override
     * and delete again.
     */
    private void saveNewActivity() {
        super.saveActivity();
    }
}
