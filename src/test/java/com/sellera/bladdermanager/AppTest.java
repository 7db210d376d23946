/*
 * Base class for the app's Robolectric tests. Before each test it signs out of Firebase and resets
 * test billing. Its helpers drive screens on the main looper: they launch an activity, follow the
 * intent it started, click and idle, and read toasts and database paths. Every helper that
 * triggers asynchronous work ends with idle, so results are in place when it returns.
 */
package com.sellera.bladdermanager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.revenuecat.purchases.Purchases;
import com.sellera.bladdermanager.utils.FirebaseUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the app's tests share: nobody signed in and billing unpaid at the start, and steps that
 * follow the app from screen to screen as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by all tests in one run; together with nanoTime it makes every generated email
     * distinct.
     */
    private static final AtomicInteger accounts = new AtomicInteger();

    /** For entries that a test saves through FirebaseUtils. */
    protected static final FirebaseUtils.OnActivitySaveListener SAVED = new FirebaseUtils.OnActivitySaveListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(Exception e) {
            // Throwing turns a failed save into a test failure instead of a silently ignored
            // callback.
            throw new AssertionError(e);
        }
    };

    /**
     * Runs before every test in every subclass, so no test inherits another's signed-in user.
     */
    @Before
    public void startSignedOutAndUnpaid() {
        FirebaseAuth.getInstance().signOut();
        Purchases.grantPremiumForTest(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses an explicit intent for the class, as starting the screen from inside the app would.
     */
    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last, with its intent parcelled as Android does. */
    protected static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once. Tests that inspect flags use peekNextStartedActivity first.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        // The write and read through a Parcel make extras that cannot be parcelled fail here, as
        // they would on a device. Setting the class loader lets extras of app classes be read
        // back.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(from.getClassLoader());
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The idle after the click lets listeners, posted work and completed tasks run before the test
     * checks anything.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only sets the text; nothing is submitted until a button is clicked.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the most recent toast's text. An earlier toast is not cleared, so each check should
     * follow the action that shows the toast.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String newEmail() {
        return "user" + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Creates an account and leaves it signed in; returns its uid. */
    protected static String signedInUser() {
        // Creating the account also signs it in, so the current user right after is the new one.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(newEmail(), "secret1");
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    protected static Object stored(String path) {
        // A one-element array lets the lambda write the result. After idle it holds the value at
        // the path, or null when nothing is stored there.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).get()
                .addOnSuccessListener(snapshot -> value[0] = snapshot.getValue());
        idle();
        return value[0];
    }

    /**
     * Idles so the write has landed before the test launches any screen that reads it.
     */
    protected static void store(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        idle();
    }

    /**
     * Checks only the view's own visibility, not its parents', unlike View.isShown.
     */
    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
