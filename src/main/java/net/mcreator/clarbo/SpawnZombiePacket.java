/*
 * Spawns a zombie on top of a chest at the client's request. Each zombie spends one of the lives
 * the server stores for that player's game at the chest.
 */
package net.mcreator.clarbo;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class SpawnZombiePacket {
	private final BlockPos pos;

	public SpawnZombiePacket(BlockPos pos) {
		this.pos = pos;
	}

	public static void encode(SpawnZombiePacket msg, FriendlyByteBuf buf) {
		buf.m_130064_(msg.pos);
	}

	public static SpawnZombiePacket decode(FriendlyByteBuf buf) {
		return new SpawnZombiePacket(buf.m_130135_());
	}

	public static void handle(SpawnZombiePacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			Level level = player.m_9236_();
			if (!(level instanceof ServerLevel serverLevel)) return;
			// Only at a chest in reach whose game the server opened for this player with Mimicry,
			// and one zombie for each life that the server holds for that game
			if (!ExplodeChestPacket.inReach(player, msg.pos)) return;
			ModifierSet mods = BoundingBoxChestSearch.gameModifiers(player, msg.pos);
			if (mods == null || !mods.has(Modifier.MIMICRY)) return;
			PlayerDataManager pdm = PlayerDataManager.get(player.m_20194_());
			CompoundTag state = pdm.getState(player.m_20148_(), msg.pos);
			// A player with no stored state for this chest reads 0 lives here, so the request is
			// refused.
			if (state.m_128451_("lives") <= 0) return;
			// The life is deducted and saved before the zombie is created, so it stays spent even
			// if creation returns null; e.g. 3 stored lives become 2.
			state.m_128405_("lives", state.m_128451_("lives") - 1);
			pdm.setState(player.m_20148_(), msg.pos, state);

			// The zombie is placed at the centre of the block above the chest, with yaw and pitch
			// 0.
			BlockPos spawnPos = msg.pos.m_6630_(1);
			Zombie zombie = EntityType.f_20501_.m_20615_(serverLevel);
			if (zombie == null) return;
			zombie.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0.0F, 0.0F);
			serverLevel.m_7967_(zombie);
		});
		ctx.get().setPacketHandled(true);
	}
}
