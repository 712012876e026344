// Stand-in for Forge's ServerStartingEvent (host class).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
	private final MinecraftServer server;

	/**
	 * No getServer here, unlike Forge.
	 */
	public ServerStartingEvent(MinecraftServer server) {
		this.server = server;
	}
}
