// Stand-in for Minecraft's RandomizableContainerBlockEntity (host class): a container such as a chest
// whose loot table is rolled into it the first time a player opens it.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class RandomizableContainerBlockEntity extends BlockEntity {
	private ResourceLocation lootTable;
	public final List<ItemStack> items = new ArrayList<>();

	public RandomizableContainerBlockEntity(BlockPos pos, BlockState blockState) {
		super(pos, blockState);
	}

	public void setLootTable(ResourceLocation lootTable) {
		this.lootTable = lootTable;
	}

	@Override
	protected void saveAdditional(CompoundTag tag) {
		if (lootTable != null)
			tag.m_128359_("LootTable", lootTable.toString());
	}

	/**
	 * Appends rolled stacks to a list, without the player or a loot seed; Minecraft passes both
	 * and scatters the items over random container slots.
	 */
	public void unpackLootTable(Player player) {
		if (lootTable == null || !(player.m_9236_() instanceof ServerLevel level))
			return;
		LootTable table = level.m_7654_().m_278653_().m_278676_(lootTable);
		lootTable = null;
		Vec3 origin = new Vec3(worldPosition.m_123341_() + 0.5, worldPosition.m_123342_() + 0.5,
				worldPosition.m_123343_() + 0.5);
		items.addAll(table.getRandomItems(new LootContext(level, Map.of(LootContextParams.f_81460_, origin))));
		m_6596_();
	}
}
