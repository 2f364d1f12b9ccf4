// Stand-in for Minecraft's PlacedFeature: a configured feature and the placement that places it.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;

public record PlacedFeature(Object feature, List<PlacementModifier> placement) {
}
