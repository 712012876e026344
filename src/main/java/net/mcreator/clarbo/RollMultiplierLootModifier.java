/*
 * Global loot modifier that enlarges chest loot after an unlocked minigame. It finds the chest at
 * the loot origin and takes the one-time multiplier that UnlockChestPacket stored in its
 * persistent data. It then appends extra copies of the generated stacks, and the half ranked most
 * valuable gets a larger share.
 */
package net.mcreator.clarbo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public class RollMultiplierLootModifier extends LootModifier {
	public static final Codec<RollMultiplierLootModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
		.apply(inst, RollMultiplierLootModifier::new));

	public RollMultiplierLootModifier(LootItemCondition[] conditions) {
		super(conditions);
	}

	@Nonnull
	@Override
	protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
		// This retrieves the origin position 
		if (!context.m_78936_(LootContextParams.f_81460_)) return generatedLoot;
		Vec3 origin = context.m_165124_(LootContextParams.f_81460_);
		BlockPos pos = BlockPos.m_274446_(origin);
		
		// Reads the multiplier stored in the chest's persistent data
		BlockEntity be = context.m_78952_().m_7702_(pos);
		if (!(be instanceof RandomizableContainerBlockEntity container)) return generatedLoot;

		CompoundTag persistent = container.getPersistentData();
		if (!persistent.m_128441_("RollMultiplier")) return generatedLoot;
		

		// The key is removed as soon as it is read, so the multiplier applies to one loot roll
		// only, even when it is 1 or less.
		float multiplier = persistent.m_128457_("RollMultiplier");
		persistent.m_128473_("RollMultiplier");
		container.m_6596_();
		
		// This part is where the multiplier is applied to the loot
		if (multiplier <= 1.0f) return generatedLoot;
		
	
		ObjectArrayList<ItemStack> sortedByValue = new ObjectArrayList<>(generatedLoot);
		// Ranking puts enchanted stacks first, then items with a lower maximum stack size, so
		// unstackable items rank above bulk items.
		sortedByValue.sort((a, b) -> {
			boolean aEnchanted = a.m_41793_();
			boolean bEnchanted = b.m_41793_();
			if (aEnchanted && !bEnchanted) return -1;
			if (!aEnchanted && bEnchanted) return 1;
			return Integer.compare(a.m_41741_(), b.m_41741_());
		});

		ObjectArrayList<ItemStack> bonus = new ObjectArrayList<>();
		Random random = new Random();

		for (ItemStack stack : generatedLoot) {
			// Extra items scale with the part of the multiplier above 1, rounded up, so any
			// non-empty stack gains at least one; e.g. 16 items at 1.45 give ceil(7.2) = 8.
			int extraCount = (int) Math.ceil(stack.m_41613_() * (multiplier - 1.0f));
			if (extraCount <= 0) continue;

			int stackIndex = sortedByValue.indexOf(stack);
			// The first half of the ranking, and at least one stack, counts as valuable; the
			// sorted copy holds the same stack objects as the loot list.
			boolean isValuable = stackIndex < Math.max(1, sortedByValue.size() / 2);

			if (isValuable) {
				// Valuable stacks scale again by the multiplier capped at 1.5, so the 8 above
				// becomes ceil(11.6) = 12.
				float valueBias = Math.min(1.5f, multiplier);
				extraCount = (int) Math.ceil(extraCount * valueBias);
			}

			ItemStack extra = stack.m_41777_();
			// Each source yields one bonus stack no larger than that item's maximum stack size,
			// appended to the loot rather than merged.
			extra.m_41764_(Math.min(extraCount, stack.m_41741_()));
			bonus.add(extra);
		}

		generatedLoot.addAll(bonus);
		return generatedLoot;
	}

	@Override
	public Codec<? extends IGlobalLootModifier> codec() {
		return CODEC;
	}
}
