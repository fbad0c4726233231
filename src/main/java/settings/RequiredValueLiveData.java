package settings;

import androidx.lifecycle.v;
import androidx.lifecycle.y_2;

public final class RequiredValueLiveData extends y_2 {
    public RequiredValueLiveData(Object value) {
        super(value);
    }

    public final Object requireValue() {
        Object value = this.d;
        // A stored value equal to v.j_3 is treated as null, so both cases throw.
        if (value == v.j_3) {
            value = null;
        }
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        return value;
    }
}
