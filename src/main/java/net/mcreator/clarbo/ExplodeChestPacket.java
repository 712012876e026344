/*
 * Carries one block position to the server and, if checks pass, blows up the chest there. encode
 * and decode must write and read that single field in the same way. handle queues its work with
 * enqueueWork and drops packets that have no sending player, are out of reach, or target a chest
 * game without EXPLOSIVE. If all checks pass and the player's level is a ServerLevel, it sets off
 * the explosion at the block centre.
 */
package net.mcreator.clarbo;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class ExplodeChestPacket {

    private static final double MAX_INTERACT_DISTANCE_SQR = 64.0;

    private final BlockPos pos;

    public ExplodeChestPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(ExplodeChestPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static ExplodeChestPacket decode(FriendlyByteBuf buf) {
        return new ExplodeChestPacket(buf.m_130135_());
    }

    public static void handle(ExplodeChestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // The +0.5 offsets move the point from the block's corner to its centre.
            double x = msg.pos.m_123341_() + 0.5;
            double y = msg.pos.m_123342_() + 0.5;
            double z = msg.pos.m_123343_() + 0.5;

            // Only chests within container interaction range of the player
            if (!inReach(player, msg.pos)) return;
            // and only a chest whose game the server opened for this player with Explosive
            ModifierSet mods = BoundingBoxChestSearch.gameModifiers(player, msg.pos);
            if (mods == null || !mods.has(Modifier.EXPLOSIVE)) return;

            Level level = player.m_9236_();
            if (level instanceof ServerLevel serverLevel) {
                // Create explosion centred on the chest
                serverLevel.m_254849_(
                    null,
                    x,
                    y,
                    z,
                    3.0f,
                    Level.ExplosionInteraction.BLOCK
                );
            }
        });
        // The packet is marked handled at once, before the queued work runs and whether or not its
        // checks later pass.
        ctx.get().setPacketHandled(true);
    }

    static boolean inReach(ServerPlayer player, BlockPos pos) {
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= MAX_INTERACT_DISTANCE_SQR;
    }
}
