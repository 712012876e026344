/*
 * Loads ClarboMod once per JVM into a temporary game folder, then gives tests helpers that drive
 * the stubbed server and the single shared client. The helpers depend on each other in order: open
 * needs a player from join, join needs a server from startServer, and chest needs that server's
 * level. Once a screen is open, press, clientTicks, text, fullHearts and sounds work on it. The
 * client is one Minecraft instance, so its screen, player and sound list carry over between calls.
 */
package net.mcreator.clarbo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkDirection;

/** The host's part for the tests: the mod is loaded once, as Forge does, into a game folder of its own. */
final class TestHost {
	/**
	 * Set once by the static block; config writes its file under this folder.
	 */
	static final Path GAME_DIR;

	static {
		try {
			GAME_DIR = Files.createTempDirectory("clarbo-game");
			ModLoader.loadMod(GAME_DIR, ClarboMod.class);
		} catch (Exception e) {
			// Wrapping the exception makes class initialisation fail, so every later use of
			// TestHost in the same JVM fails with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	static void config(String json) {
		try {
			// The file is overwritten before ClarboConfig.load runs, so the load reads this JSON.
			// The config folder must already exist, or writeString throws and nothing is reloaded.
			Files.writeString(GAME_DIR.resolve("config/clarbo_minigame.json"), json);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ClarboConfig.load();
	}

	static MinecraftServer startServer() {
		// Each server gets a new empty saved-data map, so no saved data from an earlier server
		// carries into this one.
		MinecraftServer server = new MinecraftServer(new HashMap<>());
		server.start();
		return server;
	}

	static void ticks(MinecraftServer server, int count) {
		for (int i = 0; i < count; i++)
			server.tick();
	}

	static LootTable table(String... items) {
		// table("a", "b") gives one pool with entries a then b, each built with 1, 1. The pool's
		// first argument is items.length, here 2.
		return new LootTable(List.of(new LootTable.Pool(items.length,
				Arrays.stream(items).map(item -> new LootTable.Entry(item, 1, 1)).toList())));
	}

	/** A chest at pos holding the loot table id, in a chunk that is already loaded or is loaded now. */
	static RandomizableContainerBlockEntity chest(ServerLevel level, BlockPos pos, String lootTable) {
		RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(pos, new BlockState("minecraft:chest"));
		if (lootTable != null)
			chest.setLootTable(new ResourceLocation("clarbo", lootTable));
		// >> 4 is floor division by 16, so x = -1 lands in chunk -1 and x = 17 lands in chunk 1.
		LevelChunk chunk = level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
		if (chunk == null) {
			chunk = new LevelChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
			chunk.setInhabitedTime(1);
			// loadChunk posts ChunkEvent.Load before the chest is set below, so load handlers see
			// this chunk without the chest.
			level.loadChunk(chunk);
		}
		chunk.setBlockEntity(chest);
		return chest;
	}

	/** Opens the lock screen on the client through the mod's channel and lets its intro finish. */
	static ValueScreen open(ServerPlayer player, BlockPos pos, int lives, int activeMask, int hitMask, String mods) {
		ClarboMod.PACKET_HANDLER.sendTo(new ValueScreenPacket(pos, 20, lives, activeMask, hitMask, mods),
				player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
		// The cast throws ClassCastException if another screen is open, and returns null if no
		// screen is open.
		clientTicks(21);
		return (ValueScreen) Minecraft.m_91087_().screen;
	}

	static void clientTicks(int count) {
		for (int i = 0; i < count; i++)
			Minecraft.m_91087_().tick();
	}

	static void press(int key) {
		// Scan code and modifiers are 0. With no screen open, this throws NullPointerException.
		Minecraft.m_91087_().screen.m_7933_(key, 0, 0);
	}

	static List<String> text() {
		// Each call renders a new frame, so the list reflects the screen as it is now.
		return Minecraft.m_91087_().render(0f).strings;
	}

	static long fullHearts() {
		return Minecraft.m_91087_().render(0f).blits.stream().filter("minecraft:textures/gui/icons.png 52,0"::equals).count();
	}

	static List<String> sounds() {
		// Returns the whole played list, so it includes sounds from earlier steps.
		return Minecraft.m_91087_().m_91106_().played.stream().map(sound -> sound.getLocation().toString()).toList();
	}

	/** A player standing at pos, joined from the client. */
	static ServerPlayer join(MinecraftServer server, BlockPos pos, int levels) {
		ServerPlayer player = new ServerPlayer(server, server.m_129783_(), UUID.randomUUID());
		player.m_7678_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 0f, 0f);
		// joinWorld copies this level count to the client's LocalPlayer, so it must be set before
		// joining.
		player.f_36078_ = levels;
		// Clears any screen left open before the client switches to the new player and level.
		Minecraft.m_91087_().m_91152_(null);
		Minecraft.m_91087_().joinWorld(player);
		return player;
	}
}
