/*
 * Reads a Google sign-in account saved as JSON in the com.google.android.gms.signin
 * SharedPreferences file. getInstance lazily creates one shared instance under a static lock and
 * releases that lock on both the normal and the exception path. getSavedAccount reads the default
 * account id, then the JSON stored under a key built from that id, and parses it. It returns null
 * if the id is empty, the JSON is missing or parsing throws JSONException. Each preference read
 * holds the instance's own lock.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import util.CommonUtils;

public final class GoogleSignInCache {
    public static final ReentrantLock instanceLock;
    public static GoogleSignInCache instance;
    public final ReentrantLock lock;
    public final SharedPreferences preferences;

    public GoogleSignInCache(Context context) {
        this.lock = new ReentrantLock();
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInCache getInstance(Context context) {
        CommonUtils.checkNotNull(context);
        ReentrantLock reentrantLock = instanceLock;
        reentrantLock.lock();
        try {
            if (instance == null) {
                // The application context is kept, so the shared instance holds no activity or
                // other short-lived context.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            GoogleSignInCache googleSignInCache = instance;
            reentrantLock.unlock();
            return googleSignInCache;
        } catch (Throwable th) {
            instanceLock.unlock();
            throw th;
        }
    }

    public final GoogleSignInAccount getSavedAccount() {
        String accountId = getString("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(accountId)) {
            // For account id 1234 this reads the key googleSignInAccount:1234; the +20 only
            // presizes the builder.
            String accountJson = getString(new StringBuilder(String.valueOf(accountId).length() + 20).append("googleSignInAccount").append(":").append(accountId).toString());
            if (accountJson != null) {
                try {
                    return GoogleSignInAccount.zab(accountJson);
                } catch (JSONException unused) {
                }
            }
        }
        return null;
    }

    public final String getString(String key) {
        this.lock.lock();
        try {
            return this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }

    static {
        ReentrantLock reentrantLock = new ReentrantLock();
        instanceLock = reentrantLock;
    }
}
