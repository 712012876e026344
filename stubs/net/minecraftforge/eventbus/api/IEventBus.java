// Stand-in for Forge's IEventBus (host interface).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
	/** Registers the static @SubscribeEvent methods of a class, or the instance methods of an object. */
	void register(Object target);

	<T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

	/** Calls every listener of the event's type until one cancels it; returns whether it was cancelled. */
	boolean post(Event event);
}
