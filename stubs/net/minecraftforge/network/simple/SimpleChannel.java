// Stand-in for Forge's SimpleChannel (host class): a loopback. A message goes through its encoder into a
// FriendlyByteBuf, through its decoder, to its handler; server-bound messages carry the player of the
// client's connection as sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
	private record Message<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder,
			Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
	}

	private final ResourceLocation name;
	private final Map<Class<?>, Message<?>> byType = new HashMap<>();
	private final Map<Integer, Message<?>> byIndex = new HashMap<>();

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
			Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
		if (byIndex.containsKey(index) || byType.containsKey(messageType))
			throw new IllegalArgumentException("Message already registered on " + name + ": " + messageType);
		Message<MSG> message = new Message<>(index, encoder, decoder, handler);
		byType.put(messageType, message);
		byIndex.put(index, message);
	}

	/**
	 * The message is delivered at once in this process instead of being sent over the connection
	 * as Forge does, and PLAY_TO_CLIENT leaves the sender null.
	 */
	public <MSG> void sendTo(MSG message, Connection connection, NetworkDirection direction) {
		deliver(message, direction == NetworkDirection.PLAY_TO_SERVER ? connection.player : null);
	}

	public <MSG> void sendToServer(MSG message) {
		Connection connection = Minecraft.m_91087_().connection;
		if (connection != null)
			deliver(message, connection.player);
	}

	@SuppressWarnings("unchecked")
	private <MSG> void deliver(MSG message, ServerPlayer sender) {
		Message<MSG> sent = (Message<MSG>) byType.get(message.getClass());
		if (sent == null)
			throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass());
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		buf.writeByte(sent.index());
		sent.encoder().accept(message, buf);
		Message<Object> received = (Message<Object>) byIndex.get((int) buf.readUnsignedByte());
		Object decoded = received.decoder().apply(buf);
		NetworkEvent.Context context = new NetworkEvent.Context(sender);
		received.handler().accept(decoded, () -> context);
	}
}
