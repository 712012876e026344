/*
 * Runs the mod end to end in one process and prints each stage. It writes a config into a
 * temporary game directory, loads the mod, registers a loot table, loads a structure chunk holding
 * a chest and ticks the server until the chest is valued. A player then right-clicks the chest
 * twice to reach the lock screen, and SPACE presses drive the game until the screen shows "Chest
 * Unlocked!", retrying whenever it shows "Chest Locked". Pressing Open Chest stores the chest's
 * RollMultiplier, and a last right-click rolls the loot. The steps must run in this order because
 * each one reads state that the step before left on the chest, the player or the screen.
 */
package example;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.mcreator.clarbo.ClarboMod;
import net.mcreator.clarbo.ValueScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.fml.ModLoader;

/**
 * Does the host's part once, through the stand-ins, and prints what the mod does: it loads the mod,
 * values a chest on a new structure chunk, right-clicks it and plays the lock game to the unlocked loot.
 * An optional argument names a loot table JSON file to use instead of the built-in one.
 */
public class ExampleHost {
	public static void main(String[] args) throws Exception {
		Path gameDir = Files.createTempDirectory("clarbo-example");
		Files.createDirectories(gameDir.resolve("config"));
		// Lock chances of 1.0 at both value ends lock the chest, and a 180-degree hit range lets
		// SPACE presses hit pins, so the run reaches the lock game and can win it.
		Files.writeString(gameDir.resolve("config/clarbo_minigame.json"),
				"{\"lock_chance_low_value\": 1.0, \"lock_chance_high_value\": 1.0, \"pin_hit_range_degrees\": 180}");
		// The config has to be on disk before this call, because the mod's constructor loads it.
		ModLoader.loadMod(gameDir, ClarboMod.class);
		MinecraftServer server = new MinecraftServer(new HashMap<>());
		server.start();
		ServerLevel level = server.m_129783_();

		ResourceLocation tableId = new ResourceLocation("example", "chests/ruin");
		// With a path argument the table comes from that JSON file; otherwise one pool of four
		// entries is used.
		server.m_278653_().put(tableId, args.length > 0 ? readTable(Path.of(args[0])) : new LootTable(List.of(
				new LootTable.Pool(6, List.of(new LootTable.Entry("minecraft:diamond", 2, 2),
						new LootTable.Entry("minecraft:iron_ingot", 3, 4), new LootTable.Entry("minecraft:rotten_flesh", 2, 5),
						new LootTable.Entry("minecraft:string", 1, 3))))));

		// The chest sits inside the piece's box (0 to 15 on x and z, 60 to 70 on y) in chunk 0,0,
		// which is where the scan looks for chests.
		BlockPos chestPos = new BlockPos(5, 64, 5);
		RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(chestPos, new BlockState("minecraft:chest"));
		chest.setLootTable(tableId);
		LevelChunk chunk = new LevelChunk(0, 0);
		chunk.setBlockEntity(chest);
		chunk.setStartForStructure(new Structure("example:ruin"), new StructureStart(
				List.of(new StructurePiece(new BoundingBox(0, 60, 0, 15, 70, 15)))));
		level.loadChunk(chunk);
		// The loop stops as soon as the chest carries a Value, or after 100 ticks so a chest that
		// never gets one cannot hang the run; ChestScanTest expects the Value after five ticks.
		int ticks = 0;
		while (!chest.getPersistentData().m_128441_("Value") && ticks < 100) {
			server.tick();
			ticks++;
		}
		System.out.println("After " + ticks + " server ticks the chest has Value " + chest.getPersistentData().m_128451_("Value"));

		ServerPlayer player = new ServerPlayer(server, level, UUID.randomUUID());
		// Two and a half blocks from the chest is close enough for the server to accept the game's
		// packets; MinigameTest shows that a player at z 14 is refused.
		player.m_7678_(5.5, 64, 7.5, 0f, 0f);
		// The printout below reports f_36078_ as the player's levels; 100 leaves enough to pay for
		// retries.
		player.f_36078_ = 100;
		Minecraft mc = Minecraft.m_91087_();
		mc.joinWorld(player);

		// The first right-click on a locked chest returns false and only posts a warning to the
		// action bar; the second click opens the lock screen.
		System.out.println("Right-click: chest opened = " + player.useItemOn(chestPos) + ", action bar: "
				+ player.messages.get(player.messages.size() - 1).getString());
		System.out.println("Right-click again: chest opened = " + player.useItemOn(chestPos) + ", screen: "
				+ mc.screen.getClass().getSimpleName());
		// The tests tick the client 21 times after the screen opens before reading hearts; 25
		// ticks cover that.
		for (int i = 0; i < 25; i++)
			mc.tick();
		printScreen(mc);

		// Each pass presses SPACE (key 32), slices the sound list from its size before the press
		// to print only that press's sounds, and ticks the client five times; the limit of 300
		// presses ends the loop if the game is never won.
		int pressed = 0;
		while (!(mc.render(0f).strings.contains("Chest Unlocked!")) && pressed < 300) {
			int soundsBefore = mc.m_91106_().played.size();
			mc.screen.m_7933_(32, 0, 0);
			pressed++;
			List<SimpleSoundInstance> played = mc.m_91106_().played;
			for (SimpleSoundInstance sound : played.subList(soundsBefore, played.size()))
				System.out.println("SPACE " + pressed + ": " + sound.getLocation());
			List<String> text = mc.render(0f).strings;
			// With no lives left the screen shows Chest Locked, and another SPACE asks for a paid
			// retry; the printout shows whether a new ValueScreen replaced the old one.
			if (text.contains("Chest Locked")) {
				System.out.println("Out of lives: " + text);
				mc.screen.m_7933_(32, 0, 0);
				System.out.println("Retried with SPACE: player now has " + player.f_36078_ + " levels, screen "
						+ (mc.screen instanceof ValueScreen ? "restarted" : "closed"));
			}
			for (int i = 0; i < 5; i++)
				mc.tick();
		}
		printScreen(mc);

		// orElseThrow stops the run if the unlocked screen has no Open Chest button.
		Button open = mc.screen.children().stream().filter(button -> button.getMessage().getString().equals("Open Chest"))
				.findFirst().orElseThrow();
		// Clicking one pixel inside the button's top-left corner lands within its bounds.
		mc.screen.mouseClicked(open.getX() + 1, open.getY() + 1, 0);
		System.out.println("Pressed Open Chest: the chest's RollMultiplier is "
				+ chest.getPersistentData().m_128457_("RollMultiplier"));
		// Opening the chest rolls its table with the stored RollMultiplier, which LootBonusTest
		// shows is removed once used.
		System.out.println("Right-click: chest opened = " + player.useItemOn(chestPos) + ", loot: " + chest.items);
	}

	private static void printScreen(Minecraft mc) {
		// Renders one frame and counts the blits of the exact icons texture region that the tests
		// count as full hearts.
		GuiGraphics frame = mc.render(0f);
		System.out.println("The lock screen shows: " + frame.strings + ", full hearts: "
				+ frame.blits.stream().filter("minecraft:textures/gui/icons.png 52,0"::equals).count());
	}

	/**
	 * Parses the file as a LootTable using the Gson built by Deserializers.m_78800_();
	 * try-with-resources closes the reader even when parsing throws.
	 */
	private static LootTable readTable(Path file) throws Exception {
		try (Reader reader = Files.newBufferedReader(file)) {
			return Deserializers.m_78800_().create().fromJson(reader, LootTable.class);
		}
	}
}
