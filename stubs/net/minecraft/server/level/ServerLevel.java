// Stand-in for Minecraft's ServerLevel (host class): an in-memory world of loaded chunks, their block
// entities, saved data, entities and explosions.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

/**
 * Unlike Minecraft, m_254849_ only records the explosion and breaks no blocks, and m_7260_ does
 * nothing. m_7702_ gives null for an unloaded chunk, where Minecraft's server would load the chunk
 * first.
 */
public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;
	private final ServerChunkCache chunkSource = new ServerChunkCache();
	public final List<Entity> entities = new ArrayList<>();
	public final List<Explosion> explosions = new ArrayList<>();

	public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
		super(false);
		this.server = server;
		this.dataStorage = dataStorage;
	}

	public MinecraftServer m_7654_() {
		return server;
	}

	public DimensionDataStorage m_8895_() {
		return dataStorage;
	}

	public ServerChunkCache m_7726_() {
		return chunkSource;
	}

	@Override
	public BlockEntity m_7702_(BlockPos pos) {
		LevelChunk chunk = chunkSource.m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
		return chunk == null ? null : chunk.m_62954_().get(pos);
	}

	public Explosion m_254849_(Entity source, double x, double y, double z, float radius,
			Level.ExplosionInteraction interaction) {
		Explosion explosion = new Explosion(x, y, z, radius, interaction);
		explosions.add(explosion);
		return explosion;
	}

	public boolean m_7967_(Entity entity) {
		return entities.add(entity);
	}

	public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	/** Loads the chunk into this level and posts ChunkEvent.Load on the Forge bus. */
	public void loadChunk(LevelChunk chunk) {
		chunkSource.add(chunk);
		MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
	}
}
