// Stand-in for Minecraft's ResourceLocation (host class): a namespaced id, "namespace:path".
package net.minecraft.resources;

/**
 * Bad characters throw IllegalArgumentException here, where Minecraft throws its own
 * ResourceLocationException.
 */
public class ResourceLocation {
	private final String namespace;
	private final String path;

	public ResourceLocation(String namespace, String path) {
		if (!isValid(namespace, "[a-z0-9_.-]+") || !isValid(path, "[a-z0-9_./-]+"))
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
		this.namespace = namespace;
		this.path = path;
	}

	public static ResourceLocation m_135820_(String location) {
		int colon = location.indexOf(':');
		String namespace = colon > 0 ? location.substring(0, colon) : "minecraft";
		String path = colon >= 0 ? location.substring(colon + 1) : location;
		if (!isValid(namespace, "[a-z0-9_.-]+") || !isValid(path, "[a-z0-9_./-]+"))
			return null;
		return new ResourceLocation(namespace, path);
	}

	private static boolean isValid(String part, String pattern) {
		return part != null && part.matches(pattern);
	}

	public String m_135827_() {
		return namespace;
	}

	public String m_135815_() {
		return path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ResourceLocation location && location.namespace.equals(namespace)
				&& location.path.equals(path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
