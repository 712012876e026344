/*
 * Checks how the mod values loot chests. Chests in freshly loaded structure chunks, and chests
 * near a place command, get a Value tag after a fixed number of server ticks, scored from their
 * loot table's items and the configured item values. Each test builds chests with TestHost, fires
 * chunk loads or CommandEvents, ticks the server and reads the chest's persistent data. The cases
 * the scan skips, and the reset when a server starts, are covered too.
 */
package net.mcreator.clarbo;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

class ChestScanTest {
	private final MinecraftServer server = TestHost.startServer();
	private final ServerLevel level = server.m_129783_();
	/**
	 * Each valueOf call moves 100 blocks further along x, so a new place command's scan, which
	 * reaches 16 blocks, never touches chests from earlier calls.
	 */
	private int nextX = 0;

	@BeforeEach
	void config() {
		// Every test starts from this config, because some tests rewrite it partway through.
		TestHost.config("{\"global_roll_multiplier\": 1.0}");
	}

	/**
	 * Posts the CommandEvent that a typed command would raise, with its source standing at the
	 * block's centre on x and z.
	 */
	private void placeCommand(BlockPos at, String command) {
		MinecraftForge.EVENT_BUS.post(new CommandEvent(new ParseResults<>(new CommandContextBuilder<>(
				new CommandSourceStack(level, new Vec3(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5))),
				new StringReader(command))));
	}

	/** The Value a chest of these items gets from a /place structure command (-1 when it gets none). */
	private int valueOf(String table, String... items) {
		// The table is registered before the chest points at it, and the command is issued at the
		// chest itself so the chest lies within the scan's reach.
		server.m_278653_().put(new ResourceLocation("clarbo", table), TestHost.table(items));
		BlockPos pos = new BlockPos(nextX += 100, 64, 0);
		CompoundTag data = TestHost.chest(level, pos, table).getPersistentData();
		placeCommand(pos, "place structure minecraft:village_plains");
		// A place-command scan lands two ticks after the command, as
		// placeCommandValuesChestsWithinSixteenBlocksTwoTicksLater checks.
		TestHost.ticks(server, 2);
		return data.m_128441_("Value") ? data.m_128451_("Value") : -1;
	}

	/**
	 * Builds an unloaded chunk that carries a village start of one piece with the given box and
	 * inhabited time.
	 */
	private LevelChunk structureChunk(int chunkX, long inhabited, BoundingBox box) {
		LevelChunk chunk = new LevelChunk(chunkX, 0);
		chunk.setInhabitedTime(inhabited);
		chunk.setStartForStructure(new Structure("minecraft:village"), new StructureStart(List.of(new StructurePiece(box))));
		return chunk;
	}

	@Test
	void newStructureChunkIsValuedFiveTicksAfterLoading() {
		server.m_278653_().put(new ResourceLocation("clarbo", "ruin"), TestHost.table("minecraft:diamond", "minecraft:iron_ingot"));
		LevelChunk chunk = structureChunk(0, 0, new BoundingBox(0, 60, 0, 15, 70, 15));
		RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(new BlockPos(3, 64, 3), null);
		chest.setLootTable(new ResourceLocation("clarbo", "ruin"));
		chunk.setBlockEntity(chest);
		level.loadChunk(chunk);
		// Four ticks after loading the chest still has no Value; the fifth tick gives a diamond
		// plus an iron ingot a Value of 32 and marks the chest CustomProcessed.
		TestHost.ticks(server, 4);
		assertFalse(chest.getPersistentData().m_128441_("Value"));
		TestHost.ticks(server, 1);
		assertEquals(32, chest.getPersistentData().m_128451_("Value"));
		assertTrue(chest.getPersistentData().m_128441_("CustomProcessed"));
	}

	@Test
	void placeCommandValuesChestsWithinSixteenBlocksTwoTicksLater() {
		server.m_278653_().put(new ResourceLocation("clarbo", "placed"), TestHost.table("minecraft:iron_ingot"));
		// (16, 80, -16) is 16 blocks away on every axis and still counts, while (17, 64, 0) is 17
		// blocks away on x and does not.
		CompoundTag near = TestHost.chest(level, new BlockPos(16, 80, -16), "placed").getPersistentData();
		CompoundTag far = TestHost.chest(level, new BlockPos(17, 64, 0), "placed").getPersistentData();
		placeCommand(new BlockPos(0, 64, 0), "place jigsaw minecraft:village/start minecraft:start 7");
		// The non-place command that follows leaves the pending scan in place: the near chest is
		// still valued on the second tick.
		placeCommand(new BlockPos(0, 64, 0), "give @p minecraft:diamond");
		TestHost.ticks(server, 1);
		assertFalse(near.m_128441_("Value"));
		TestHost.ticks(server, 1);
		assertEquals(15, near.m_128451_("Value"));
		assertFalse(far.m_128441_("Value"));
	}

	@Test
	void moddedItemIdsScoreWithTheirConfiguredValue() {
		// Without a configured value mymod:ruby adds nothing, so ruby with rotten flesh scores 0;
		// with ruby configured at 30 the same pair scores 14.
		int withoutKey = valueOf("ruby_plain", "mymod:ruby", "minecraft:rotten_flesh");
		TestHost.config("{\"global_roll_multiplier\": 1.0, \"item_values\": {\"mymod:ruby\": 30}}");
		assertEquals(14, valueOf("ruby_valued", "mymod:ruby", "minecraft:rotten_flesh"));
		assertEquals(0, withoutKey);
	}

	@Test
	void scoreWeighsValuableRatioPeakAndCap() {
		// Scores fixed here: a diamond, an iron ingot and two sticks give 16; one diamond among
		// four sticks gives only 2; two iron ingots give 21; a hundred diamonds stop at 100; an
		// empty table gives 0.
		assertEquals(16, valueOf("mixed", "minecraft:diamond", "minecraft:iron_ingot", "minecraft:stick", "minecraft:stick"));
		assertEquals(2, valueOf("mostly_junk", "minecraft:diamond", "minecraft:stick", "minecraft:stick", "minecraft:stick",
				"minecraft:stick"));
		assertEquals(21, valueOf("no_peak", "minecraft:iron_ingot", "minecraft:iron_ingot"));
		assertEquals(100, valueOf("hoard", Collections.nCopies(100, "minecraft:diamond").toArray(String[]::new)));
		assertEquals(0, valueOf("empty"));
	}

	@Test
	void skipsInhabitedChunksChestsWithoutLootTableAndOversizedBoxes() {
		server.m_278653_().put(new ResourceLocation("clarbo", "ruin"), TestHost.table("minecraft:diamond"));
		RandomizableContainerBlockEntity inhabited = TestHost.chest(level, new BlockPos(3, 64, 3), "ruin");
		// Chunk 0 has an inhabited time of 20, and the chest at (3, 64, 3) in it stays without a
		// Value.
		level.loadChunk(structureChunk(0, 20, new BoundingBox(0, 60, 0, 15, 70, 15)));
		// This piece spans 41 blocks on each axis, and the chest inside it is not valued, unlike
		// chests in the 16-wide boxes above.
		LevelChunk big = structureChunk(10, 0, new BoundingBox(160, 40, 0, 200, 80, 40));
		RandomizableContainerBlockEntity inBigBox = new RandomizableContainerBlockEntity(new BlockPos(165, 64, 5), null);
		inBigBox.setLootTable(new ResourceLocation("clarbo", "ruin"));
		big.setBlockEntity(inBigBox);
		level.loadChunk(big);
		RandomizableContainerBlockEntity noTable = TestHost.chest(level, new BlockPos(400, 64, 0), null);
		placeCommand(new BlockPos(400, 64, 0), "place structure minecraft:igloo");
		TestHost.ticks(server, 5);
		assertFalse(inhabited.getPersistentData().m_128441_("Value"));
		assertFalse(inBigBox.getPersistentData().m_128441_("Value"));
		// A chest with no loot table is left without even the CustomProcessed mark.
		assertFalse(noTable.getPersistentData().m_128441_("CustomProcessed"));
	}

	@Test
	void serverStartDropsQueuedScansAndCachedScores() {
		// On the first server, two diamonds score 36 under the table id cached.
		assertEquals(36, valueOf("cached", "minecraft:diamond", "minecraft:diamond"));
		server.m_278653_().put(new ResourceLocation("clarbo", "queued"), TestHost.table("minecraft:diamond"));
		CompoundTag queued = TestHost.chest(level, new BlockPos(900, 64, 0), "queued").getPersistentData();
		placeCommand(new BlockPos(900, 64, 0), "place structure minecraft:igloo");

		// Starting another server clears the scan queued by the igloo command, so ticking the old
		// server sets no Value.
		MinecraftServer next = TestHost.startServer();
		TestHost.ticks(server, 2);
		assertFalse(queued.m_128441_("Value"));
		// The new server maps cached to a single stick, and a Value of 0 rather than 36 shows that
		// the old score for that id was dropped.
		next.m_278653_().put(new ResourceLocation("clarbo", "cached"), TestHost.table("minecraft:stick"));
		CompoundTag again = TestHost.chest(next.m_129783_(), new BlockPos(0, 64, 0), "cached").getPersistentData();
		// placeCommand is bound to the first server's level, so this event is built by hand for
		// the new server.
		MinecraftForge.EVENT_BUS.post(new CommandEvent(new ParseResults<>(new CommandContextBuilder<>(
				new CommandSourceStack(next.m_129783_(), new Vec3(0.5, 64, 0.5))), new StringReader("place structure x"))));
		TestHost.ticks(next, 2);
		assertEquals(0, again.m_128451_("Value"));
	}
}
