/*
 * Server-to-client message that opens the minigame value screen for a chest. It carries the
 * chest's value, lives, pin masks and modifier string. encode and decode must keep the same order:
 * position, four ints, then the string.
 */
package net.mcreator.clarbo;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class ValueScreenPacket {
	private final BlockPos pos;
	private final int value;
	private final int lives;
	private final int activePinMask;
	private final int hitPinMask;
	private final String modifierData;

	public ValueScreenPacket(BlockPos pos, int value, int lives, int activePinMask, int hitPinMask, String modifierData) {
		this.pos = pos;
		this.value = value;
		this.lives = lives;
		this.activePinMask = activePinMask;
		this.hitPinMask = hitPinMask;
		this.modifierData = modifierData;
	}

	public static void encode(ValueScreenPacket msg, FriendlyByteBuf buf) {
		buf.m_130064_(msg.pos);
		buf.writeInt(msg.value);
		buf.writeInt(msg.lives);
		buf.writeInt(msg.activePinMask);
		buf.writeInt(msg.hitPinMask);
		buf.m_130070_(msg.modifierData);
	}

	public static ValueScreenPacket decode(FriendlyByteBuf buf) {
		return new ValueScreenPacket(buf.m_130135_(), buf.readInt(), buf.readInt(),
			buf.readInt(), buf.readInt(), buf.m_130277_());
	}

	public static void handle(ValueScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			// On a dedicated server nothing opens, and ClientHandler is never touched there.
			if (FMLEnvironment.dist.isDedicatedServer()) return;
			ClientHandler.openScreen(msg);
		});
		ctx.get().setPacketHandled(true);
	}

	/**
	 * Client-only holder, so classes such as Minecraft and ValueScreen are reached only on a
	 * client. The modifier string is turned back into a ModifierSet before the screen is built.
	 */
	@OnlyIn(Dist.CLIENT)
	private static class ClientHandler {
		static void openScreen(ValueScreenPacket msg) {
			ModifierSet mods = ModifierSet.decode(msg.modifierData);
			Minecraft.m_91087_().m_91152_(new ValueScreen(msg.pos, msg.value, msg.lives,
				msg.activePinMask, msg.hitPinMask, mods));
		}
	}
}
