// Stand-in for Minecraft's CompoundTag (host class): named values; absent numbers read 0, strings "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
	private final Map<String, Object> tags = new HashMap<>();

	public boolean m_128441_(String key) {
		return tags.containsKey(key);
	}

	public void m_128473_(String key) {
		tags.remove(key);
	}

	public Set<String> m_128431_() {
		return tags.keySet();
	}

	public int m_128451_(String key) {
		return tags.get(key) instanceof Number number ? number.intValue() : 0;
	}

	public long m_128454_(String key) {
		return tags.get(key) instanceof Number number ? number.longValue() : 0L;
	}

	public float m_128457_(String key) {
		return tags.get(key) instanceof Number number ? number.floatValue() : 0f;
	}

	public String m_128461_(String key) {
		return tags.get(key) instanceof String string ? string : "";
	}

	public CompoundTag m_128469_(String key) {
		return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
	}

	public void m_128405_(String key, int value) {
		tags.put(key, value);
	}

	public void m_128356_(String key, long value) {
		tags.put(key, value);
	}

	public void m_128350_(String key, float value) {
		tags.put(key, value);
	}

	public void m_128344_(String key, byte value) {
		tags.put(key, value);
	}

	public void m_128379_(String key, boolean value) {
		tags.put(key, (byte) (value ? 1 : 0));
	}

	/**
	 * A null value is stored in this stub and later reads back as "", unlike Minecraft, where
	 * putString with null throws a NullPointerException.
	 */
	public void m_128359_(String key, String value) {
		tags.put(key, value);
	}

	public void m_128365_(String key, CompoundTag value) {
		tags.put(key, value);
	}
}
