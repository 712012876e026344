// Stand-in for Minecraft's Zombie (host class).
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Entity {
	public Zombie(EntityType<Zombie> type, Level level) {
		super(type, level, UUID.randomUUID());
	}
}
