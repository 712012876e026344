// Stand-in for Minecraft's LootTable (host class): pools of weighted item entries. Its JSON form is
// {"pools": [{"rolls": 2, "entries": [{"type": "minecraft:item", "name": "minecraft:diamond",
// "weight": 1, "count": 2}]}]}. Rolled loot passes through Forge's global loot modifiers.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;

public class LootTable {
	public static final LootTable f_79105_ = new LootTable(new ArrayList<>());

	private List<Pool> pools;

	public LootTable(List<Pool> pools) {
		this.pools = pools;
	}

	/**
	 * Oversized stacks stay whole here; Minecraft's LootTable splits them into stacks of at most
	 * maximum size.
	 */
	public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
		ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
		for (Pool pool : pools) {
			for (int roll = 0; roll < pool.rolls; roll++) {
				Entry entry = pool.pick(context);
				if (entry != null && entry.type.endsWith(":item"))
					loot.add(new ItemStack(ResourceLocation.m_135820_(entry.name), entry.count));
			}
		}
		return LootModifierManager.modifyLoot(loot, context);
	}

	public static class Pool {
		/**
		 * A fixed roll count; Minecraft's pools take number providers and luck-based bonus rolls.
		 */
		private int rolls = 1;
		private List<Entry> entries = new ArrayList<>();

		private Pool() {
		}

		public Pool(int rolls, List<Entry> entries) {
			this.rolls = rolls;
			this.entries = entries;
		}

		private Entry pick(LootContext context) {
			int total = entries.stream().mapToInt(entry -> entry.weight).sum();
			if (total <= 0)
				return null;
			int left = context.random.nextInt(total);
			for (Entry entry : entries) {
				left -= entry.weight;
				if (left < 0)
					return entry;
			}
			return null;
		}
	}

	public static class Entry {
		private String type = "minecraft:item";
		private String name;
		private int weight = 1;
		private int count = 1;

		private Entry() {
		}

		public Entry(String name, int weight, int count) {
			this.name = name;
			this.weight = weight;
			this.count = count;
		}
	}
}
