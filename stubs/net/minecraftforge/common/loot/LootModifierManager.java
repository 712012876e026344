// Stand-in for Forge's LootModifierManager (host class): loads the global loot modifiers from the data
// files on the class path, each decoded with the codec registered under its "type", and applies them.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public class LootModifierManager {
	private static final List<IGlobalLootModifier> modifiers = new ArrayList<>();

	public static void load() {
		modifiers.clear();
		ClassLoader loader = LootModifierManager.class.getClassLoader();
		try {
			for (URL list : Collections.list(loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
				// The list's "replace" flag is ignored here; Forge clears entries gathered from
				// earlier packs when it is true.
				for (JsonElement entry : read(list).getAsJsonArray("entries")) {
					ResourceLocation id = ResourceLocation.m_135820_(entry.getAsString());
					JsonObject json = read(loader.getResource(
							"data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json"));
					Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
							.getValue(ResourceLocation.m_135820_(json.get("type").getAsString()));
					// Throws on an unknown type; Forge logs a warning and skips that modifier.
					if (codec == null)
						throw new IllegalStateException("Unknown global loot modifier type in " + id);
					modifiers.add(codec.decode(json));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JsonObject read(URL url) throws IOException {
		try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	public static ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) {
		for (IGlobalLootModifier modifier : modifiers)
			loot = modifier.apply(loot, context);
		return loot;
	}
}
