/*
 * Checks the lock flow that starts from a right-click: the warning click, the confirming click
 * that opens the lock screen, chests that roll unlocked, a game closed partway and reopened, and
 * game states saved with the world. PlayerDataManager keys each game by player UUID and chest
 * position.
 */
package net.mcreator.clarbo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

class LockTest {
	private final MinecraftServer server = TestHost.startServer();
	private final BlockPos pos = new BlockPos(5, 64, 5);
	private final ServerPlayer player = TestHost.join(server, new BlockPos(5, 64, 7), 0);

	/**
	 * Registers a one-diamond table and sets the chest's Value directly, without running a scan.
	 */
	private RandomizableContainerBlockEntity valuedChest(int value) {
		server.m_278653_().put(new ResourceLocation("clarbo", "ruin"), TestHost.table("minecraft:diamond"));
		RandomizableContainerBlockEntity chest = TestHost.chest(server.m_129783_(), pos, "ruin");
		chest.getPersistentData().m_128405_("Value", value);
		return chest;
	}

	@Test
	void lockedChestWarnsOnceThenOpensTheLockScreen() {
		// With a threshold of 30, the high-value chance of 1.0 locks the Value-40 chest, and the
		// low chance of 0.0 leaves the Value-29 chest in the next test unlocked.
		TestHost.config("{\"lock_chance_low_value\": 0.0, \"lock_chance_high_value\": 1.0, \"lock_threshold\": 30}");
		valuedChest(40);
		assertFalse(player.useItemOn(pos));
		assertEquals("This chest is locked. Right click again to confirm opening it.",
				player.messages.get(player.messages.size() - 1).getString());
		assertNull(Minecraft.m_91087_().screen);

		// The second click opens the game with 3 lives and 12 pins, the most that any value gives.
		assertFalse(player.useItemOn(pos));
		assertInstanceOf(ValueScreen.class, Minecraft.m_91087_().screen);
		CompoundTag state = PlayerDataManager.get(server).getState(player.m_20148_(), pos);
		assertEquals(3, state.m_128451_("lives"));
		assertEquals(12, Integer.bitCount(state.m_128451_("active")));
	}

	@Test
	void chestThatRollsUnlockedOpensAsUsualAndLosesItsTags() {
		TestHost.config("{\"lock_chance_low_value\": 0.0, \"lock_chance_high_value\": 1.0, \"lock_threshold\": 30}");
		RandomizableContainerBlockEntity chest = valuedChest(29);
		assertTrue(player.useItemOn(pos));
		// Opening as usual consumes the Value tag and fills the chest from its one-item table.
		assertFalse(chest.getPersistentData().m_128441_("Value"));
		assertEquals(1, chest.items.size());
	}

	@Test
	void closingMidGameSavesLivesForTheNextOpen() {
		TestHost.config("{\"lock_chance_low_value\": 1.0, \"lock_chance_high_value\": 1.0, \"pin_hit_range_degrees\": -1}");
		valuedChest(3);
		// Searches seeds 0 to 999 for one that gives a value-3 chest no modifiers, so the game
		// follows the plain rules; a hit range of -1 makes SPACE miss.
		long noModifiers = LongStream.range(0, 1000).filter(seed -> ModifierSet.generate(3, seed).getModifiers().isEmpty())
				.findFirst().orElseThrow();
		PlayerDataManager.get(server).setModSeed(player.m_20148_(), pos, noModifiers);
		player.useItemOn(pos);
		player.useItemOn(pos);
		TestHost.clientTicks(21);
		// SPACE misses once and drops the lives to 2, and key 256 closes the screen, which saves
		// that count.
		TestHost.press(32);
		TestHost.press(256);
		assertNull(Minecraft.m_91087_().screen);
		assertEquals(2, PlayerDataManager.get(server).getState(player.m_20148_(), pos).m_128451_("lives"));

		// A single click now reopens the game with the saved 2 lives.
		player.useItemOn(pos);
		TestHost.clientTicks(21);
		assertEquals(2, TestHost.fullHearts());
	}

	@Test
	void playerStatesAreSavedWithTheWorldAndRemovedPerPosition() {
		// Both servers share this map as world storage, so the second server reads what the first
		// one saved.
		Map<String, CompoundTag> worldData = new HashMap<>();
		MinecraftServer first = new MinecraftServer(worldData);
		UUID uuid = UUID.randomUUID();
		BlockPos other = new BlockPos(15, 64, 5);
		PlayerDataManager data = PlayerDataManager.get(first);
		data.setState(uuid, pos, new CompoundTag());
		data.setPinSeed(uuid, pos, 42L);
		data.setState(uuid, other, new CompoundTag());
		first.m_129783_().m_8895_().save();

		PlayerDataManager loaded = PlayerDataManager.get(new MinecraftServer(worldData));
		assertTrue(loaded.hasState(uuid, pos));
		assertEquals(42L, loaded.getPinSeed(uuid, pos));
		// Removing by position drops the state and the pin seed at that chest and keeps the same
		// player's state at the other chest.
		loaded.removeAllStatesForPos(pos);
		assertFalse(loaded.hasState(uuid, pos));
		assertFalse(loaded.hasPinSeed(uuid, pos));
		assertTrue(loaded.hasState(uuid, other));
	}
}
