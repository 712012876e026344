// Stand-in for Minecraft's BoundingBox (host class): a box of blocks, bounds included.
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
	private final int minX, minY, minZ, maxX, maxY, maxZ;

	/**
	 * No bounds check here; Minecraft swaps inverted bounds and logs an error.
	 */
	public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
	}

	public int m_162395_() {
		return minX;
	}

	public int m_162396_() {
		return minY;
	}

	public int m_162398_() {
		return minZ;
	}

	public int m_162399_() {
		return maxX;
	}

	public int m_162400_() {
		return maxY;
	}

	public int m_162401_() {
		return maxZ;
	}
}
