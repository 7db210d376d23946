/*
 * Exercises sign-in, sign-up, password reset, settings, log out, account deletion and the partner
 * theme by driving the real screens through AppTest's helpers. Each test checks the toast text,
 * the stored database values, the partner_id preference and which activity was started next. The
 * helpers at the top read the stored partner and the theme's primary colour, open the sign-up
 * screen from sign-in, and fill and submit its form. Tests that start with a signed-out user
 * create the account and then sign out, because creating an account also signs it in.
 */
package com.sellera.bladdermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.sellera.bladdermanager.activities.AddActivity;
import com.sellera.bladdermanager.activities.ForgotActivity;
import com.sellera.bladdermanager.activities.LoginActivity;
import com.sellera.bladdermanager.activities.MainActivity;
import com.sellera.bladdermanager.activities.SettingsActivity;
import com.sellera.bladdermanager.activities.SignupActivity;
import com.sellera.bladdermanager.activities.SubscriptionsActivity;
import com.sellera.bladdermanager.activities.TermsActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class AccountsTest extends AppTest {

    /**
     * Returns null when no partner_id is stored, which the sign-up and log-out tests check for.
     */
    private static String partnerId(Activity activity) {
        return activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("partner_id", null);
    }

    /**
     * Passing true resolves theme references, so data holds the final colour int, which can be
     * compared with ContextCompat.getColor.
     */
    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Reaches sign-up the way a user does, through the sign-in screen's button.
     */
    private static SignupActivity openSignup() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.signupButton);
        return (SignupActivity) next(login);
    }

    /**
     * The username is always "Anna", and the form is submitted after the terms box is set.
     */
    private static void fillSignup(Activity signup, String email, String password, String repeat, String partnerCode,
                                   boolean terms) {
        type(signup, R.id.usernameEditText, "Anna");
        type(signup, R.id.emailEditText, email);
        type(signup, R.id.passwordEditText, password);
        type(signup, R.id.repeatPasswordEditText, repeat);
        type(signup, R.id.partnerCodeEditText, partnerCode);
        ((CheckBox) signup.findViewById(R.id.termsCheckbox)).setChecked(terms);
        click(signup, R.id.signupButton);
    }

    @Test
    public void signInChecksEachFieldAndRefusesAWrongPassword() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = launch(LoginActivity.class);

        // Each case pairs an email and a password with the expected toast. The first three fail
        // the screen's own checks; the fourth passes them and is refused by Firebase.
        String[][] cases = {
                {"", "secret1", login.getString(R.string.please_fill_all_fields)},
                {"not-an-email", "secret1", login.getString(R.string.enter_valid_email)},
                {email, "short", login.getString(R.string.password_too_short)},
                {email, "wrong-password", login.getString(R.string.authentication_failed)},
        };
        // The same screen is reused for every case. After each click, nobody may be signed in and
        // no activity may have started.
        for (String[] c : cases) {
            type(login, R.id.emailEditText, c[0]);
            type(login, R.id.passwordEditText, c[1]);
            click(login, R.id.loginButton);
            assertEquals(c[2], toast());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void signInStoresThePartnerSyncsTheSubscriptionAndOpensAdd() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        store("users/" + uid + "/partner", "ABCphysio");
        FirebaseAuth.getInstance().signOut();

        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.emailEditText, email);
        type(login, R.id.passwordEditText, "secret1");
        click(login, R.id.loginButton);

        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("ABCphysio", partnerId(login));
        // The test never writes isPremium, so its false value shows that sign-in's subscription
        // sync ran.
        assertEquals(false, stored("users/" + uid + "/isPremium"));
        Activity add = next(login);
        assertTrue(add instanceof AddActivity);
        assertTrue(login.isFinishing());
        // The partner's theme on the screens that follow.
        assertEquals(ContextCompat.getColor(add, R.color.partner_dark), primaryColor(add));
    }

    @Test
    public void aSignedInUserStartingTheAppLandsOnAdd() {
        signedInUser();
        LoginActivity login = launch(LoginActivity.class);
        // LoginActivity finishes as soon as it finds a signed-in user, without any input.
        assertTrue(login.isFinishing());
        Activity add = next(login);
        assertTrue(add instanceof AddActivity);
        assertEquals(ContextCompat.getColor(add, R.color.primary_color), primaryColor(add));
    }

    @Test
    public void signUpChecksPasswordsTermsAndThePartnerCode() {
        SignupActivity signup = openSignup();
        fillSignup(signup, newEmail(), "secret1", "secret2", "", true);
        assertEquals(signup.getString(R.string.passwords_do_not_match), toast());
        fillSignup(signup, newEmail(), "secret1", "secret1", "", false);
        assertEquals(signup.getString(R.string.required), toast());
        fillSignup(signup, newEmail(), "secret1", "secret1", "NOCODE", true);
        assertEquals("Invalid code", toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void signUpWithoutAPartnerCodeCreatesTheUserAndOpensAdd() {
        SignupActivity signup = openSignup();
        // next consumes the TermsActivity intent, so the later next call sees the intent for
        // AddActivity.
        click(signup, R.id.termsConditionsButton);
        assertTrue(next(signup) instanceof TermsActivity);

        String email = newEmail();
        fillSignup(signup, email, "secret1", "secret1", "", true);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> user = (Map<?, ?>) stored("users/" + uid);
        assertEquals("Anna", user.get("username"));
        assertEquals(email, user.get("email"));
        assertEquals(false, user.get("isPremium"));
        // With no code, the record has no partner key and the preference is absent.
        assertFalse(user.containsKey("partner"));
        assertNull(partnerId(signup));
        // peek leaves the intent in place, so next can still open AddActivity afterwards.
        Intent intent = shadowOf(signup).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(next(signup) instanceof AddActivity);
    }

    @Test
    public void signUpWithAValidPartnerCodeStoresThePartnerAndItsTheme() {
        // A code listed under a partner's activeCodes resolves to that partner's id, which both
        // the database record and the preference then hold.
        store("partners/ABCphysio/activeCodes/0", "PHYSIO-2026");
        SignupActivity signup = openSignup();
        fillSignup(signup, newEmail(), "secret1", "secret1", "PHYSIO-2026", true);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("ABCphysio", stored("users/" + uid + "/partner"));
        assertEquals("ABCphysio", partnerId(signup));
        Activity add = next(signup);
        assertEquals(ContextCompat.getColor(add, R.color.partner_dark), primaryColor(add));
    }

    @Test
    public void resetPasswordChecksTheEmailAndSendsToAKnownOne() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgotButton);
        ForgotActivity forgot = (ForgotActivity) next(login);

        // Three attempts on one screen: a malformed address is refused locally, and an unknown one
        // is refused by Firebase with its own message while the screen stays open.
        type(forgot, R.id.emailEditText, "nobody");
        click(forgot, R.id.resetPasswordButton);
        assertEquals(forgot.getString(R.string.enter_valid_email), toast());
        type(forgot, R.id.emailEditText, newEmail());
        click(forgot, R.id.resetPasswordButton);
        assertEquals("There is no user record corresponding to this identifier.", toast());
        assertFalse(forgot.isFinishing());

        // Only the known address gets the confirmation, and the screen then finishes.
        type(forgot, R.id.emailEditText, email);
        click(forgot, R.id.resetPasswordButton);
        assertEquals(forgot.getString(R.string.email_sent_confirmation), toast());
        assertTrue(forgot.isFinishing());
    }

    /**
     * Needs a signed-in user: LoginActivity forwards to AddActivity, whose profile image opens
     * settings.
     */
    private static SettingsActivity openSettings() {
        Activity add = next(launch(LoginActivity.class));
        click(add, R.id.profileImage);
        return (SettingsActivity) next(add);
    }

    @Test
    public void settingsShowsTheUserAndOpensSubscriptionsAndTerms() {
        // The name is stored before settings opens; launch idles the looper, so the asynchronous
        // read has already filled the view.
        String uid = signedInUser();
        store("users/" + uid + "/username", "Anna");
        SettingsActivity settings = openSettings();

        assertEquals("Anna", ((TextView) settings.findViewById(R.id.usernameTextView)).getText().toString());
        click(settings, R.id.subscriptionsRow);
        assertTrue(next(settings) instanceof SubscriptionsActivity);
        click(settings, R.id.termsAndConditionsRow);
        Activity terms = next(settings);
        assertTrue(terms instanceof TermsActivity);
        // innerText of the decor view collects the displayed text, so the check proves the terms
        // text is on screen.
        assertTrue(shadowOf(terms.getWindow().getDecorView()).innerText().contains(terms.getString(R.string.terms_description10)));
    }

    @Test
    public void logOutSignsOutClearsThePartnerThemeAndReturnsToSignIn() {
        // The preference is written directly after settings opens, so the test sees log out clear
        // a partner_id that is really present.
        String uid = signedInUser();
        store("users/" + uid + "/partner", "ABCphysio");
        SettingsActivity settings = openSettings();
        settings.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("partner_id", "ABCphysio").apply();

        click(settings, R.id.logOutButton);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(partnerId(settings));
        // The CLEAR_TASK flag is checked with peek, before next consumes the intent.
        Intent intent = shadowOf(settings).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity login = (LoginActivity) next(settings);
        // Nobody is signed in any more, so LoginActivity stays open and shows the default colour.
        assertFalse(login.isFinishing());
        assertEquals(ContextCompat.getColor(login, R.color.primary_color), primaryColor(login));
    }

    @Test
    public void deleteAccountAsksFirstThenRemovesTheDataAndTheAccount() {
        // Keeps the email so that signing in with the deleted credentials can be attempted at the
        // end.
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        store("users/" + uid + "/username", "Anna");
        SettingsActivity settings = openSettings();

        click(settings, R.id.deleteAccountButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog.getWindow().getDecorView()).innerText()
                .contains(settings.getString(R.string.delete_account_message)));
        // The positive button starts the chained removal; idle lets the data removal and the
        // account deletion complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(settings.getString(R.string.user_account_deleted), toast());
        assertNull(stored("users/" + uid));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Signing in with the old credentials must fail because the account itself is gone, not
        // only signed out.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1").isSuccessful());
        assertTrue(next(settings) instanceof LoginActivity);
    }

    @Test
    public void mainActivityTakesThePartnerFromTheDatabaseAndItsTheme() {
        // The partner exists only in the database. No preference is set before MainActivity
        // starts.
        String uid = signedInUser();
        store("users/" + uid + "/partner", "ABCphysio");
        MainActivity main = launch(MainActivity.class);
        assertEquals("ABCphysio", partnerId(main));
        // The colour is checked on a second MainActivity, launched after the first has stored the
        // partner id.
        assertEquals(ContextCompat.getColor(main, R.color.partner_dark), primaryColor(launch(MainActivity.class)));
    }

    @Test
    public void theHeaderLoadsTheProfileImageAndOpensSettings() throws Exception {
        // Registering Picasso's provider gives Picasso its context under Robolectric, which the
        // header needs to load the image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        String uid = signedInUser();
        // The image is a resource URI, so loading it needs no network.
        store("users/" + uid + "/image", "android.resource://com.sellera.bladdermanager/" + R.drawable.exercise1);
        Activity add = next(launch(LoginActivity.class));
        ImageView profile = add.findViewById(R.id.profileImage);
        assertFalse(shown(add.findViewById(R.id.backArrow)));
        assertTrue(shown(add.findViewById(R.id.logo)));
        // At most 100 rounds, each advancing the main looper by 50 ms, which is 5 seconds of
        // looper time in all. The real sleep gives Picasso's background thread time to decode.
        for (int wait = 0; wait < 100 && !(profile.getDrawable() instanceof BitmapDrawable); wait++) {
            // Picasso hands its results on in batches, 200 ms apart.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(profile.getDrawable() instanceof BitmapDrawable);
        click(add, R.id.profileImage);
        assertTrue(next(add) instanceof SettingsActivity);
    }
}
