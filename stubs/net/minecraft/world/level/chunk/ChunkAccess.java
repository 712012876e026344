// Stand-in for Minecraft's ChunkAccess (host class): a chunk at any stage of generation.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
