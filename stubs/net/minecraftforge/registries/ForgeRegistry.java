// Stand-in for Forge's registry (host class): values by name, filled while its RegisterEvent is posted.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
	private final ResourceKey<ForgeRegistry<V>> key;
	private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

	ForgeRegistry(ResourceLocation name) {
		this.key = new ResourceKey<>(name);
	}

	public ResourceKey<ForgeRegistry<V>> getRegistryKey() {
		return key;
	}

	public V getValue(ResourceLocation name) {
		// An unknown name gives null, unlike Forge, which returns the default value of a defaulted
		// registry.
		return values.get(name);
	}

	void register(ResourceLocation name, V value) {
		if (values.putIfAbsent(name, value) != null)
			throw new IllegalStateException("Duplicate registration " + name + " in " + key.location());
	}
}
