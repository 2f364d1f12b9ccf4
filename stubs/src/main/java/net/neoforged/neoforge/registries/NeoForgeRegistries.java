// Stand-in for NeoForge's registries: each registry is a map of its entries by "namespace:name".
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.common.world.BiomeModifier;

public class NeoForgeRegistries {
    public static class Keys {
        public static final Map<String, MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = new HashMap<>();
    }
}
