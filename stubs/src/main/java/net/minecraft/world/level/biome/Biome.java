// Stand-in for Minecraft's Biome: the mod only passes it around in a Holder.
package net.minecraft.world.level.biome;

public class Biome {
}
