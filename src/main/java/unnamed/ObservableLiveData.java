package unnamed;

import android.arch.lifecycle.LiveData;

/**
 * Overrides a and b as public methods that only call the superclass versions.
 */
public final class ObservableLiveData<T> extends LiveData<T> {

    @Override
    public void a(T value) {
        super.a(value);
    }

    @Override
    public void b(T value) {
        super.b(value);
    }
}
