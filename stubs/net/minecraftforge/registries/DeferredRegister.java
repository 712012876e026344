// Stand-in for Forge's DeferredRegister (host class): entries that come to exist when their registry's
// RegisterEvent is posted on the bus it was registered on.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
	private final ForgeRegistry<T> registry;
	private final String modid;
	private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean seenBus;

	private DeferredRegister(ForgeRegistry<T> registry, String modid) {
		this.registry = registry;
		this.modid = modid;
	}

	public static <B> DeferredRegister<B> create(ForgeRegistry<B> registry, String modid) {
		return new DeferredRegister<>(registry, modid);
	}

	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
		ResourceLocation id = new ResourceLocation(modid, name);
		// Unlike Forge, which throws on a duplicate name or on an entry added after RegisterEvent
		// has fired, this put replaces the earlier supplier and accepts late entries.
		entries.put(id, supplier);
		return new RegistryObject<>(id, registry);
	}

	public void register(IEventBus bus) {
		if (seenBus)
			throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
		seenBus = true;
		bus.addListener(RegisterEvent.class, event -> entries
				.forEach((id, supplier) -> event.register(registry.getRegistryKey(), id, supplier::get)));
	}
}
