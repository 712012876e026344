/*
 * Carries a player's minigame progress at a chest (lives and two pin bit masks) from client to
 * server. There the handler passes it to BoundingBoxChestSearch.savePlayerState. encode and decode
 * must keep the same order: position, then the three ints.
 */
package net.mcreator.clarbo;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SaveStatePacket {
	private final BlockPos pos;
	private final int lives;
	private final int activePinMask;
	private final int hitPinMask;

	public SaveStatePacket(BlockPos pos, int lives, int activePinMask, int hitPinMask) {
		this.pos = pos;
		this.lives = lives;
		this.activePinMask = activePinMask;
		this.hitPinMask = hitPinMask;
	}

	public static void encode(SaveStatePacket msg, FriendlyByteBuf buf) {
		buf.m_130064_(msg.pos);
		buf.writeInt(msg.lives);
		buf.writeInt(msg.activePinMask);
		buf.writeInt(msg.hitPinMask);
	}

	public static SaveStatePacket decode(FriendlyByteBuf buf) {
		return new SaveStatePacket(buf.m_130135_(), buf.readInt(), buf.readInt(), buf.readInt());
	}

	public static void handle(SaveStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
		// enqueueWork runs the save on the main server thread instead of the network thread.
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			BoundingBoxChestSearch.savePlayerState(player, msg.pos, msg.lives, msg.activePinMask, msg.hitPinMask);
		});
		ctx.get().setPacketHandled(true);
	}
}
