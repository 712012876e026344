// Stand-in for Forge's LootModifier (host class): a global loot modifier that applies when all its
// conditions pass. No loot condition types are known to this stand-in, so "conditions" must be empty.
package net.minecraftforge.common.loot;

import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
	protected final LootItemCondition[] conditions;

	protected LootModifier(LootItemCondition[] conditions) {
		this.conditions = conditions;
	}

	protected static <T extends LootModifier> RecordCodecBuilder.P1<T, LootItemCondition[]> codecStart(
			RecordCodecBuilder.Instance<T> instance) {
		return instance.group(json -> {
			if (!json.has("conditions"))
				throw new JsonParseException("No key conditions");
			if (!json.getAsJsonArray("conditions").isEmpty())
				throw new JsonParseException("Unknown loot condition type");
			return new LootItemCondition[0];
		});
	}

	@Override
	public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
		for (LootItemCondition condition : conditions)
			if (!condition.test(context))
				return generatedLoot;
		return doApply(generatedLoot, context);
	}

	protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot,
			LootContext context);
}
