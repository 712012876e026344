// Stand-in for Forge's FMLPaths (host enum): the game folder the host chooses, and the config folder
// in it.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
	GAMEDIR(""), CONFIGDIR("config");

	private final String relative;
	private Path absolute;

	FMLPaths(String relative) {
		this.relative = relative;
	}

	public Path get() {
		return absolute;
	}

	public static void loadAbsolutePaths(Path gameDir) {
		for (FMLPaths path : values())
			path.absolute = gameDir.resolve(path.relative).toAbsolutePath().normalize();
		try {
			Files.createDirectories(CONFIGDIR.absolute);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
