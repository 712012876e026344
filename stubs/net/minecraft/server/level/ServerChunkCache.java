// Stand-in for Minecraft's ServerChunkCache (host class): the loaded chunks by chunk coordinates.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
	private final Map<Long, LevelChunk> chunks = new HashMap<>();

	private static long key(int chunkX, int chunkZ) {
		return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
	}

	public LevelChunk m_7131_(int chunkX, int chunkZ) {
		return chunks.get(key(chunkX, chunkZ));
	}

	void add(LevelChunk chunk) {
		chunks.put(key(chunk.x, chunk.z), chunk);
	}
}
