// Stand-in for Brigadier's CommandContextBuilder (host library, not served by any registry).
package com.mojang.brigadier.context;

public class CommandContextBuilder<S> {
	private final S source;

	public CommandContextBuilder(S source) {
		this.source = source;
	}

	public CommandContext<S> build(String input) {
		return new CommandContext<>(source, input);
	}
}
