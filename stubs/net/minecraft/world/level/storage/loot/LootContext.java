// Stand-in for Minecraft's LootContext (host class): the level and parameters a loot roll happens with.
package net.minecraft.world.level.storage.loot;

import java.util.Map;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
	private final ServerLevel level;
	private final Map<LootContextParam<?>, Object> params;
	/**
	 * Unseeded java.util.Random here; Minecraft's LootContext uses a RandomSource that can be
	 * seeded.
	 */
	public final Random random = new Random();

	public LootContext(ServerLevel level, Map<LootContextParam<?>, Object> params) {
		this.level = level;
		this.params = params;
	}

	public boolean m_78936_(LootContextParam<?> param) {
		return params.containsKey(param);
	}

	@SuppressWarnings("unchecked")
	public <T> T m_165124_(LootContextParam<T> param) {
		return (T) params.get(param);
	}

	public ServerLevel m_78952_() {
		return level;
	}
}
