// Stand-in for Forge's PlayerInteractEvent (host class): a player uses something in the world.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
	private final Player player;
	private final BlockPos pos;

	protected PlayerInteractEvent(Player player, BlockPos pos) {
		this.player = player;
		this.pos = pos;
	}

	public Player getEntity() {
		return player;
	}

	public Level getLevel() {
		return player.m_9236_();
	}

	public BlockPos getPos() {
		return pos;
	}

	/**
	 * Has no hand, face, hit result or useBlock setting, which Forge's RightClickBlock carries.
	 */
	public static class RightClickBlock extends PlayerInteractEvent {
		private Event.Result useItem = Event.Result.DEFAULT;

		public RightClickBlock(Player player, BlockPos pos) {
			super(player, pos);
		}

		public void setUseItem(Event.Result useItem) {
			this.useItem = useItem;
		}
	}
}
