// Stand-in for Minecraft's loot Deserializers (host class): the Gson that reads and writes loot tables.
// The stand-in LootTable is a plain object, so Gson's own field mapping does the work.
package net.minecraft.world.level.storage.loot;

import com.google.gson.GsonBuilder;

public class Deserializers {
	public static GsonBuilder m_78800_() {
		return new GsonBuilder();
	}
}
