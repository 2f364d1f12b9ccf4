/*
 * Registers a single biome-modifier codec under the mod id and supplies a stateless modifier that,
 * during the MODIFY phase, raises how often grass and fern vegetation features generate. The
 * constructor attaches the deferred register to the mod event bus, so the codec entry exists
 * before codec() asks for it. For each biome not excluded by its id, modify() collects matching
 * vegetal-decoration features, picks a count from the biome and feature paths, and adds a new
 * placed feature built from the same feature with that count placed ahead of its original
 * placement modifiers.
 */
package com.calvalor.moregrass;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(MoreGrass.MOD_ID)
public class MoreGrass {
    
    public static final String MOD_ID = "moregrass";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries registered here reach the registry only after register(modEventBus) runs in the
     * constructor.
     */
    public static final DeferredRegister<Codec<? extends BiomeModifier>> BIOME_MODIFIERS = 
        DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, MOD_ID);

    /**
     * Codec.unit ignores any serialized content and always decodes to the shared INSTANCE, so the
     * modifier carries no configuration.
     */
    public static final RegistryObject<Codec<SuperGrassModifier>> SUPER_GRASS_MODIFIER = BIOME_MODIFIERS.register("super_grass", 
        () -> Codec.unit(SuperGrassModifier.INSTANCE));

    public MoreGrass() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        BIOME_MODIFIERS.register(modEventBus);
    }

    public static class SuperGrassModifier implements BiomeModifier {
        
        /**
         * The modifier holds no state, so one shared instance serves every biome.
         */
        public static final SuperGrassModifier INSTANCE = new SuperGrassModifier();

        @Override
        public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
            // Other phases return without changes, so the work for each biome happens only in
            // MODIFY.
            if (phase == Phase.MODIFY) {
                // Dünyadaki TÜM biyomları filtreden geçiriyoruz!
                // Ancak Çöller (Desert), Mantar Adaları (Mushroom) ve Mağaralara (Cave) DOKUNMUYORUZ!
                if (isExcludedBiome(biome)) {
                    return;
                }

                // Biyom ID'sinin yolunu küçük harflerle alıyoruz
                String biomeId = biome.m_203543_().map(key -> key.m_135782_().m_135815_().toLowerCase()).orElse("");

                net.minecraftforge.common.world.BiomeGenerationSettingsBuilder genSettingsBuilder = builder.getGenerationSettings();
                Iterable<Holder<PlacedFeature>> vegetationFeatures = genSettingsBuilder.getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION);
                
                List<Holder<PlacedFeature>> toBoost = new ArrayList<>();
                
                // Orijinal otları karıştırmadan listeliyoruz
                for (Holder<PlacedFeature> feature : vegetationFeatures) {
                    if (feature.m_203633_()) {
                        if (isGrassOrFern(feature)) {
                            toBoost.add(feature);
                        }
                    }
                }

                for (Holder<PlacedFeature> feature : toBoost) {
                    // For example, with biome id "flower_forest" and a feature path containing
                    // "tall_grass", the forest branch returns 33.
                    int multiplier = calculateMultiplier(feature, biomeId);
                    if (multiplier > 0) {
                        PlacedFeature originalFeature = feature.m_203334_();
                        List<PlacementModifier> newModifiers = new ArrayList<>();
                        // The count comes first so the original modifiers, such as filters, are
                        // applied to each of the counted positions.
                        newModifiers.add(CountPlacement.m_191628_(multiplier));
                        newModifiers.addAll(originalFeature.f_191776_()); // Orijinal filtre yine de duruyor
                        
                        PlacedFeature boostedFeature = new PlacedFeature(originalFeature.f_191775_(), newModifiers);
                        // The original holder stays in the step, so the boosted feature generates
                        // in addition to it.
                        genSettingsBuilder.m_255419_(GenerationStep.Decoration.VEGETAL_DECORATION, Holder.m_205709_(boostedFeature));
                    }
                }
                // Logs once per biome, and only when at least one feature matched.
                if (!toBoost.isEmpty()) {
                    LOGGER.info("[MoreGrass] {} biyomu için gür çimen ayarları uygulandı.", biomeId);
                }
            }
        }
        
        /**
         * These are plain substring checks on the lowercased path. For example, "frozen_ocean"
         * contains "ocean" and is skipped. A biome without a key is not excluded.
         */
        private boolean isExcludedBiome(Holder<Biome> biome) {
            return biome.m_203543_().map(key -> {
                String path = key.m_135782_().m_135815_().toLowerCase();
                return path.contains("desert") ||
                       path.contains("mushroom") ||
                       path.contains("cave") ||
                       path.contains("deep_dark") ||
                       path.contains("nether") ||
                       path.contains("end") ||
                       path.contains("ocean") ||
                       path.contains("beach") ||
                       path.contains("badlands") ||
                       path.contains("void");
            }).orElse(false);
        }

        /**
         * Substring match, so any path containing grass, fern or double_plant anywhere is chosen.
         * A feature without a key is not chosen.
         */
        private boolean isGrassOrFern(Holder<PlacedFeature> feature) {
            return feature.m_203543_().map(key -> {
                String path = key.m_135782_().m_135815_().toLowerCase();
                return path.contains("grass") || path.contains("fern") || path.contains("double_plant"); 
            }).orElse(false);
        }

        /**
         * Biyom ID'sine ve özelliğin büyük ot (Tall Grass / Large Fern) olup olmamasına göre
         * eklenecek CountPlacement sayısını belirler.
         */
        private int calculateMultiplier(Holder<PlacedFeature> feature, String biomeId) {
            // This is empty when the feature has no key, which leads to the shorter, non-tall
            // counts below.
            String endPath = feature.m_203543_().map(key -> key.m_135782_().m_135815_().toLowerCase()).orElse("");
            
            // Özelliğin büyük ot olup olmadığı
            boolean isTallGrass = endPath.contains("tall_grass") || endPath.contains("large_fern") || endPath.contains("double_plant");

            // Branches are tested in order and the first match wins. For example,
            // "old_growth_birch_forest" hits forest before the taiga/old_growth branch, giving 33
            // for a tall path and 28 otherwise.
            if (biomeId.contains("forest") || biomeId.contains("grove")) {
                // Orman / Grove (Dağ Ormanları)
                return isTallGrass ? 33 : 28; 
            } else if (biomeId.contains("jungle") || biomeId.contains("bamboo")) {
                // Jungle / Bambu
                return isTallGrass ? 42 : 25;
            } else if (biomeId.contains("taiga") || biomeId.contains("spruce") || biomeId.contains("old_growth")) {
                // Tayga ve Yaşlı Ormanlar
                return isTallGrass ? 30 : 22;
            } else if (biomeId.contains("savanna")) {
                // Savana
                return isTallGrass ? 38 : 15; 
            } else if (biomeId.contains("swamp") || biomeId.contains("mangrove")) {
                // Bataklık
                return isTallGrass ? 30 : 20; 
            } else if (biomeId.contains("plains") || biomeId.contains("meadow") || biomeId.contains("sunflower")) {
                // Çayırlar
                return isTallGrass ? 18 : 8;
            } else if (biomeId.contains("windswept") || biomeId.contains("hill") || biomeId.contains("peak") || biomeId.contains("slope")) {
                // Rüzgarlı Tepeler
                return isTallGrass ? 27 : 20; 
            }
            // Diğer biyomlar için varsayılan değer
            return isTallGrass ? 27 : 15;
        }

        @Override
        public Codec<? extends BiomeModifier> codec() {
            // Returns the registered codec, so the deferred register must already be attached and
            // filled when this is called.
            return SUPER_GRASS_MODIFIER.get();
        }
    }
}
