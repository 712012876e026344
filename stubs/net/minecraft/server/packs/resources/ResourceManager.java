// Stand-in for Minecraft's ResourceManager (host class): finds assets/<namespace>/<path> on the class
// path, as the mods' resource packs would.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
	public Optional<Resource> m_213713_(ResourceLocation location) {
		URL url = ResourceManager.class.getClassLoader()
				.getResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
		return url == null ? Optional.empty() : Optional.of(new Resource(url));
	}
}
