/*
 * Plays the lock screen from both sides. Key presses go through TestHost to the client screen,
 * which messages the server, and the tests read sounds, rendered text, hearts, the chest's tags,
 * and the world's entities and explosions. Other tests send packets straight to the server to
 * check that it judges unlocks, retries, zombie spawns and explosions from its own stored game and
 * from the player's distance, not from what a packet claims.
 */
package net.mcreator.clarbo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

class MinigameTest {
	private static final int SPACE = 32;
	private final MinecraftServer server = TestHost.startServer();
	private final ServerLevel level = server.m_129783_();
	private final BlockPos pos = new BlockPos(5, 64, 5);
	private final ServerPlayer player = TestHost.join(server, new BlockPos(5, 64, 7), 0);
	private final CompoundTag chestData = TestHost.chest(level, pos, "ruin").getPersistentData();

	/**
	 * 180 degrees made every press in these tests hit and -1 made each one miss; clearing the
	 * played sounds lets TestHost.sounds() list only what comes after.
	 */
	private void hitRange(int degrees) {
		TestHost.config("{\"pin_hit_range_degrees\": " + degrees + ", \"global_roll_multiplier\": 1.0}");
		Minecraft.m_91087_().m_91106_().played.clear();
	}

	/** The player right-clicks the locked chest; the server opens its game with these lives and pins, and exactly these modifiers. */
	private ValueScreen lockedGame(int lives, int activeMask, String mods) {
		// Searches seeds below 100000 for one whose value-0 modifier set encodes to mods, then
		// stores it as the mod seed so that the server builds exactly that set.
		long seed = LongStream.range(0, 100_000).filter(s -> ModifierSet.generate(0, s).encode().equals(mods)).findFirst().orElseThrow();
		PlayerDataManager.get(server).setModSeed(player.m_20148_(), pos, seed);
		CompoundTag state = new CompoundTag();
		state.m_128405_("lives", lives);
		state.m_128405_("active", activeMask);
		PlayerDataManager.get(server).setState(player.m_20148_(), pos, state);
		// With Value 0, Locked set to true and a saved state for this player, a single click opens
		// the game.
		chestData.m_128405_("Value", 0);
		chestData.m_128379_("Locked", true);
		player.useItemOn(pos);
		TestHost.clientTicks(21);
		return (ValueScreen) Minecraft.m_91087_().screen;
	}

	@Test
	void spaceHitsPinsInRangeAndMissesCostLives() {
		hitRange(180);
		// 3 lives with pins 0 and 2 active (mask 0b101); two hits open the lock, giving two
		// pin_hit sounds and then chest_unlocked.
		TestHost.open(player, pos, 3, 0b101, 0, "");
		TestHost.press(SPACE);
		TestHost.press(SPACE);
		TestHost.clientTicks(1);
		assertEquals(List.of("clarbo:pin_hit", "clarbo:pin_hit", "clarbo:chest_unlocked"), TestHost.sounds());
		assertTrue(TestHost.text().contains("Chest Unlocked!"));

		hitRange(-1);
		TestHost.open(player, pos, 3, 0b101, 0, "");
		TestHost.press(SPACE);
		assertEquals(List.of("clarbo:pin_miss"), TestHost.sounds());
		assertEquals(2, TestHost.fullHearts());
		// With modifier 6 a single miss takes all three hearts and locks the chest.
		TestHost.open(player, pos, 3, 0b101, 0, "6");
		TestHost.press(SPACE);
		assertEquals(0, TestHost.fullHearts());
		assertTrue(TestHost.text().contains("Chest Locked"));
	}

	@Test
	void easyTimeRunsOutAfterThirtySeconds() {
		hitRange(180);
		TestHost.open(player, pos, 3, 0b101, 0, "2");
		// Modifier 2 puts a 30-second timer on the screen; 600 client ticks, which are 30 seconds
		// at 20 ticks a second, run it out.
		assertTrue(TestHost.text().contains("Time: 30s"));
		TestHost.clientTicks(600);
		assertTrue(TestHost.text().contains("Chest Locked"));
	}

	@Test
	void unlockShowsBonusAndOpenChestStoresTheMultiplier() {
		hitRange(180);
		lockedGame(3, 0b1, "3");
		TestHost.press(SPACE);
		TestHost.clientTicks(1);
		// Three lives left give 1.45 and modifier 3 gives 1.21; their product of 1.7545 is shown
		// as 175%.
		assertTrue(TestHost.text().containsAll(List.of("Chest Unlocked!", "175% loot bonus", "Open Chest")));
		Button open = Minecraft.m_91087_().screen.children().get(0);
		Minecraft.m_91087_().screen.mouseClicked(open.getX() + 1, open.getY() + 1, 0);
		assertNull(Minecraft.m_91087_().screen);
		assertEquals(1.45f * 1.21f, chestData.m_128457_("RollMultiplier"), 1e-5);
		assertFalse(chestData.m_128441_("Locked"));
		assertFalse(PlayerDataManager.get(server).hasState(player.m_20148_(), pos));

		// With one life and no modifiers, closing the unlocked screen with key 256 still stores
		// 1.15.
		lockedGame(1, 0b1, "");
		TestHost.press(SPACE);
		TestHost.clientTicks(1);
		TestHost.press(256);
		assertEquals(1.15f, chestData.m_128457_("RollMultiplier"), 1e-5);
	}

	@Test
	void unlockTakesTheServersGameNotTheClientsClaim() {
		hitRange(180);
		// An unlock sent before any game exists changes nothing, and neither does one sent from a
		// player moved to z 14.
		ClarboMod.PACKET_HANDLER.sendToServer(new UnlockChestPacket(pos, 3, "3"));
		lockedGame(1, 0b1, "");
		player.m_7678_(5.5, 64.5, 14, 0f, 0f);
		ClarboMod.PACKET_HANDLER.sendToServer(new UnlockChestPacket(pos, 3, "3"));
		assertFalse(chestData.m_128441_("RollMultiplier"));

		player.m_7678_(5, 64, 7, 0f, 0f);
		// The client claims 3 lives and modifiers 0, 3 and 6, but the server's game has one life
		// and no modifiers, so 1.15 is stored.
		ClarboMod.PACKET_HANDLER.sendToServer(new SaveStatePacket(pos, 3, 0b1, 0));
		ClarboMod.PACKET_HANDLER.sendToServer(new UnlockChestPacket(pos, 3, "0,3,6"));
		assertEquals(1.15f, chestData.m_128457_("RollMultiplier"), 1e-5);
	}

	@Test
	void retryTakesLevelsAndStartsAFreshGame() {
		hitRange(180);
		// The server sees 12 levels and the client sees 9; modifier 7 raises the retry cost to 10,
		// so the client will not send the retry even though the server could afford it.
		player.f_36078_ = 12;
		Minecraft.m_91087_().f_91074_.f_36078_ = 9;
		ValueScreen expensive = lockedGame(0, 0b1, "7");
		assertTrue(TestHost.text().containsAll(List.of("Chest Locked", "Need 10 XP levels to retry")));
		TestHost.press(SPACE);
		assertSame(expensive, Minecraft.m_91087_().screen);
		assertEquals(12, player.f_36078_);
		// A retry sent directly is charged from the server's game, 12 - 10 = 2, whatever modifiers
		// the packet names.
		ClarboMod.PACKET_HANDLER.sendToServer(new RetryRequestPacket(pos, ""));
		assertEquals(2, player.f_36078_);

		player.f_36078_ = 12;
		ValueScreen locked = lockedGame(0, 0b1, "");
		// Without modifiers a retry costs 5 levels: 12 becomes 7, and a new screen opens with 3
		// full hearts.
		assertTrue(TestHost.text().contains("Press SPACE to retry (costs 5 levels)"));
		TestHost.press(SPACE);
		assertEquals(7, player.f_36078_);
		assertNotSame(locked, Minecraft.m_91087_().screen);
		TestHost.clientTicks(21);
		assertEquals(3, TestHost.fullHearts());

		CompoundTag state = PlayerDataManager.get(server).getState(player.m_20148_(), pos);
		// With 4 levels the retry is refused: the levels stay the same and the stored state is the
		// same object.
		player.f_36078_ = 4;
		ClarboMod.PACKET_HANDLER.sendToServer(new RetryRequestPacket(pos, ""));
		assertEquals(4, player.f_36078_);
		assertSame(state, PlayerDataManager.get(server).getState(player.m_20148_(), pos));
	}

	@Test
	void mimicryMissesSometimesSpawnAZombieAboveTheChest() {
		hitRange(-1);
		// Misses only sometimes spawn a zombie, so up to 100 games of three misses each run until
		// one appears, one block above the chest's centre.
		for (int game = 0; game < 100 && level.entities.isEmpty(); game++) {
			lockedGame(3, 0b1, "5");
			for (int miss = 0; miss < 3; miss++) {
				TestHost.press(SPACE);
				TestHost.clientTicks(5);
			}
		}
		Entity zombie = level.entities.get(0);
		assertEquals(List.of(5.5, 65.0, 5.5), List.of(zombie.getX(), zombie.getY(), zombie.getZ()));

		level.entities.clear();
		// A spawn request far from any game does nothing, and three requests during a two-life
		// game give two zombies.
		ClarboMod.PACKET_HANDLER.sendToServer(new SpawnZombiePacket(new BlockPos(5, 64, 40)));
		lockedGame(2, 0b1, "5");
		for (int sent = 0; sent < 3; sent++)
			ClarboMod.PACKET_HANDLER.sendToServer(new SpawnZombiePacket(pos));
		assertEquals(2, level.entities.size());
	}

	@Test
	void explosiveLossBlowsUpTheChestOnlyForNearbyPlayers() {
		hitRange(-1);
		// Explode requests with no game, or during a game that has not been lost under modifier 3,
		// cause nothing; losing the last life under modifier 3 makes a power-3 explosion at the
		// chest's centre.
		ClarboMod.PACKET_HANDLER.sendToServer(new ExplodeChestPacket(pos));
		lockedGame(3, 0b1, "");
		ClarboMod.PACKET_HANDLER.sendToServer(new ExplodeChestPacket(pos));
		assertEquals(List.of(), level.explosions);
		lockedGame(1, 0b1, "3");
		TestHost.press(SPACE);
		assertEquals(List.of(new Explosion(5.5, 64.5, 5.5, 3f, Level.ExplosionInteraction.BLOCK)), level.explosions);

		// Once the player stands at z 14, a further request is refused.
		player.m_7678_(5.5, 64.5, 14, 0f, 0f);
		ClarboMod.PACKET_HANDLER.sendToServer(new ExplodeChestPacket(pos));
		assertEquals(1, level.explosions.size());
	}
}
