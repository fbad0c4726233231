package settings;

import androidx.lifecycle.MutableLiveData;

public final class RequiredValueLiveData extends MutableLiveData<Object> {
    public RequiredValueLiveData(Object value) {
        super(value);
    }

    public final Object requireValue() {
        // getValue is null both before any value is set and for a stored null, so both cases throw.
        Object value = getValue();
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        return value;
    }
}
