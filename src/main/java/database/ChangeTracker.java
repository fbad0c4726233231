/*
 * Tracks, for each slot, whether its long value has crossed between zero and above zero since the
 * last check, and reports only the slots whose active state flipped. The size constructor
 * allocates the value array, a last-seen flag array and a reused output array. The other
 * constructor instead stores a context, database path, callback and flag in the same untyped
 * fields.
 */
package database;

import android.content.Context;

import java.io.Serializable;
import java.util.Arrays;

import app.database.DatabaseCallback;

public final class ChangeTracker {
    public Object values;
    public Object results;
    public Serializable flags;
    public boolean dirty;
    public ChangeTracker(int size) {
        results = new long[size];
        flags = new boolean[size];
        this.values = new int[size];
        Arrays.fill((long[])results, 0L);
        Arrays.fill((boolean[])flags, false);
    }
    public ChangeTracker(Context context, String dbPath, DatabaseCallback callback, boolean noBackup) {
        this.results = context;
        this.flags = dbPath;
        this.values = callback;
        dirty = noBackup;
    }
    // Returns per-slot states (1 = became active, 2 = became inactive, 0 = unchanged), or null when nothing is pending.
    public final int[] takeChanges() {
        synchronized (this) {
            if (!dirty) {
                return null;
            }
            int length = ((long[])results).length;
            for (int i = 0; i < length; ++i) {
                boolean active = ((long[])results)[i] > 0L;
                final Serializable flags = this.flags;
                // Example: results [3, 0] checked against flags [false, true] gives [1, 2], and
                // the flags then become [true, false].
                if (active != ((boolean[])flags)[i]) {
                    ((int[])this.values)[i] = (active ? 1 : 2);
                }
                else {
                    ((int[])this.values)[i] = 0;
                }
                ((boolean[])flags)[i] = active;
            }
            dirty = false;
            return ((int[])this.values).clone();
        }
    }
}
