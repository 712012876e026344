// Stand-in for Minecraft's Structure (host class): a kind of generated structure.
package net.minecraft.world.level.levelgen.structure;

public record Structure(String name) {
}
