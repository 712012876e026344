// Stand-in for Minecraft's Player (host class): a player with experience levels.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
	public int f_36078_;

	protected Player(Level level, UUID uuid) {
		super(null, level, uuid);
	}

	public void m_6749_(int levels) {
		f_36078_ = Math.max(0, f_36078_ + levels);
	}
}
