// Stand-in for Minecraft's BlockEntity (host class), with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
	protected final BlockPos worldPosition;
	private final BlockState blockState;
	private final CompoundTag persistentData = new CompoundTag();
	private boolean changed;

	public BlockEntity(BlockPos pos, BlockState blockState) {
		this.worldPosition = pos;
		this.blockState = blockState;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public CompoundTag serializeNBT() {
		CompoundTag tag = new CompoundTag();
		tag.m_128405_("x", worldPosition.m_123341_());
		tag.m_128405_("y", worldPosition.m_123342_());
		tag.m_128405_("z", worldPosition.m_123343_());
		saveAdditional(tag);
		return tag;
	}

	protected void saveAdditional(CompoundTag tag) {
	}

	/**
	 * Only sets a flag in this stub; Minecraft's setChanged also marks the chunk as needing a
	 * save.
	 */
	public void m_6596_() {
		changed = true;
	}

	public BlockState m_58900_() {
		return blockState;
	}
}
