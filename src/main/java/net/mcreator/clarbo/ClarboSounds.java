/*
 * Declares four sound events in the "clarbo" namespace through one DeferredRegister. Each supplier
 * builds its SoundEvent only when the registry fires, and register(bus) must be called for that to
 * happen.
 */
package net.mcreator.clarbo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ClarboSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "clarbo");

    /**
     * Each registry name equals the path of the ResourceLocation its supplier builds, so all four
     * use a matching "clarbo:<name>" id.
     */
    public static final RegistryObject<SoundEvent> CHEST_UNLOCKED = SOUND_EVENTS.register(
    "chest_unlocked",
    () -> SoundEvent.m_262824_(new ResourceLocation("clarbo", "chest_unlocked"))
);

public static final RegistryObject<SoundEvent> PIN_HIT = SOUND_EVENTS.register(
    "pin_hit",
    () -> SoundEvent.m_262824_(new ResourceLocation("clarbo", "pin_hit"))
);

public static final RegistryObject<SoundEvent> PIN_MISS = SOUND_EVENTS.register(
    "pin_miss",
    () -> SoundEvent.m_262824_(new ResourceLocation("clarbo", "pin_miss"))
);

public static final RegistryObject<SoundEvent> IMPOSTER_HIT = SOUND_EVENTS.register(
    "imposter_hit",
    () -> SoundEvent.m_262824_(new ResourceLocation("clarbo", "imposter_hit"))
);

    public static void register(IEventBus bus) {
        SOUND_EVENTS.register(bus);
    }
}
