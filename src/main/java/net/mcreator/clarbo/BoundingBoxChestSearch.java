/*
 * Marks loot containers in structures with a value score and runs a pin-lock game on them.
 * Structure pieces from loaded chunks, and cubes around place commands, are queued as PendingScan
 * entries. The server tick counts each entry down and then calls scanAndMark, which scores each
 * unprocessed container that names a loot table from the table's JSON form and stores the score
 * under VALUE_TAG. Right-clicking a scored container rolls a lock: an unlocked roll clears the
 * tags, and a locked one warns once and then opens the value screen. The screen's lives, pin masks
 * and seeds are kept per player and position in PlayerDataManager, and savePlayerState and
 * gameModifiers later read them back.
 */
package net.mcreator.clarbo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.ParseResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BoundingBoxChestSearch {
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Set on a container once it has been scored, so later scans skip it; clearChestTags removes
	 * it together with the value.
	 */
	public static final String PROCESSED_TAG = "CustomProcessed";
	/**
	 * Holds the 0 to 100 loot score in the container's persistent data; a right click only starts
	 * the lock logic when this tag is present.
	 */
	public static final String VALUE_TAG = "Value";
	/**
	 * Number of pin slots in the lock game; with at most 30 bits used, every mask from
	 * generateActivePinMask fits in a positive int.
	 */
	public static final int TOTAL_PINS = 30;

	/**
	 * Turns loot tables back into JSON so that scoreFromJson can walk their pools and entries.
	 */
	private static final Gson LOOT_GSON = Deserializers.m_78800_().create();
	/**
	 * Scores by loot table id, filled on first lookup (including 0 for tables that resolve to
	 * LootTable.f_79105_) and emptied only in serverLoad.
	 */
	private static final Map<ResourceLocation, Integer> LOOT_SCORE_CACHE = new HashMap<>();
	/**
	 * Shared source for the lock roll in onPlayerRightClickBlock; it is unseeded, so rolls differ
	 * between runs.
	 */
	private static final Random LOCK_RNG = new Random();

	/**
	 * Maps a value to 4..12 active pins, adding 8 pins over the first 25 points: value 0 gives 4,
	 * value 10 gives 4 + (int) 3.2 = 7, and 25 or more gives 12. Negative values clamp to 4.
	 */
	public static int activePinCountForValue(int value) {
		return Math.min(12, Math.max(4, 4 + (int) (value / 25.0F * 8)));
	}

	/**
	 * Shuffles slots 0..29 with a Random seeded by seed and sets the bits of the first activeCount
	 * slots. The mask therefore has exactly that many distinct bits, and the same value and seed
	 * always give the same mask; openValueScreen stores the seed so it can rely on this.
	 */
	public static int generateActivePinMask(int value, long seed) {
		int activeCount = activePinCountForValue(value);
		List<Integer> indices = new ArrayList<>();
		for (int i = 0; i < TOTAL_PINS; i++) {
			indices.add(i);
		}
		Collections.shuffle(indices, new Random(seed));
		int mask = 0;
		for (int i = 0; i < activeCount; i++) {
			mask |= 1 << indices.get(i);
		}
		return mask;
	}

	/**
	 * Returns the cached score for tableId. Otherwise it resolves the table through the server,
	 * converts it with LOOT_GSON and scores the JSON, capped at 100. Each id is resolved at most
	 * once until the cache is cleared.
	 */
	private static int scoreLootTable(ServerLevel level, ResourceLocation tableId) {
		Integer cached = LOOT_SCORE_CACHE.get(tableId);
		if (cached != null)
			return cached;
		LootTable table = level.m_7654_().m_278653_().m_278676_(tableId);
		if (table == LootTable.f_79105_) {
			LOOT_SCORE_CACHE.put(tableId, 0);
			return 0;
		}
		JsonElement json = LOOT_GSON.toJsonTree(table);
		// A tree that is not a JSON object scores 0; the result is cached either way.
		int score = json.isJsonObject() ? Math.min(100, scoreFromJson(json.getAsJsonObject())) : 0;
		LOOT_SCORE_CACHE.put(tableId, score);
		return score;
	}

	// Rates a serialized loot table by how many of its item entries are valuable
	private static int scoreFromJson(JsonObject tableJson) {
		// Tables without pools, pools without entries, and entries lacking a type or name are
		// skipped, so they add nothing to any of the counts.
		if (!tableJson.has("pools"))
			return 0;
		int totalItems = 0, valuableItems = 0, rawScore = 0, maxSingleScore = 0;
		for (JsonElement poolEl : tableJson.getAsJsonArray("pools")) {
			if (!poolEl.isJsonObject())
				continue;
			JsonObject pool = poolEl.getAsJsonObject();
			if (!pool.has("entries"))
				continue;
			for (JsonElement entryEl : pool.getAsJsonArray("entries")) {
				if (!entryEl.isJsonObject())
					continue;
				JsonObject entry = entryEl.getAsJsonObject();
				if (!entry.has("type"))
					continue;
				String type = entry.get("type").getAsString();
				// Only item entries count. Any type ending in :item is accepted besides the
				// vanilla one, and every other entry kind is ignored.
				if (!type.equals("minecraft:item") && !type.endsWith(":item"))
					continue;
				if (!entry.has("name"))
					continue;
				String itemPath = entry.get("name").getAsString();
				int itemScore = scoreItem(itemPath);
				rawScore += itemScore;
				totalItems++;
				// Scores above 1 mark an entry as valuable. A score of exactly 1 still adds to
				// rawScore and totalItems, which lowers the valuable ratio.
				if (itemScore > 1)
					valuableItems++;
				if (itemScore > maxSingleScore)
					maxSingleScore = itemScore;
			}
		}
		// Guards the division below when no item entries were found.
		if (totalItems == 0)
			return 0;
		float valuableRatio = (float) valuableItems / totalItems;
		float penaltyMultiplier = valuableRatio < 0.25f ? 0.5f : 1.0f;
		float highValueBonus = maxSingleScore >= 25 ? 1.3f : 1.0f;
		// The square root damps large tables and the valuable ratio rewards focused ones; a ratio
		// under 0.25 halves the result, and any entry scoring 25 or more adds 30%. Example with
		// globalRollMultiplier 1.0: 8 entries, two scoring 25 and six scoring 1, give rawScore 56
		// and ratio 0.25 (no penalty). Then sqrt(56)*4 = 29.93, times 0.25 = 7.48, times 1.3 =
		// 9.73, stored as 9.
		float finalScore = (float) (Math.sqrt(rawScore) * 4.0) * valuableRatio * penaltyMultiplier * highValueBonus
				* ClarboConfig.globalRollMultiplier;
		return Math.min(100, Math.max(0, (int) finalScore));
	}

	private static final Set<String> GEM_KEYWORDS = Set.of("diamond", "emerald", "amethyst_shard", "lapis_lazuli",
			"quartz", "prismarine_crystals");
	private static final Set<String> INGOT_KEYWORDS = Set.of("iron_ingot", "gold_ingot", "copper_ingot",
			"netherite_ingot", "netherite_scrap");
	private static final Set<String> RAW_KEYWORDS = Set.of("raw_iron", "raw_gold", "raw_copper");
	private static final Set<String> ORE_KEYWORDS = Set.of("iron_ore", "gold_ore", "copper_ore", "coal_ore",
			"diamond_ore", "emerald_ore", "lapis_ore", "redstone_ore", "nether_quartz_ore", "nether_gold_ore",
			"ancient_debris", "deepslate_iron_ore", "deepslate_gold_ore", "deepslate_copper_ore", "deepslate_coal_ore",
			"deepslate_diamond_ore", "deepslate_emerald_ore", "deepslate_lapis_ore", "deepslate_redstone_ore");
	private static final Set<String> ARMOR_KEYWORDS = Set.of("diamond_helmet", "diamond_chestplate", "diamond_leggings",
			"diamond_boots", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots", "golden_helmet",
			"golden_chestplate", "golden_leggings", "golden_boots", "netherite_helmet", "netherite_chestplate",
			"netherite_leggings", "netherite_boots", "chainmail_helmet", "chainmail_chestplate", "chainmail_leggings",
			"chainmail_boots");
	private static final Set<String> TOOL_KEYWORDS = Set.of("diamond_sword", "diamond_pickaxe", "diamond_axe",
			"diamond_shovel", "diamond_hoe", "iron_sword", "iron_pickaxe", "iron_axe", "iron_shovel", "iron_hoe",
			"golden_sword", "golden_pickaxe", "golden_axe", "golden_shovel", "golden_hoe", "netherite_sword",
			"netherite_pickaxe", "netherite_axe", "netherite_shovel", "netherite_hoe");

	private static final int WEIGHT_GEM = 25;
	private static final int WEIGHT_INGOT = 18;
	private static final int WEIGHT_RAW = 14;
	private static final int WEIGHT_ORE = 12;
	private static final int WEIGHT_ARMOR_GEM = 22;
	private static final int WEIGHT_ARMOR_MET = 12;
	private static final int WEIGHT_TOOL_GEM = 20;
	private static final int WEIGHT_TOOL_MET = 10;
	private static final int WEIGHT_OTHER = 1;

	/**
	 * Item scores come from ClarboConfig, keyed by the entry's name string exactly as it is
	 * written in the table JSON.
	 */
	private static int scoreItem(String itemPath) {
		return ClarboConfig.getItemScore(itemPath);
	}

	/**
	 * Areas waiting to be scanned. The copy-on-write list lets onServerTick iterate over a
	 * snapshot while handlers add entries, and removeAll after the loop drops the finished ones.
	 */
	private static final CopyOnWriteArrayList<PendingScan> pendingScans = new CopyOnWriteArrayList<>();

	/**
	 * Positions waiting for the value-tag strip in onServerTick, each with its own tick countdown.
	 */
	private static final CopyOnWriteArrayList<StripScan> stripQueue = new CopyOnWriteArrayList<>();

	/**
	 * Game-bus handlers that fill the scan queues, drain them each tick and run the lock flow on
	 * right clicks.
	 */
	@Mod.EventBusSubscriber(modid = "clarbo", bus = Mod.EventBusSubscriber.Bus.FORGE)
	private static class ForgeBusEvents {
		@SubscribeEvent
		public static void onCommand(CommandEvent event) {
			ParseResults<CommandSourceStack> parse = event.getParseResults();
			String input = parse.getReader().getString().trim();
			if (!input.startsWith("place structure") && !input.startsWith("place jigsaw"))
				return;
			// Building the context from the parse yields the source that issued the command, and
			// its level and position anchor the scan.
			CommandSourceStack source = parse.getContext().build(input).getSource();
			pendingScans.add(PendingScan.fromPoint(source.m_81372_(), BlockPos.m_274446_(source.m_81371_()), 16));
		}

		@SubscribeEvent
		public static void onServerTick(TickEvent.ServerTickEvent event) {
			if (event.phase != TickEvent.Phase.END)
				return;
			if (!pendingScans.isEmpty()) {
				List<PendingScan> toRemove = new ArrayList<>();
				for (PendingScan scan : pendingScans) {
					scan.ticksLeft()[0]--;
					if (scan.ticksLeft()[0] <= 0) {
						scanAndMark(scan.level(), scan.box());
						toRemove.add(scan);
					}
				}
				// removeAll matches by record equality, which compares the ticksLeft arrays by
				// reference. So another entry with the same level and box but its own counter
				// stays queued.
				pendingScans.removeAll(toRemove);
			}
			if (!stripQueue.isEmpty()) {
				List<StripScan> toRemove = new ArrayList<>();
				for (StripScan scan : stripQueue) {
					scan.ticksLeft()[0]--;
					if (scan.ticksLeft()[0] > 0)
						continue;
					// The check reads the fully serialized tag, so the value is kept while the
					// container still names a loot table. Either way, the entry is removed after
					// this one visit.
					BlockEntity be = scan.level().m_7702_(scan.pos());
					// Containers without a loot table lose their value tag
					if (be instanceof RandomizableContainerBlockEntity container) {
						CompoundTag mainTag = getMainTag(container);
						if (!mainTag.m_128441_("LootTable")) {
							CompoundTag persistent = container.getPersistentData();
							if (persistent.m_128441_(VALUE_TAG)) {
								persistent.m_128473_(VALUE_TAG);
								container.m_6596_();
							}
						}
					}
					toRemove.add(scan);
				}
				stripQueue.removeAll(toRemove);
			}
		}

		@SubscribeEvent
		public static void onChunkLoad(ChunkEvent.Load event) {
			LevelAccessor level = event.getLevel();
			if (level.m_5776_())
				return;
			if (!(level instanceof ServerLevel serverLevel))
				return;
			if (!(event.getChunk() instanceof LevelChunk chunk))
				return;
			if (chunk.m_6319_() > 0)
				return;
			if (chunk.m_6633_().isEmpty())
				return;
			// The 500 limit is checked once per chunk, so a single chunk can push the queue well
			// past it.
			if (pendingScans.size() > 500)
				return;
			for (Map.Entry<Structure, StructureStart> entry : chunk.m_6633_().entrySet()) {
				StructureStart start = entry.getValue();
				if (!start.m_73603_())
					continue;
				for (StructurePiece piece : start.m_73602_()) {
					pendingScans.add(PendingScan.fromBox(serverLevel, piece.m_73547_()));
				}
			}
		}

		@SubscribeEvent
		public static void onPlayerRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
			if (event.getLevel().m_5776_())
				return;
			if (!(event.getLevel() instanceof ServerLevel serverLevel))
				return;
			BlockPos pos = event.getPos();
			BlockEntity be = serverLevel.m_7702_(pos);
			if (!(be instanceof RandomizableContainerBlockEntity container))
				return;
			CompoundTag persistent = container.getPersistentData();
			if (persistent.m_128441_("Unlocked"))
				return;
			if (!persistent.m_128441_(VALUE_TAG))
				return;
			if (!(event.getEntity() instanceof ServerPlayer player))
				return;

			MinecraftServer server = player.m_20194_();
			if (server == null)
				return;
			PlayerDataManager pdm = PlayerDataManager.get(server);
			UUID uuid = player.m_20148_();
			int value = persistent.m_128451_(VALUE_TAG);

			if (persistent.m_128441_("Locked")) {
				event.setCanceled(true);
				event.setUseItem(Event.Result.DENY);
				openValueScreen(player, pos, container);
				return;
			}

			// Values below lockThreshold use lockChanceLow and all others use lockChanceHigh. The
			// roll succeeds when nextFloat, which lies in [0,1), falls under the chance, so a
			// chance of 0 never locks and a chance of 1 always does.
			float lockChance = value < ClarboConfig.lockThreshold ? ClarboConfig.lockChanceLow
					: ClarboConfig.lockChanceHigh;
			boolean locked = LOCK_RNG.nextFloat() < lockChance;
			if (!locked) {
				clearChestTags(container, pos, server);
				return;
			}

			// First click on a locked chest only warns; the next click opens the lock screen
			if (!pdm.hasConfirmed(uuid, pos)) {
				event.setCanceled(true);
				event.setUseItem(Event.Result.DENY);
				// Setting Locked sends the next click into the branch above, so the lock is not
				// rolled again.
				persistent.m_128379_("Locked", true);
				container.m_6596_();
				player.m_5661_(Component.m_237113_("This chest is locked. Right click again to confirm opening it.")
						.m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFFAA00))), true);
				// A player who has already confirmed this position skips the warning on a locked
				// roll and gets the screen at once.
				pdm.setConfirmed(uuid, pos);
				return;
			}

			event.setCanceled(true);
			event.setUseItem(Event.Result.DENY);
			openValueScreen(player, pos, container);
		}

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
			pendingScans.clear();
			stripQueue.clear();
			LOOT_SCORE_CACHE.clear();
		}
	}

	/**
	 * Serializes the whole block entity on every call. The LootTable entry is read from this
	 * result, not from the persistent data.
	 */
	private static CompoundTag getMainTag(RandomizableContainerBlockEntity container) {
		return container.serializeNBT();
	}

	/**
	 * Removes the value, processed and Locked tags and marks the block entity changed; the
	 * Unlocked tag is left as it is. When a server is given, removeAllStatesForPos is also called
	 * for this position.
	 */
	public static void clearChestTags(RandomizableContainerBlockEntity container, BlockPos pos, MinecraftServer server) {
		CompoundTag persistent = container.getPersistentData();
		persistent.m_128473_(VALUE_TAG);
		persistent.m_128473_(PROCESSED_TAG);
		persistent.m_128473_("Locked");
		container.m_6596_();
		if (server != null) {
			PlayerDataManager.get(server).removeAllStatesForPos(pos);
		}
	}

	/**
	 * Mod-bus handlers; registerLootModifiers adds RollMultiplierLootModifier.CODEC under
	 * clarbo:roll_multiplier.
	 */
	@Mod.EventBusSubscriber(modid = "clarbo", bus = Mod.EventBusSubscriber.Bus.MOD)
	private static class ModBusEvents {
		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}

		@SubscribeEvent
		public static void init(FMLCommonSetupEvent event) {
		}

		@SubscribeEvent
		public static void registerLootModifiers(RegisterEvent event) {
			event.register(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
					ResourceLocation.m_135820_("clarbo:roll_multiplier"), () -> RollMultiplierLootModifier.CODEC);
		}
	}

	/**
	 * Resumes the player's stored game at pos, or starts one with 3 lives, no hit pins and a mask
	 * built from a pin seed. It then sends all of this, with the encoded modifiers, to the client.
	 * Each seed mixes the position hash, one half of the UUID and System.nanoTime, and is stored,
	 * so a game rebuilt later for the same player and position reuses the stored seed instead of
	 * rolling a new one.
	 */
	public static void openValueScreen(ServerPlayer player, BlockPos pos, RandomizableContainerBlockEntity container) {
		MinecraftServer server = player.m_20194_();
		if (server == null)
			return;
		PlayerDataManager pdm = PlayerDataManager.get(server);
		UUID uuid = player.m_20148_();
		int value = container.getPersistentData().m_128451_(VALUE_TAG);

		int lives, activePinMask, hitPinMask;
		if (pdm.hasState(uuid, pos)) {
			CompoundTag state = pdm.getState(uuid, pos);
			lives = state.m_128451_("lives");
			activePinMask = state.m_128451_("active");
			hitPinMask = state.m_128451_("hit");
		} else {
			long pinSeed;
			// When a pin seed is stored but the state is not, the same mask is rebuilt, as long as
			// the value has not changed.
			if (pdm.hasPinSeed(uuid, pos)) {
				pinSeed = pdm.getPinSeed(uuid, pos);
			} else {
				pinSeed = pos.hashCode() ^ uuid.getLeastSignificantBits() ^ System.nanoTime();
				pdm.setPinSeed(uuid, pos, pinSeed);
			}
			activePinMask = generateActivePinMask(value, pinSeed);
			hitPinMask = 0;
			lives = 3;
			CompoundTag state = new CompoundTag();
			state.m_128405_("lives", lives);
			state.m_128405_("active", activePinMask);
			state.m_128405_("hit", hitPinMask);
			pdm.setState(uuid, pos, state);
		}

		long modSeed;
		if (pdm.hasModSeed(uuid, pos)) {
			modSeed = pdm.getModSeed(uuid, pos);
		} else {
			modSeed = pos.hashCode() ^ uuid.getMostSignificantBits() ^ System.nanoTime();
			pdm.setModSeed(uuid, pos, modSeed);
		}
		// The modifiers are regenerated from the value and the stored seed on every open rather
		// than stored; gameModifiers makes the same call for packets.
		ModifierSet mods = ModifierSet.generate(value, modSeed);

		ClarboMod.PACKET_HANDLER.sendTo(
				new ValueScreenPacket(pos, value, lives, activePinMask, hitPinMask, mods.encode()),
				player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
	}

	/**
	 * Stores the client-reported game for pos. Example: the server holds 1 life and the client
	 * sends 3, so 1 is stored. When no state is stored yet, the reported lives are taken as sent.
	 */
	public static void savePlayerState(ServerPlayer player, BlockPos pos, int lives, int activePinMask, int hitPinMask) {
		if (player.m_20194_() == null)
			return;
		PlayerDataManager pdm = PlayerDataManager.get(player.m_20194_());
		// A save never raises the lives that the server holds for this game.
		if (pdm.hasState(player.m_20148_(), pos))
			lives = Math.min(lives, pdm.getState(player.m_20148_(), pos).m_128451_("lives"));
		CompoundTag state = new CompoundTag();
		state.m_128405_("lives", lives);
		state.m_128405_("active", activePinMask);
		state.m_128405_("hit", hitPinMask);
		pdm.setState(player.m_20148_(), pos, state);
	}

	/**
	 * The modifiers that the server rolled for this player's game at the container at pos, or null when
	 * the server opened no game there for this player. Packets take these, not the client's.
	 */
	public static ModifierSet gameModifiers(ServerPlayer player, BlockPos pos) {
		PlayerDataManager pdm = PlayerDataManager.get(player.m_20194_());
		UUID uuid = player.m_20148_();
		// Both a stored modifier seed, as written by openValueScreen, and a container still at pos
		// are required.
		if (!pdm.hasModSeed(uuid, pos) || !(player.m_9236_().m_7702_(pos) instanceof RandomizableContainerBlockEntity container))
			return null;
		return ModifierSet.generate(container.getPersistentData().m_128451_(VALUE_TAG), pdm.getModSeed(uuid, pos));
	}

	/**
	 * An area to scan, plus a countdown held in a one-element array so that onServerTick can
	 * decrement it inside the immutable record.
	 */
	private record PendingScan(ServerLevel level, BoundingBox box, int[] ticksLeft) {
		static PendingScan fromBox(ServerLevel level, BoundingBox box) {
			// Structure pieces wait 5 ticks.
			return new PendingScan(level, box, new int[]{5});
		}

		static PendingScan fromPoint(ServerLevel level, BlockPos pos, int radius) {
			// Builds a cube of side 2*radius+1 centred on pos: pos (100, 64, -20) with radius 16
			// spans (84, 48, -36) to (116, 80, -4).
			BoundingBox box = new BoundingBox(pos.m_123341_() - radius, pos.m_123342_() - radius,
					pos.m_123343_() - radius, pos.m_123341_() + radius, pos.m_123342_() + radius,
					pos.m_123343_() + radius);
			// Command-triggered scans wait 2 ticks.
			return new PendingScan(level, box, new int[]{2});
		}
	}

	/**
	 * A position whose value tag is checked again once its countdown reaches 0, with the counter
	 * held in an array like PendingScan's.
	 */
	private record StripScan(ServerLevel level, BlockPos pos, int[] ticksLeft) {
		StripScan(ServerLevel level, BlockPos pos) {
			this(level, pos, new int[]{1});
		}
	}

	/**
	 * Scores every unprocessed container with a loot table inside box, with inclusive bounds. The
	 * volume check multiplies edge differences without adding 1, so a 33-block cube counts as 32^3
	 * = 32768 and passes. A box over 50000 is skipped whole, and its containers stay unmarked.
	 */
	private static void scanAndMark(LevelAccessor level, BoundingBox box) {
		if (level.m_5776_())
			return;

		if (level instanceof ServerLevel serverLevel) {
			int volume = (box.m_162399_() - box.m_162395_()) * (box.m_162400_() - box.m_162396_())
					* (box.m_162401_() - box.m_162398_());
			if (volume > 50000)
				return;

			BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
			for (int x = box.m_162395_(); x <= box.m_162399_(); x++) {
				for (int y = box.m_162396_(); y <= box.m_162400_(); y++) {
					for (int z = box.m_162398_(); z <= box.m_162401_(); z++) {
						mutable.m_122178_(x, y, z);
						BlockEntity be = level.m_7702_(mutable);
						if (!(be instanceof RandomizableContainerBlockEntity container))
							continue;

						CompoundTag persistent = container.getPersistentData();
						// PROCESSED_TAG means each container is scored only once. Containers
						// without LootTable are left unmarked, so a later scan can still score
						// them if they gain one.
						if (persistent.m_128441_(PROCESSED_TAG))
							continue;

						CompoundTag mainTag = getMainTag(container);
						if (!mainTag.m_128441_("LootTable"))
							continue;
						ResourceLocation lootTableId = ResourceLocation
								.m_135820_(mainTag.m_128461_("LootTable"));
						if (lootTableId == null)
							continue;
						int value = scoreLootTable(serverLevel, lootTableId);
						// Both tags are written together, and the block entity is then marked
						// changed so that they are saved.
						persistent.m_128344_(PROCESSED_TAG, (byte) 1);
						persistent.m_128405_(VALUE_TAG, value);
						container.m_6596_();
					}
				}
			}
		}
	}

	private static void scanAroundPoint(LevelAccessor level, BlockPos origin, int radius) {
		if (!(level instanceof ServerLevel serverLevel))
			return;
		BlockPos from = origin.m_7918_(-radius, -radius, -radius);
		BlockPos to = origin.m_7918_(radius, radius, radius);
		int minChunkX = from.m_123341_() >> 4;
		int maxChunkX = to.m_123341_() >> 4;
		int minChunkZ = from.m_123343_() >> 4;
		int maxChunkZ = to.m_123343_() >> 4;
		for (int cx = minChunkX; cx <= maxChunkX; cx++) {
			for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
				LevelChunk chunk = serverLevel.m_7726_().m_7131_(cx, cz);
				if (chunk == null)
					continue;
				for (Map.Entry<BlockPos, BlockEntity> entry : chunk.m_62954_().entrySet()) {
					BlockPos pos = entry.getKey();
					BlockEntity be = entry.getValue();
					if (pos.m_123341_() < from.m_123341_() || pos.m_123341_() > to.m_123341_())
						continue;
					if (pos.m_123342_() < from.m_123342_() || pos.m_123342_() > to.m_123342_())
						continue;
					if (pos.m_123343_() < from.m_123343_() || pos.m_123343_() > to.m_123343_())
						continue;
					if (!(be instanceof RandomizableContainerBlockEntity container))
						continue;
					CompoundTag persistent = container.getPersistentData();
					if (persistent.m_128441_(PROCESSED_TAG))
						continue;
					CompoundTag mainTag = getMainTag(container);
					if (!mainTag.m_128441_("LootTable"))
						continue;
					ResourceLocation lootTableId = ResourceLocation
							.m_135820_(mainTag.m_128461_("LootTable"));
					if (lootTableId == null)
						continue;
					int value = scoreLootTable(serverLevel, lootTableId);
					persistent.m_128344_(PROCESSED_TAG, (byte) 1);
					persistent.m_128405_(VALUE_TAG, value);
					container.m_6596_();
				}
			}
		}
	}
}
