/*
 * Ends a minigame at a chest on the server. It derives a loot multiplier from the lives left, the
 * game's modifiers and the global config, then stores it in the chest's persistent data.
 * RollMultiplierLootModifier reads and removes it when loot is rolled. The chest's game tags are
 * then cleared and the block is resent to clients.
 */
package net.mcreator.clarbo;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class UnlockChestPacket {
	private final BlockPos pos;
	private final int livesRemaining;
	private final String modifierData;

	public UnlockChestPacket(BlockPos pos, int livesRemaining, String modifierData) {
		this.pos = pos;
		this.livesRemaining = livesRemaining;
		this.modifierData = modifierData;
	}

	public static void encode(UnlockChestPacket msg, FriendlyByteBuf buf) {
		buf.m_130064_(msg.pos);
		buf.writeInt(msg.livesRemaining);
		buf.m_130070_(msg.modifierData);
	}

	public static UnlockChestPacket decode(FriendlyByteBuf buf) {
		return new UnlockChestPacket(buf.m_130135_(), buf.readInt(), buf.m_130277_());
	}

	public static void handle(UnlockChestPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			Level level = player.m_9236_();
			if (!(level instanceof ServerLevel serverLevel)) return;
			if (player.m_20194_() == null) return;
			// Only a chest in reach whose game the server opened for this player
			if (!ExplodeChestPacket.inReach(player, msg.pos)) return;
			ModifierSet mods = BoundingBoxChestSearch.gameModifiers(player, msg.pos);
			if (mods == null) return;

			BlockEntity be = serverLevel.m_7702_(msg.pos);
			if (!(be instanceof RandomizableContainerBlockEntity container)) return;

			// The lives claimed count up to those that the server holds; the modifiers are the server's
			int lives = PlayerDataManager.get(player.m_20194_()).getState(player.m_20148_(), msg.pos).m_128451_("lives");
			// E.g. the client claims 3 lives but the server holds 2, so 2 is used and gives 1.3.
			float livesMultiplier = rollMultiplier(Math.min(msg.livesRemaining, lives));

			float modMultiplier = mods.totalMultiplier();

			// With 2 lives, a modifier product of 1.2 and a global setting of 1.0, this is 1.3 ×
			// 1.2 × 1.0 = 1.56.
			float totalMultiplier = livesMultiplier * modMultiplier * ClarboConfig.globalRollMultiplier;

			CompoundTag persistent = container.getPersistentData();
			persistent.m_128350_("RollMultiplier", totalMultiplier);
			container.m_6596_();

			BoundingBoxChestSearch.clearChestTags(container, msg.pos, player.m_20194_());
			// Old and new state are the same, so the call only sends the block to clients; flag 3
			// also notifies neighbours.
			serverLevel.m_7260_(msg.pos, container.m_58900_(), container.m_58900_(), 3);
		});
		ctx.get().setPacketHandled(true);
	}

	/**
	 * Lives outside 1 to 3, including 0 and negative counts, give no bonus.
	 */
	public static float rollMultiplier(int livesRemaining) {
		return switch (livesRemaining) {
			case 3 -> 1.45f;
			case 2 -> 1.3f;
			case 1 -> 1.15f;
			default -> 1.0f;
		};
	}
}
