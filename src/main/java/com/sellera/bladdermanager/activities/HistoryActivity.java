/*
 * Lists the user's logged activities from DataViewModel in a RecyclerView. An entry can be deleted
 * by swiping left or through a tap menu, or opened in EditActivity. Both delete paths share one
 * confirmation dialog; a confirmed delete calls the FirebaseUtils method for the item's type and
 * removes the row from the adapter only on success. The layout's top margin depends on premium
 * status, and the bottom bar switches to the other main screens.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.auth.FirebaseAuth;
import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.adapters.HistoryAdapter;
import com.sellera.bladdermanager.managers.SubscriptionManager;
import com.sellera.bladdermanager.models.Activity;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;
import com.sellera.bladdermanager.utils.FirebaseUtils;
import com.sellera.bladdermanager.viewmodels.DataViewModel;

public class HistoryActivity extends BaseActivity implements HistoryAdapter.OnActivityClickListener {

    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    private DataViewModel viewModel;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        subscriptionManager.syncSubscriptionData();
        subscriptionManager = SubscriptionManager.getInstance();

        // Header
        setupHeader(false,true,true,true);
        LinearLayout mainLayout = findViewById(R.id.main);
        // The dp value is converted to pixels with the display density and truncated by the int
        // cast; for example 130 dp at density 2.625 gives 341.25, stored as 341 px.
        int topMarginDp = subscriptionManager.isPremium() ? 80 : 130;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mainLayout.getLayoutParams();
        params.topMargin = (int) (topMarginDp * getResources().getDisplayMetrics().density);
        mainLayout.setLayoutParams(params);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // getCurrentUser() must be non-null here, so a signed-in user is required before this
        // screen opens.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // Every emission with data builds a new HistoryAdapter and reattaches the swipe helper; a
        // null or empty emission leaves the current adapter, if any, in place.
        viewModel.getAllActivitiesWithSummary(userId).observe(this, activities -> {
            if (activities != null && !activities.isEmpty()) {
                adapter = new HistoryAdapter(activities, this);
                recyclerView.setAdapter(adapter);
                attachSwipeToDelete();
            }
        });
        showBottomNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout mainLayout = findViewById(R.id.main);
        // Recomputed on every resume so the margin follows isPremium() at that moment; here the
        // non-premium value is 140 dp.
        int topMarginDp = subscriptionManager.isPremium() ? 80 : 140;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mainLayout.getLayoutParams();
        params.topMargin = (int) (topMarginDp * getResources().getDisplayMetrics().density);
        mainLayout.setLayoutParams(params);
    }

    private void attachSwipeToDelete() {
        // Drag flags are 0 and the swipe flag is LEFT only, so rows cannot be reordered and only
        // leftward swipes reach onSwiped.
        ItemTouchHelper.SimpleCallback swipeToDeleteCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Not used for swipe
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // Only VIEW_TYPE_ACTIVITY rows can be deleted; for any other type, such as a
                // header, notifyItemChanged redraws the row and slides it back into place.
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == HistoryAdapter.VIEW_TYPE_ACTIVITY) {
                    // The swiped row stays displaced until the dialog is answered.
                    showDeleteConfirmationDialog(position);
                } else {
                    adapter.notifyItemChanged(position); // Reset swipe if header is swiped
                }
            }
        };

        // The helper of the previous list is detached, so one swipe asks once.
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void showDeleteConfirmationDialog(int position) {
        // The position captured at swipe or tap time is the one deleteActivityEntry later looks
        // up; "No" calls notifyItemChanged to restore a swiped-away row.
        new AlertDialog.Builder(this)
                .setTitle("Delete Activity")
                .setMessage("Are you sure you want to delete this activity?")
                .setPositiveButton("Yes", (dialog, which) -> deleteActivityEntry(position))
                .setNegativeButton("No", (dialog, which) -> adapter.notifyItemChanged(position))
                .show();
    }

    private void deleteActivityEntry(int position) {
        // Items that are neither UrinationActivity nor DrinkActivity are ignored, so confirming
        // deletes nothing.
        Object item = adapter.getItemAt(position);
        if (item instanceof UrinationActivity) {
            UrinationActivity activity = (UrinationActivity) item;
            deleteUrinationActivity(activity);
        } else if (item instanceof DrinkActivity) {
            DrinkActivity activity = (DrinkActivity) item;
            deleteDrinkActivity(activity);
        }
    }

    private void deleteUrinationActivity(UrinationActivity activity) {
        FirebaseUtils.deleteUrinationActivity(activity, new FirebaseUtils.OnActivityDeleteListener() {
            @Override
            public void onSuccess() {
                // The row is removed only after the remote delete succeeds; on failure a toast is
                // shown and the adapter is left unchanged.
                adapter.removeItem(activity);
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(HistoryActivity.this, "Failed to delete entry", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteDrinkActivity(DrinkActivity activity) {
        FirebaseUtils.deleteDrinkActivity(activity, new FirebaseUtils.OnActivityDeleteListener() {
            @Override
            public void onSuccess() {
                adapter.removeItem(activity);
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(HistoryActivity.this, "Failed to delete entry", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showBottomNavigation() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Set before the listener is attached so setup causes no navigation; selecting history
        // again only suppresses the animation, as this is the current screen.
        bottomNavigationView.setSelectedItemId(R.id.navigation_history);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.navigation_history) {
                    overridePendingTransition(0, 0);
                    return true;
                }
                else if (itemId == R.id.navigation_insights) {
                    startActivity(new Intent(HistoryActivity.this, InsightsActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                }
                else if (itemId == R.id.navigation_exercise) {
                    startActivity(new Intent(HistoryActivity.this, ExerciseActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                }
                else if (itemId == R.id.navigation_add_activity) {
                    startActivity(new Intent(HistoryActivity.this, AddActivity.class));
                    overridePendingTransition(0, 0);
                    return true;
                }
                // Unknown ids return false, leaving the selection unchanged.
                return false;
            }
        });
    }

    @Override
    public void onActivityClick(Activity activity, int position) {
        showActivityOptionsDialog(activity, position);
    }

    private void showActivityOptionsDialog(Activity activity, int position) {
        final String[] options = {"Edit", "Delete", "Cancel"};
        new AlertDialog.Builder(this)
                .setTitle("Activity Options")
                .setItems(options, (dialog, which) -> {
                    // which is the index into options, so reordering that array requires changing
                    // these case numbers.
                    switch (which) {
                        case 0: // Edit
                            openEditActivity(activity);
                            break;
                        case 1: // Delete
                            showDeleteConfirmationDialog(position);
                            break;
                        case 2: // Cancel
                            dialog.dismiss();
                            break;
                    }
                })
                .show();
    }

    private void openEditActivity(Activity activity) {
        Intent intent = new Intent(HistoryActivity.this, EditActivity.class);
        // The cast picks which putExtra overload stores the object, and "activity_type" records
        // which subclass sits under "activity". Any other Activity subtype starts EditActivity
        // with neither extra.
        if (activity instanceof UrinationActivity) {
            intent.putExtra("activity_type", "urination");
            intent.putExtra("activity", (UrinationActivity) activity);
        } else if (activity instanceof DrinkActivity) {
            intent.putExtra("activity_type", "drink");
            intent.putExtra("activity", (DrinkActivity) activity);
        }
        startActivity(intent);
    }
}
