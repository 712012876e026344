// Stand-in for Minecraft's ClientLevel (host class): the client's world, present once a world is joined.
// The client keeps no blocks in this stand-in.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends Level {
	public ClientLevel() {
		super(true);
	}

	@Override
	public BlockEntity m_7702_(BlockPos pos) {
		return null;
	}
}
