// Stand-in for Minecraft's TextureManager (host class): textures by name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
	private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

	public void m_118495_(ResourceLocation name, DynamicTexture texture) {
		textures.put(name, texture);
	}
}
