/*
 * Loads the mod once on a fresh event bus, then checks its biome modifier from two sides. First,
 * the codec registered under moregrass:super_grass must be the one that the shipped JSON's type
 * field leads to, and it must decode to the shared instance. Second, running that instance over a
 * biome's vegetal features must append boosted copies. Features are compared by record equality,
 * so an expected copy must match the real one's feature object and full placement list. The
 * serializer map is static and filled only in loadMod, which runs before any test reads it.
 */
package com.calvalor.mge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MoreGrassTest {
    /**
     * Records compare this anonymous object by identity, so the expected lists match only when a
     * boosted copy reuses this very instance in its placement.
     */
    private static final PlacementModifier OWN_PLACEMENT = new PlacementModifier() {};
    /**
     * Keyed as minecraft:patch_grass (and the next as minecraft:patch_tall_grass): the tests
     * expect features with these keys to be boosted and others, such as trees or unkeyed grass, to
     * get no copy.
     */
    private static final Holder<PlacedFeature> GRASS = keyed("patch_grass", new PlacedFeature("grass", List.of(OWN_PLACEMENT)));
    private static final Holder<PlacedFeature> TALL_GRASS = keyed("patch_tall_grass", new PlacedFeature("tall grass", List.of(OWN_PLACEMENT)));

    @BeforeAll
    static void loadMod() {
        IEventBus modEventBus = BusBuilder.builder().build();
        new MoreGrass(modEventBus);
        // Posting RegisterEvent runs the deferred registrations listening on this bus, which is
        // what puts entries into BIOME_MODIFIER_SERIALIZERS before the tests look them up.
        modEventBus.post(new RegisterEvent());
    }

    @Test
    void registersTheCodecThatTheShippedDataFileDecodesThrough() throws IOException {
        // Checks identity, not equality: the entry under the id must be the very codec that the
        // instance reports.
        assertSame(MoreGrass.SuperGrassModifier.INSTANCE.codec(), NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS.get("moregrass:super_grass"));
        // A missing resource gives null to InputStreamReader, which then throws
        // NullPointerException.
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/data/moregrass/neoforge/biome_modifier/super_grass.json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Resolves the codec as a data loader would, by the file's type field; a type with no
            // registered codec gives null here and fails at decode.
            MapCodec<? extends BiomeModifier> codec = NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS.get(json.get("type").getAsString());
            assertSame(MoreGrass.SuperGrassModifier.INSTANCE, codec.decode(json));
        }
    }

    @Test
    void addsBoostedCopiesOfTheGrassFeaturesOfAForest() {
        Holder<PlacedFeature> trees = keyed("trees_birch_and_oak", new PlacedFeature("trees", List.of(OWN_PLACEMENT)));
        // Same shape as the grass features but with no key, so it shows that the expected matching
        // goes by registry key, not by value.
        Holder<PlacedFeature> directGrass = Holder.direct(new PlacedFeature("direct grass", List.of(OWN_PLACEMENT)));

        // Originals stay first and in order, and boosted copies follow. In a forest, grass gets 28
        // and tall grass gets 33; trees and the unkeyed feature get no copy.
        assertEquals(List.of(GRASS, TALL_GRASS, trees, directGrass, boosted(GRASS, 28), boosted(TALL_GRASS, 33)),
                generate(keyed("forest", new Biome()), GRASS, TALL_GRASS, trees, directGrass));
    }

    @Test
    void biomeRules() {
        // An excluded biome is left as it was.
        assertEquals(List.of(GRASS, TALL_GRASS), generate(keyed("desert", new Biome()), GRASS, TALL_GRASS));
        // The first matching rule wins: the forest rule comes before the windswept one.
        assertEquals(List.of(GRASS, TALL_GRASS, boosted(GRASS, 28), boosted(TALL_GRASS, 33)),
                generate(keyed("windswept_forest", new Biome()), GRASS, TALL_GRASS));
        // A biome without a key gets the default numbers.
        assertEquals(List.of(GRASS, TALL_GRASS, boosted(GRASS, 15), boosted(TALL_GRASS, 27)),
                generate(Holder.direct(new Biome()), GRASS, TALL_GRASS));
    }

    /** Runs the modifier over a biome's vegetal features in every phase, as NeoForge does, and returns them after. */
    @SafeVarargs
    private static List<Holder<PlacedFeature>> generate(Holder<Biome> biome, Holder<PlacedFeature>... features) {
        BiomeModifier modifier = MoreGrass.SuperGrassModifier.INSTANCE;
        ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder();
        // This is the builder's live list, so whatever the modifier adds shows up in the returned
        // list.
        List<Holder<PlacedFeature>> vegetal = builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION);
        vegetal.addAll(List.of(features));
        // Runs every phase in declaration order. A modifier that adds in more than one phase would
        // append copies twice and fail the expected lists.
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
            modifier.modify(biome, phase, builder);
        }
        return vegetal;
    }

    private static Holder<PlacedFeature> boosted(Holder<PlacedFeature> original, int count) {
        // Builds the expected copy: no key, the original's feature object, and CountPlacement
        // ahead of the original steps. For GRASS with 28 this gives a direct
        // PlacedFeature("grass", [CountPlacement(28), OWN_PLACEMENT]).
        return Holder.direct(new PlacedFeature(original.value().feature(), List.of(CountPlacement.of(count), OWN_PLACEMENT)));
    }

    private static <T> Holder<T> keyed(String path, T value) {
        // Fixed to the minecraft namespace, so keyed("forest", …) gives minecraft:forest.
        return new Holder<>(Optional.of(new ResourceKey<>(new ResourceLocation("minecraft", path))), value);
    }
}
