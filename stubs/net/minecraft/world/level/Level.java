// Stand-in for Minecraft's Level (host class): a world, on the client or the server side.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
	private final boolean isClientSide;

	protected Level(boolean isClientSide) {
		this.isClientSide = isClientSide;
	}

	@Override
	public boolean m_5776_() {
		return isClientSide;
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT
	}
}
