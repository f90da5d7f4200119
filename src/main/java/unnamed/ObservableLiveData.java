package unnamed;

import android.arch.lifecycle.LiveData;

/**
 * Overrides setValue and postValue as public methods that only call the superclass versions.
 */
public final class ObservableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
