// Stand-in for Minecraft's LevelAccessor (host interface).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface LevelAccessor {
	boolean m_5776_();

	BlockEntity m_7702_(BlockPos pos);
}
