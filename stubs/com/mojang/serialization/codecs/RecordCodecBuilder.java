// Stand-in for DataFixerUpper's RecordCodecBuilder (host library, not served by any registry): a codec
// built from fields, each read from the JSON object, then handed to the record's constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.function.Function;

public final class RecordCodecBuilder<O> {
	private final Function<JsonObject, O> decoder;

	private RecordCodecBuilder(Function<JsonObject, O> decoder) {
		this.decoder = decoder;
	}

	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O>> builder) {
		RecordCodecBuilder<O> built = builder.apply(new Instance<>());
		return built.decoder::apply;
	}

	public static final class Instance<O> {
		public <F1> P1<O, F1> group(Function<JsonObject, F1> field) {
			return new P1<>(field);
		}
	}

	public static final class P1<O, F1> {
		private final Function<JsonObject, F1> field;

		private P1(Function<JsonObject, F1> field) {
			this.field = field;
		}

		public RecordCodecBuilder<O> apply(Instance<O> instance, Function<F1, O> constructor) {
			return new RecordCodecBuilder<>(json -> constructor.apply(field.apply(json)));
		}
	}
}
