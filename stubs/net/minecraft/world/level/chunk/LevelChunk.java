// Stand-in for Minecraft's LevelChunk (host class): a generated chunk with its structure starts, block
// entities and inhabited time.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class LevelChunk extends ChunkAccess {
	public final int x, z;
	private long inhabitedTime;
	private final Map<Structure, StructureStart> structureStarts = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

	public LevelChunk(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public long m_6319_() {
		return inhabitedTime;
	}

	public void setInhabitedTime(long inhabitedTime) {
		this.inhabitedTime = inhabitedTime;
	}

	/**
	 * Returns the live map here; Minecraft's getAllStarts returns an unmodifiable view.
	 */
	public Map<Structure, StructureStart> m_6633_() {
		return structureStarts;
	}

	public void setStartForStructure(Structure structure, StructureStart start) {
		structureStarts.put(structure, start);
	}

	public Map<BlockPos, BlockEntity> m_62954_() {
		return blockEntities;
	}

	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntities.put(blockEntity.getBlockPos(), blockEntity);
	}
}
