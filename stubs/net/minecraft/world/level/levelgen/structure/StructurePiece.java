// Stand-in for Minecraft's StructurePiece (host class): one piece of a structure, with its box.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
	private final BoundingBox boundingBox;

	public StructurePiece(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public BoundingBox m_73547_() {
		return boundingBox;
	}
}
