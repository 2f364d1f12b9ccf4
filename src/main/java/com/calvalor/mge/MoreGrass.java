/*
 * Registers a biome modifier that thickens grass and fern vegetation. In the MODIFY phase it takes
 * each biome whose path is not excluded and finds vegetal features whose key path names grass,
 * fern or double_plant. For each one it adds a second copy alongside the original, with a
 * CountPlacement in front of the copy's placement chain. The count comes from substrings of the
 * biome path and from whether the feature is a tall plant. The serializer is a unit codec over one
 * shared instance, and it resolves only after the constructor attaches the register to the mod
 * event bus.
 */
package com.calvalor.mge;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(MoreGrass.MOD_ID)
public class MoreGrass {
    public static final String MOD_ID = "moregrass";
    private static final Logger LOGGER = LogUtils.getLogger();

    // Biome modifier'ları kaydetmek için kaydedici
    public static final DeferredRegister<MapCodec<? extends BiomeModifier>> BIOME_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, MOD_ID);

    /**
     * A unit codec decodes any input to the shared INSTANCE, so the modifier carries no
     * configurable fields.
     */
    public static final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<SuperGrassModifier>> SUPER_GRASS_MODIFIER =
            BIOME_MODIFIERS.register("super_grass", () -> MapCodec.unit(SuperGrassModifier.INSTANCE));

    /**
     * Until this registration runs, SUPER_GRASS_MODIFIER is not bound, and codec() depends on it.
     */
    public MoreGrass(IEventBus modEventBus) {
        BIOME_MODIFIERS.register(modEventBus);
    }

    public static class SuperGrassModifier implements BiomeModifier {
        public static final SuperGrassModifier INSTANCE = new SuperGrassModifier();

        @Override
        public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
            // Calls for other phases do nothing, so the features are added in only one pass per
            // biome.
            if (phase == Phase.MODIFY) {
                // Sadece hayatın ve çimenlerin olduğu biyomları işle
                if (isExcludedBiome(biome)) return;

                // A biome without a key gets an empty path. That matches no rule in
                // calculateMultiplier and falls through to the default counts.
                String biomePath = biome.unwrapKey().map(k -> k.location().getPath().toLowerCase()).orElse("");

                // Mevcut bitki özelliklerini al
                Iterable<Holder<PlacedFeature>> existingFeatures = builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION);

                List<Holder<PlacedFeature>> targets = new ArrayList<>();
                // Önce hedefleri ayrı bir listeye topla, ekleme yaparken mevcut liste üzerinde dolaşma
                for (Holder<PlacedFeature> holder : existingFeatures) {
                    // Checking isBound first matters because value() is called on each target
                    // below.
                    if (holder.isBound() && isGrassOrFern(holder)) {
                        targets.add(holder);
                    }
                }

                for (Holder<PlacedFeature> holder : targets) {
                    // For example, a key path containing tall_grass in a birch_forest biome hits
                    // the forest rule and returns 33. Every branch returns a positive number, so
                    // every target is boosted.
                    int multiplier = calculateMultiplier(holder, biomePath);
                    if (multiplier > 0) {
                        PlacedFeature originalFeature = holder.value();
                        List<PlacementModifier> newModifiers = new ArrayList<>();

                        // Yoğunluğu artırmak için başa bir CountPlacement ekliyoruz
                        newModifiers.add(CountPlacement.of(multiplier));
                        // Because the count comes first, each later original modifier runs once
                        // per repeated position, so the multiplier scales the placement attempts.
                        newModifiers.addAll(originalFeature.placement());

                        // The copy reuses the same configured feature and is wrapped with
                        // Holder.direct, so it is added without a registry key.
                        PlacedFeature boostedFeature = new PlacedFeature(originalFeature.feature(), newModifiers);

                        // Yeni güçlendirilmiş özelliği ekle
                        builder.getGenerationSettings().addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, Holder.direct(boostedFeature));
                    }
                }

                // Listede en az bir hedef varsa logla
                if (!targets.isEmpty()) {
                    // The log line uses the lowercased biome path, which is empty for an unkeyed
                    // biome.
                    LOGGER.info("[MoreGrass] {} biyomu için gür çimen ayarları uygulandı.", biomePath);
                }
            }
        }

        private boolean isExcludedBiome(Holder<Biome> biome) {
            return biome.unwrapKey().map(key -> {
                String path = key.location().getPath().toLowerCase();
                // Matching is by substring anywhere in the path, so warm_ocean is skipped through
                // ocean. A biome without a key is never excluded.
                return path.contains("desert") || path.contains("mushroom") || path.contains("cave") ||
                        path.contains("deep_dark") || path.contains("nether") || path.contains("end") ||
                        path.contains("ocean") || path.contains("beach") || path.contains("badlands") ||
                        path.contains("void");
            }).orElse(false);
        }

        private boolean isGrassOrFern(Holder<PlacedFeature> holder) {
            return holder.unwrapKey().map(key -> {
                String path = key.location().getPath().toLowerCase();
                // A feature without a key is never a target, even if it places grass.
                return path.contains("grass") || path.contains("fern") || path.contains("double_plant");
            }).orElse(false);
        }

        private int calculateMultiplier(Holder<PlacedFeature> holder, String biomePath) {
            String featurePath = holder.unwrapKey().map(key -> key.location().getPath().toLowerCase()).orElse("");
            // A double_plant feature is both a target and counted as tall.
            boolean isTall = featurePath.contains("tall_grass") || featurePath.contains("large_fern") || featurePath.contains("double_plant");

            // The first matching rule wins, so order matters. For example, windswept_forest gets
            // 33 or 28 here and never reaches the windswept rule's 27 or 20.
            if (biomePath.contains("forest") || biomePath.contains("grove")) return isTall ? 33 : 28;
            if (biomePath.contains("jungle") || biomePath.contains("bamboo")) return isTall ? 42 : 25;
            if (biomePath.contains("taiga") || biomePath.contains("spruce") || biomePath.contains("old_growth")) return isTall ? 30 : 22;
            if (biomePath.contains("savanna")) return isTall ? 38 : 15;
            if (biomePath.contains("swamp") || biomePath.contains("mangrove")) return isTall ? 30 : 20;
            if (biomePath.contains("plains") || biomePath.contains("meadow") || biomePath.contains("sunflower")) return isTall ? 18 : 8;
            if (biomePath.contains("windswept") || biomePath.contains("hill") || biomePath.contains("peak") || biomePath.contains("slope")) return isTall ? 27 : 20;

            // Biome paths that match no rule, including the empty path, use these counts.
            return isTall ? 27 : 15; // Diğer tüm biyomlar
        }

        @Override
        public MapCodec<? extends BiomeModifier> codec() {
            // This is the holder registered in the mod constructor.
            return SUPER_GRASS_MODIFIER.get();
        }
    }
}
