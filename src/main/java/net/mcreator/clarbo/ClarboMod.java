/*
 * Sets up the mod when the loader constructs it: it registers the mod's sounds on the mod event
 * bus, loads the minigame config and registers the six network messages on one shared channel.
 */
package net.mcreator.clarbo;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("clarbo")
public class ClarboMod {
	public static final Logger LOGGER = LogManager.getLogger(ClarboMod.class);
	public static final String MODID = "clarbo";
	/**
	 * The same string is offered and is the only one accepted on both sides, so a peer whose
	 * clarbo channel reports any other version is refused.
	 */
	private static final String PROTOCOL_VERSION = "1";
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, MODID),
			() -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

	public ClarboMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		ClarboSounds.register(bus);
		// The config is loaded here, before any message can arrive; ConfigTest shows that the
		// first load writes the default file.
		ClarboConfig.load();
		// Message ids are handed out from 0 to 5 in call order, and client and server must
		// register the same messages in the same order, so a new message belongs at the end.
		int id = 0;
		PACKET_HANDLER.registerMessage(id++, ValueScreenPacket.class, ValueScreenPacket::encode, ValueScreenPacket::decode, ValueScreenPacket::handle);
		PACKET_HANDLER.registerMessage(id++, UnlockChestPacket.class, UnlockChestPacket::encode, UnlockChestPacket::decode, UnlockChestPacket::handle);
		PACKET_HANDLER.registerMessage(id++, SaveStatePacket.class, SaveStatePacket::encode, SaveStatePacket::decode, SaveStatePacket::handle);
		PACKET_HANDLER.registerMessage(id++, RetryRequestPacket.class, RetryRequestPacket::encode, RetryRequestPacket::decode, RetryRequestPacket::handle);
		PACKET_HANDLER.registerMessage(id++, SpawnZombiePacket.class, SpawnZombiePacket::encode, SpawnZombiePacket::decode, SpawnZombiePacket::handle);
		PACKET_HANDLER.registerMessage(id++, ExplodeChestPacket.class, ExplodeChestPacket::encode, ExplodeChestPacket::decode, ExplodeChestPacket::handle);
	}
}
