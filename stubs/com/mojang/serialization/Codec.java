// Stand-in for DataFixerUpper's Codec (host library, not served by any registry): here a codec only
// decodes a JSON object, which is all that Forge's loot-modifier loading asks of it.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public interface Codec<A> {
	A decode(JsonObject json);
}
