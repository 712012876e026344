// Stand-in for Minecraft's ServerPlayer (host class): a player on the server, with its connection and
// the messages shown to it. The host makes it right-click blocks as the game does.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	public final ServerGamePacketListenerImpl f_8906_;
	public final List<Component> messages = new ArrayList<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
		super(level, uuid);
		this.server = server;
		this.f_8906_ = new ServerGamePacketListenerImpl(new Connection(this));
	}

	public MinecraftServer m_20194_() {
		return server;
	}

	public void m_5661_(Component message, boolean actionBar) {
		messages.add(message);
	}

	/**
	 * A right-click on the block: Forge's event first; unless it was cancelled, a container there opens
	 * and rolls its loot. Returns whether a container opened.
	 */
	public boolean useItemOn(BlockPos pos) {
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, pos)))
			return false;
		if (!(m_9236_().m_7702_(pos) instanceof RandomizableContainerBlockEntity container))
			return false;
		container.unpackLootTable(this);
		return true;
	}
}
