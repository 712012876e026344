// Stand-in for Minecraft's GuiGraphics (host class): no renderer here; it keeps the text drawn and the
// textures blitted ("texture u,v"), so the host can tell what a screen shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
	private final PoseStack pose = new PoseStack();
	public final List<String> strings = new ArrayList<>();
	public final List<String> blits = new ArrayList<>();

	public PoseStack m_280168_() {
		return pose;
	}

	public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
			int textureWidth, int textureHeight) {
		blits.add(texture + " " + (int) u + "," + (int) v);
	}

	public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
			int uWidth, int vHeight, int textureWidth, int textureHeight) {
		blits.add(texture + " " + (int) u + "," + (int) v);
	}

	public void m_280262_() {
	}

	public int m_280488_(Font font, String text, int x, int y, int color) {
		strings.add(text);
		return x + font.m_92895_(text);
	}

	public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
	}
}
