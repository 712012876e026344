// Stand-in for Forge's ForgeRegistries (host class): the registries the mod fills.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
	public static final ForgeRegistry<SoundEvent> SOUND_EVENTS =
		new ForgeRegistry<>(new ResourceLocation("minecraft", "sound_event"));
	public static final ForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
		new ForgeRegistry<>(new ResourceLocation("forge", "global_loot_modifier_serializers"));
	/**
	 * Forge has no ALL list and has many more registries, and ModLoader posts one RegisterEvent
	 * for each entry here.
	 */
	public static final List<ForgeRegistry<?>> ALL = List.of(SOUND_EVENTS, GLOBAL_LOOT_MODIFIER_SERIALIZERS);

	public static final class Keys {
		public static final ResourceKey<ForgeRegistry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
			ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getRegistryKey();
	}
}
