/*
 * A setting that exposes a key, a string resource title, and start and stop hooks.
 */
package settings;

public interface Preference {
    void onStart();

    void onStop();

    String getKey();

    int getTitle();
}
