/*
 * Base for the app's screens: it sets up shared Firebase handles, picks the theme from a stored
 * partner id before the platform onCreate, and builds a common header. setupHeader, called by
 * subclasses after setContentView, shows or hides the back arrow, logo and profile picture and
 * sizes the header to 70 dp. When an ad banner is requested for a signed-in user, it attaches a
 * listener on that user's database node that asks SubscriptionManager whether the user is premium,
 * then shows the banner in a 130 dp header or hides it. The lifecycle overrides pause, resume and
 * destroy the banner and detach that listener.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.managers.SubscriptionManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BaseActivity extends AppCompatActivity {

    protected AdView mAdView;
    protected CircleImageView profileImage;
    protected FirebaseAuth mAuth;
    protected FirebaseUser currentUser;
    protected FirebaseDatabase database;
    protected DatabaseReference reference;
    protected FirebaseAnalytics firebaseAnalytics;
    protected SubscriptionManager subscriptionManager;
    /**
     * Kept so a second setupHeader call and onDestroy can detach the same listener.
     */
    private ValueEventListener subscriptionStatusListener;
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; currentUser is read only once here, so sign-ins or
        // sign-outs later are not seen by this instance.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        database = FirebaseDatabase.getInstance();
        reference = database.getReference();
        subscriptionManager = SubscriptionManager.getInstance();

        // Get partner ID from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String partnerId = prefs.getString("partner_id", null);
        Log.d(TAG, "onCreate - Partner ID from prefs: " + partnerId);

        // Set theme before calling super.onCreate()
        if ("ABCphysio".equals(partnerId)) {
            Log.d(TAG, "Setting partner theme");
            setTheme(R.style.Theme_BladderManager_Partner);
        } else {
            Log.d(TAG, "Setting default theme");
            setTheme(R.style.Theme_BladderManager);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Removing the id only affects screens created afterwards, since the theme is chosen only in
     * onCreate.
     */
    protected void clearPartnerTheme() {
        Log.d(TAG, "Clearing partner theme");
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        prefs.edit().remove("partner_id").apply();
    }

    /**
     * Requires the current layout to contain the header views with these ids, so it must be called
     * after setContentView.
     */
    protected void setupHeader(boolean showBackArrow, boolean showLogo, boolean showProfileImage, boolean showAdBanner) {
        ImageView backArrow = findViewById(R.id.backArrow);
        ImageView logo = findViewById(R.id.logo);
        profileImage = findViewById(R.id.profileImage);
        mAdView = findViewById(R.id.adView);
        LinearLayout headerLayout = findViewById(R.id.header);

        backArrow.setVisibility(showBackArrow ? View.VISIBLE : View.GONE);
        logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        profileImage.setVisibility(showProfileImage ? View.VISIBLE : View.GONE);
        mAdView.setVisibility(View.GONE); // Initially hide the ad view

        // Start with the header height used without an ad
        float scale = getResources().getDisplayMetrics().density;
        int heightDp = 70; // Height for header without ad
        // Converts dp to pixels and truncates, e.g. 70 dp at density 2.0 gives 140 px.
        int heightPx = (int)(heightDp * scale);

        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = heightPx;
        headerLayout.requestLayout();

        // Without a signed-in user no listener is attached and the banner stays hidden.
        if (showAdBanner && currentUser != null) {
            String userId = currentUser.getUid();
            DatabaseReference userRef = reference.child("users").child(userId);

            // Remove previous listener if exists to avoid duplicates
            if (subscriptionStatusListener != null) {
                userRef.removeEventListener(subscriptionStatusListener);
            }

            subscriptionStatusListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Premium status comes from SubscriptionManager, not from the snapshot; any
                    // change under the user's node only triggers the check.
                    boolean shouldShowAds = !subscriptionManager.isPremium();
                    Log.d(TAG, "Subscription status updated. Premium=" + subscriptionManager.isPremium() + ", shouldShowAds=" + shouldShowAds);

                    if (shouldShowAds && showAdBanner) {
                        mAdView.setVisibility(View.VISIBLE);
                        // Each data change that still calls for ads sends a new ad request.
                        loadAd(mAdView);

                        // Increase header height to accommodate ad
                        int adHeightDp = 130; // Header height with ad
                        // e.g. 130 dp at density 3.0 gives 390 px.
                        int adHeightPx = (int)(adHeightDp * scale);
                        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
                        params.height = adHeightPx;
                    } else {
                        mAdView.setVisibility(View.GONE);

                        // Reduce header height when ad is not shown
                        int headerHeightDp = 70; // Header height without ad
                        int headerHeightPx = (int)(headerHeightDp * scale);
                        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
                        params.height = headerHeightPx;
                    }

                    // Apply the layout changes
                    headerLayout.requestLayout();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.e(TAG, "Error checking subscription status", error.toException());
                    // Only the banner is hidden here; the header keeps its last height.
                    mAdView.setVisibility(View.GONE);
                }
            };
            userRef.addValueEventListener(subscriptionStatusListener);
        }

        if (showBackArrow) {
            // Going through the dispatcher lets registered back callbacks handle the press.
            backArrow.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        }

        if (showProfileImage) {
            profileImage.setOnClickListener(v -> {
                Intent intent = new Intent(BaseActivity.this, SettingsActivity.class);
                startActivity(intent);
            });

            if (currentUser != null) {
                loadProfileImage();
            }
        }
    }

    protected void loadProfileImage() {
        if (currentUser != null) {
            // One read: the "image" child is treated as an image URL and loaded into the header
            // picture by Picasso.
            reference.child("users").child(currentUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.hasChild("image")) {
                        String image = snapshot.child("image").getValue(String.class);
                        if (image != null) {
                            Picasso.get().load(image).into(profileImage);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.e(TAG, "Failed to load profile image", error.toException());
                }
            });
        } else {
            Log.e(TAG, "Current user is null. Cannot load profile image.");
        }
    }

    private void loadAd(AdView adView) {
        // MobileAds.initialize is called before every request, and the request carries no extras.
        MobileAds.initialize(this, initializationStatus -> Log.d(TAG, "MobileAds initialized"));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Detaches from the same path the listener was added to, built from the user captured in
        // onCreate.
        if (subscriptionStatusListener != null && currentUser != null) {
            reference.child("users").child(currentUser.getUid()).removeEventListener(subscriptionStatusListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            // The banner is paused unconditionally in onPause but resumed only for non-premium
            // users.
            boolean shouldShowAds = !subscriptionManager.isPremium();
            Log.d(TAG, "Resuming activity. Premium=" + subscriptionManager.isPremium() + ", shouldShowAds=" + shouldShowAds);
            if (shouldShowAds) {
                mAdView.resume();
            }
        }
    }

}
