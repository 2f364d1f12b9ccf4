// Stand-in for Minecraft's GenerationStep: the feature steps of world generation that the mod uses.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Decoration {
        VEGETAL_DECORATION
    }
}
