// Stand-in for Minecraft's SimpleSoundInstance (host class): a sound to play, with its pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
	private final ResourceLocation location;
	private final float pitch;

	private SimpleSoundInstance(ResourceLocation location, float pitch) {
		this.location = location;
		this.pitch = pitch;
	}

	public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
		return new SimpleSoundInstance(sound.m_11660_(), pitch);
	}

	public ResourceLocation getLocation() {
		return location;
	}
}
