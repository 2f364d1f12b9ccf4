// Stand-in for the NeoForge loader and the game's world generation: loads one mod, decodes the biome
// modifier data files that ship with it, and applies them to the biomes of a world file.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Arguments: the name of the mod's @Mod class, and a world file. */
public class Launcher {
    public static void main(String[] args) throws Exception {
        Class<?> modClass = Class.forName(args[0]);
        IEventBus modEventBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class).newInstance(modEventBus);
        // This stub posts a single RegisterEvent, whereas NeoForge posts one per registry, each
        // naming its registry key.
        modEventBus.post(new RegisterEvent());

        Map<String, MapCodec<? extends BiomeModifier>> serializers = NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS;
        List<BiomeModifier> modifiers = new ArrayList<>();
        Path modRoot = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (FileSystem jar = Files.isDirectory(modRoot) ? null : FileSystems.newFileSystem(modRoot)) {
            // Only the mod's own data folder is read here; the game loads biome modifiers from
            // every enabled datapack, other mods' included.
            Path data = jar == null ? modRoot.resolve("data") : jar.getPath("/data");
            PathMatcher biomeModifierFile = data.getFileSystem().getPathMatcher("glob:*/neoforge/biome_modifier/*.json");
            List<Path> files;
            try (Stream<Path> walk = Files.walk(data)) {
                files = walk.filter(file -> biomeModifierFile.matches(data.relativize(file))).toList();
            }
            for (Path file : files) {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                String type = json.get("type").getAsString();
                MapCodec<? extends BiomeModifier> codec = serializers.get(type);
                if (codec == null) {
                    throw new IllegalArgumentException("Unknown biome modifier type " + type + " in " + file);
                }
                BiomeModifier modifier = codec.decode(json);
                modifiers.add(modifier);
                String name = serializers.entrySet().stream().filter(e -> e.getValue() == modifier.codec()).map(Map.Entry::getKey).findFirst().orElse("(not registered)");
                System.out.println(file + ": " + name);
            }
        }

        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] ids = line.trim().split("\\s+");
            Holder<Biome> biome = keyed(ids[0], new Biome());
            ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder();
            List<Holder<PlacedFeature>> features = builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION);
            for (int i = 1; i < ids.length; i++) {
                features.add(keyed(ids[i], new PlacedFeature(ids[i], List.of())));
            }
            for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
                for (BiomeModifier modifier : modifiers) {
                    modifier.modify(biome, phase, builder);
                }
            }
            System.out.println(ids[0]);
            for (Holder<PlacedFeature> feature : features) {
                String name = feature.unwrapKey().map(key -> key.location().toString()).orElse("(no key) " + feature.value().feature());
                System.out.println("  " + name + " " + feature.value().placement());
            }
        }
    }

    private static <T> Holder<T> keyed(String id, T value) {
        return new Holder<>(Optional.of(new ResourceKey<>(ResourceLocation.parse(id))), value);
    }
}
