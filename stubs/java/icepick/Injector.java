// Stand-in for icepick (icepick.Injector), which no registry here serves: the base of the generated
// $$Icepick injectors in the tree (Injector.Object) and the Helper they use to put each field into the
// saved-state Bundle and read it back, under the injector's key prefix.
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class Injector {

    /** Base of a generated injector: the generated subclass saves/restores its own fields. */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Reads and writes the fields of one injector, each key prefixed with the injector's name. */
    public static class Helper {

        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        private String key(String name) {
            return baseKey + name;
        }

        @SuppressWarnings("unchecked")
        private <V> Bundler<V> bundler(String name) {
            return bundlers == null ? null : (Bundler<V>) bundlers.get(name);
        }

        public boolean getBoolean(Bundle state, String name) {
            return state.getBoolean(key(name));
        }

        public void putBoolean(Bundle state, String name, boolean value) {
            state.putBoolean(key(name), value);
        }

        public Boolean getBoxedBoolean(Bundle state, String name) {
            return state.containsKey(key(name)) ? state.getBoolean(key(name)) : null;
        }

        public void putBoxedBoolean(Bundle state, String name, Boolean value) {
            if (value != null) {
                state.putBoolean(key(name), value);
            } else {
                state.remove(key(name));
            }
        }

        public int getInt(Bundle state, String name) {
            return state.getInt(key(name));
        }

        public void putInt(Bundle state, String name, int value) {
            state.putInt(key(name), value);
        }

        public double getDouble(Bundle state, String name) {
            return state.getDouble(key(name));
        }

        public void putDouble(Bundle state, String name, double value) {
            state.putDouble(key(name), value);
        }

        public String getString(Bundle state, String name) {
            return state.getString(key(name));
        }

        public void putString(Bundle state, String name, String value) {
            state.putString(key(name), value);
        }

        @SuppressWarnings("deprecation")
        public Serializable getSerializable(Bundle state, String name) {
            Bundler<Serializable> bundler = bundler(name);
            if (bundler != null) {
                return bundler.get(key(name), state);
            }
            return state.getSerializable(key(name));
        }

        public void putSerializable(Bundle state, String name, Serializable value) {
            Bundler<Serializable> bundler = bundler(name);
            if (bundler != null) {
                bundler.put(key(name), value, state);
                return;
            }
            state.putSerializable(key(name), value);
        }
    }
}
