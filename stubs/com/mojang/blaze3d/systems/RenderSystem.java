// Stand-in for Minecraft's RenderSystem (host class): no renderer here, only the render thread and the
// shader colour and blend state that the screen sets.
package com.mojang.blaze3d.systems;

public class RenderSystem {
	private static Thread renderThread;
	private static final float[] shaderColor = {1f, 1f, 1f, 1f};
	private static boolean blend;

	public static void initRenderThread() {
		renderThread = Thread.currentThread();
	}

	public static boolean isOnRenderThread() {
		return Thread.currentThread() == renderThread;
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
		shaderColor[0] = red;
		shaderColor[1] = green;
		shaderColor[2] = blue;
		shaderColor[3] = alpha;
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

	public static void defaultBlendFunc() {
	}
}
