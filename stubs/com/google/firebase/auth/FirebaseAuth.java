// Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: accounts are
// kept in memory for as long as the app runs. See the README.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> accounts = new HashMap<>(); // by email
    private final Map<String, String> passwords = new HashMap<>(); // by uid
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The task here is already complete when returned and fails with a plain Exception, whereas
     * Firebase completes it later, fails with FirebaseAuthException subclasses and also rejects a
     * badly formed email.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid."));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email);
        accounts.put(email, user);
        passwords.put(user.getUid(), password);
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null || !passwords.get(user.getUid()).equals(password)) {
            return Tasks.forException(new Exception("The email or the password is wrong."));
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    /**
     * No email is sent: only whether the account exists is checked.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    /**
     * Deleting never asks for a recent sign-in, unlike Firebase, which can fail with
     * FirebaseAuthRecentLoginRequiredException.
     */
    Task<Void> delete(FirebaseUser user) {
        accounts.remove(user.getEmail());
        passwords.remove(user.getUid());
        if (user == currentUser) {
            setCurrentUser(null);
        }
        return Tasks.forResult(null);
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
