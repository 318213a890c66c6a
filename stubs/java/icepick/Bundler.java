// Stand-in for icepick (icepick.Bundler), which no registry here serves: a custom way to put a value
// into a Bundle and get it back. The generated $$Icepick injectors of the tree hold a (so far empty)
// map of them, keyed by field name.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
