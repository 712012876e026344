// Stand-in for Minecraft's SoundManager (host class): no audio here; it keeps what was played, in order.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
	public final List<SimpleSoundInstance> played = new ArrayList<>();

	public void m_120367_(SimpleSoundInstance sound) {
		played.add(sound);
	}
}
