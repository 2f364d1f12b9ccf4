// Stand-in for NeoForge's DeferredHolder: the value of a registry entry, once it is registered.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> {
    private final String id;
    T value;

    DeferredHolder(String id) {
        this.id = id;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry " + id + " is not registered yet");
        }
        return value;
    }
}
