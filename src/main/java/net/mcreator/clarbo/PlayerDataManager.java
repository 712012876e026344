/*
 * Keeps per-player, per-chest minigame records as server saved data, all inside one "players"
 * compound. Each record is keyed by the player's UUID and the chest's block coordinates. Seed and
 * confirmation entries reuse that key with a name prefix, so they sit beside the state entries in
 * the same compound. Callers reach the single instance through get, and every write marks the data
 * dirty so the game saves it.
 */
package net.mcreator.clarbo;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class PlayerDataManager extends SavedData {
	/**
	 * Name of the saved-data file; changing it means existing worlds find no stored records.
	 */
	private static final String DATA_NAME = "clarbo_minigame_players";

	private final CompoundTag data;

	public PlayerDataManager() {
		this.data = new CompoundTag();
	}

	/**
	 * Load path: only the "players" compound is copied from the saved tag, and any other keys are
	 * dropped.
	 */
	public PlayerDataManager(CompoundTag tag) {
		this.data = new CompoundTag();
		if (tag.m_128441_("players")) {
			data.m_128365_("players", tag.m_128469_("players"));
		}
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128365_("players", data.m_128441_("players") ? data.m_128469_("players") : new CompoundTag());
		return tag;
	}

	/**
	 * Kept in the overworld's data storage, so one instance serves players in every dimension. The
	 * first constructor reference loads from disk, and the second creates a fresh store when no
	 * file exists.
	 */
	public static PlayerDataManager get(MinecraftServer server) {
		ServerLevel overworld = server.m_129783_();
		return overworld.m_8895_().m_164861_(
			PlayerDataManager::new,
			PlayerDataManager::new,
			DATA_NAME
		);
	}

	/**
	 * Key form is uuid_x_y_z; e.g. a chest at (10, 64, -3) gives "<uuid>_10_64_-3".
	 */
	private static String makeKey(UUID playerUUID, BlockPos pos) {
		return playerUUID + "_" + pos.m_123341_() + "_" + pos.m_123342_() + "_" + pos.m_123343_();
	}

	private CompoundTag getPlayers() {
		if (!data.m_128441_("players")) {
			data.m_128365_("players", new CompoundTag());
		}
		return data.m_128469_("players");
	}

	public boolean hasState(UUID playerUUID, BlockPos pos) {
		return getPlayers().m_128441_(makeKey(playerUUID, pos));
	}

	public CompoundTag getState(UUID playerUUID, BlockPos pos) {
		return getPlayers().m_128469_(makeKey(playerUUID, pos));
	}

	public void setState(UUID playerUUID, BlockPos pos, CompoundTag state) {
		getPlayers().m_128365_(makeKey(playerUUID, pos), state);
		m_77762_();
	}

	public void removeState(UUID playerUUID, BlockPos pos) {
		getPlayers().m_128473_(makeKey(playerUUID, pos));
		m_77762_();
	}

	public void removeAllStatesForPos(BlockPos pos) {
		CompoundTag players = getPlayers();
		// Prefixed keys end with the same coordinate suffix, so this also clears the mod seed, pin
		// seed and confirmed entries of every player at this chest.
		String suffix = "_" + pos.m_123341_() + "_" + pos.m_123342_() + "_" + pos.m_123343_();
		// Keys are first collected into a list so nothing is removed while the key set is being
		// streamed.
		players.m_128431_().stream()
			.filter(k -> k.endsWith(suffix))
			.toList()
			.forEach(players::m_128473_);
		m_77762_();
	}

	public boolean hasModSeed(UUID playerUUID, BlockPos pos) {
		return getPlayers().m_128441_("modSeed_" + makeKey(playerUUID, pos));
	}

	public long getModSeed(UUID playerUUID, BlockPos pos) {
		return getPlayers().m_128454_("modSeed_" + makeKey(playerUUID, pos));
	}

	public void setModSeed(UUID playerUUID, BlockPos pos, long seed) {
		getPlayers().m_128356_("modSeed_" + makeKey(playerUUID, pos), seed);
		m_77762_();
	}

	public void removeModSeed(UUID playerUUID, BlockPos pos) {
		getPlayers().m_128473_("modSeed_" + makeKey(playerUUID, pos));
		m_77762_();
	}

	public boolean hasPinSeed(UUID playerUUID, BlockPos pos) {
		return getPlayers().m_128441_("pinSeed_" + makeKey(playerUUID, pos));
	}

	public long getPinSeed(UUID playerUUID, BlockPos pos) {
		return getPlayers().m_128454_("pinSeed_" + makeKey(playerUUID, pos));
	}

	public void setPinSeed(UUID playerUUID, BlockPos pos, long seed) {
		getPlayers().m_128356_("pinSeed_" + makeKey(playerUUID, pos), seed);
		m_77762_();
	}

	public void removePinSeed(UUID playerUUID, BlockPos pos) {
		getPlayers().m_128473_("pinSeed_" + makeKey(playerUUID, pos));
		m_77762_();
	}

	public boolean hasConfirmed(UUID playerUUID, BlockPos pos) {
		return getPlayers().m_128441_("confirmed_" + makeKey(playerUUID, pos));
	}

	public void setConfirmed(UUID playerUUID, BlockPos pos) {
		getPlayers().m_128379_("confirmed_" + makeKey(playerUUID, pos), true);
		m_77762_();
	}

	public void removeConfirmed(UUID playerUUID, BlockPos pos) {
		getPlayers().m_128473_("confirmed_" + makeKey(playerUUID, pos));
		m_77762_();
	}
}
