// Stand-in for Minecraft's Screen (host class): its widgets, key and mouse input, tick, render and close.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Escape always closes this screen, while Minecraft's Screen first asks whether to close on
 * escape. The background is a flat fill, not Minecraft's gradient or dirt.
 */
public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font f_96547_;
	protected int width, height;
	private final List<Button> widgets = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public void m_6575_(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.f_96547_ = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		m_7856_();
	}

	protected void m_7856_() {
	}

	public void m_86600_() {
	}

	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256) {
			m_7379_();
			return true;
		}
		return false;
	}

	public void m_7379_() {
		minecraft.m_91152_(null);
	}

	public boolean m_7043_() {
		return true;
	}

	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (Button widget : widgets)
			widget.render(graphics);
	}

	public void m_280273_(GuiGraphics graphics) {
		graphics.m_280509_(0, 0, width, height, 0xC0101010);
	}

	protected <T extends Button> T m_142416_(T widget) {
		widgets.add(widget);
		return widget;
	}

	public List<Button> children() {
		return widgets;
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (Button widget : List.copyOf(widgets))
			if (widget.mouseClicked(mouseX, mouseY))
				return true;
		return false;
	}
}
