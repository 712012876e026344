// Stand-in for Minecraft's ItemStack (host class): a count of one item. Every item stacks to 64 here.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class ItemStack {
	private final ResourceLocation item;
	private final CompoundTag tag = new CompoundTag();
	private int count;

	public ItemStack(ResourceLocation item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * Only the key's presence counts here; Minecraft's isEnchanted also needs a non-empty
	 * enchantment list.
	 */
	public boolean m_41793_() {
		return tag.m_128441_("Enchantments");
	}

	public int m_41741_() {
		return 64;
	}

	public int m_41613_() {
		return count;
	}

	public void m_41764_(int count) {
		this.count = count;
	}

	public ItemStack m_41777_() {
		ItemStack copy = new ItemStack(item, count);
		for (String key : tag.m_128431_())
			copy.tag.m_128365_(key, tag.m_128469_(key));
		return copy;
	}

	@Override
	public String toString() {
		return count + " " + item;
	}
}
