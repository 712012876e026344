/*
 * Handles a client's request to replay the minigame at a chest. The server charges experience
 * levels, wipes that player's stored records for the chest and opens a fresh value screen.
 */
package net.mcreator.clarbo;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class RetryRequestPacket {
	private final BlockPos pos;
	private final String modifierData;

	public RetryRequestPacket(BlockPos pos, String modifierData) {
		this.pos = pos;
		this.modifierData = modifierData;
	}

	public static void encode(RetryRequestPacket msg, FriendlyByteBuf buf) {
		buf.m_130064_(msg.pos);
		buf.m_130070_(msg.modifierData);
	}

	public static RetryRequestPacket decode(FriendlyByteBuf buf) {
		return new RetryRequestPacket(buf.m_130135_(), buf.m_130277_());
	}

	public static void handle(RetryRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			Level level = player.m_9236_();
			if (!(level instanceof ServerLevel serverLevel)) return;
			if (player.m_20194_() == null) return;

			// The cost follows the modifiers of the game that the server opened, not the client's
			ModifierSet mods = BoundingBoxChestSearch.gameModifiers(player, msg.pos);
			if (mods == null) return;
			int xpCost = mods.has(Modifier.EXPENSIVE) ? 10 : 5;

			// With too few levels the request ends and nothing changes; levels are taken only
			// after the chest itself is confirmed below.
			if (player.f_36078_ < xpCost) return;

			BlockEntity be = serverLevel.m_7702_(msg.pos);
			if (!(be instanceof RandomizableContainerBlockEntity container)) return;

			// A negative amount removes levels; e.g. 12 levels with a cost of 5 leaves 7.
			player.m_6749_(-xpCost);

			PlayerDataManager pdm = PlayerDataManager.get(player.m_20194_());
			UUID uuid = player.m_20148_();
			// All four records are cleared before the screen opens, so it is set up with nothing
			// stored for this player and chest.
			pdm.removeState(uuid, msg.pos);
			pdm.removePinSeed(uuid, msg.pos);
			pdm.removeModSeed(uuid, msg.pos);
			pdm.removeConfirmed(uuid, msg.pos);

			BoundingBoxChestSearch.openValueScreen(player, msg.pos, container);
		});
		ctx.get().setPacketHandled(true);
	}
}
