// Stand-in for Minecraft's Explosion (host class): where an explosion happened and how strong it was.
package net.minecraft.world.level;

public record Explosion(double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
}
