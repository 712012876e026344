// Stand-in for Minecraft's RenderSystem (host class): no renderer here, only the render thread, which
// is the thread that made the client.
package com.mojang.blaze3d.systems;

public class RenderSystem {
	private static Thread renderThread;

	public static void initRenderThread() {
		renderThread = Thread.currentThread();
	}

	public static boolean isOnRenderThread() {
		return Thread.currentThread() == renderThread;
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
	}

	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}
}
