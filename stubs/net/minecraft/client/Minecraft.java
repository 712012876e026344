// Stand-in for Minecraft's client (host class): one instance with its screen, window, player, level,
// sounds, textures and resources. The host drives it: it joins a world, ticks and renders.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
	private static Minecraft instance;

	public LocalPlayer f_91074_;
	public ClientLevel f_91073_;
	public Screen screen;
	public Connection connection;
	public final Font font = new Font();
	private final Window window = new Window(427, 240);
	private final TextureManager textureManager = new TextureManager();
	private final ResourceManager resourceManager = new ResourceManager();
	private final SoundManager soundManager = new SoundManager();

	private Minecraft() {
		RenderSystem.initRenderThread();
	}

	public static Minecraft m_91087_() {
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	public void m_91152_(Screen screen) {
		this.screen = screen;
		if (screen != null)
			screen.m_6575_(this, window.m_85445_(), window.m_85446_());
	}

	public TextureManager m_91097_() {
		return textureManager;
	}

	public ResourceManager m_91098_() {
		return resourceManager;
	}

	public SoundManager m_91106_() {
		return soundManager;
	}

	public Window m_91268_() {
		return window;
	}

	/** Joins the integrated server's world as that player. */
	public void joinWorld(ServerPlayer player) {
		f_91073_ = new ClientLevel();
		f_91074_ = new LocalPlayer(f_91073_, player.m_20148_());
		f_91074_.f_36078_ = player.f_36078_;
		connection = player.f_8906_.f_9742_;
	}

	/** One client tick: the open screen ticks. */
	public void tick() {
		if (screen != null)
			screen.m_86600_();
	}

	/** One frame of the open screen; the graphics returned keep the text drawn. */
	public GuiGraphics render(float partialTick) {
		GuiGraphics graphics = new GuiGraphics();
		if (screen != null)
			screen.m_88315_(graphics, 0, 0, partialTick);
		return graphics;
	}
}
