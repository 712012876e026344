// Stand-in for Forge's Dist (host enum): the physical side.
package net.minecraftforge.api.distmarker;

public enum Dist {
	CLIENT, DEDICATED_SERVER;

	public boolean isDedicatedServer() {
		return this == DEDICATED_SERVER;
	}
}
