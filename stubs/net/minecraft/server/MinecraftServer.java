// Stand-in for Minecraft's server (host class): one overworld and the loot tables. The host drives it:
// it starts it and ticks it, and Forge's events are posted on the Forge bus as the real server does.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

public class MinecraftServer {
	private final ServerLevel overworld;
	private final LootDataManager lootData = new LootDataManager();

	/** savedData is the world's data folder: saved data by name, kept across server starts. */
	public MinecraftServer(Map<String, CompoundTag> savedData) {
		this.overworld = new ServerLevel(this, new DimensionDataStorage(savedData));
		LootModifierManager.load();
	}

	public ServerLevel m_129783_() {
		return overworld;
	}

	public LootDataManager m_278653_() {
		return lootData;
	}

	public void start() {
		MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
	}

	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}
}
