// Stand-in for Forge's FMLEnvironment (host class): one process holds client and server, as a
// single-player game does.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	public static final Dist dist = Dist.CLIENT;
}
