// Stand-in for NeoForge's DeferredRegister: fills a registry with a mod's entries on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Map<String, T> registry;
    private final String namespace;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(Map<String, T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Map<String, T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /**
     * A repeated name is accepted here, and the later value wins; NeoForge's DeferredRegister
     * throws IllegalArgumentException on a duplicate name.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        String id = namespace + ":" + name;
        DeferredHolder<T, I> holder = new DeferredHolder<>(id);
        entries.add(() -> {
            I value = supplier.get();
            registry.put(id, value);
            holder.value = value;
        });
        return holder;
    }

    /** Registers every entry when RegisterEvent is posted on the bus. */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> entries.forEach(Runnable::run));
    }
}
