/*
 * Checks what loading the mod sets up: the pin_hit sound, the config file, the roll_multiplier
 * loot modifier serializer, and a working channel on which a ValueScreenPacket sent to a player
 * opens the ValueScreen on the client.
 */
package net.mcreator.clarbo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;

class ModLoadTest {
	@Test
	void loadingRegistersSoundsConfigLootModifierAndMessages() {
		ServerPlayer player = TestHost.join(TestHost.startServer(), new BlockPos(0, 64, 0), 0);
		assertEquals(new ResourceLocation("clarbo", "pin_hit"), ClarboSounds.PIN_HIT.get().m_11660_());
		assertTrue(Files.exists(TestHost.GAME_DIR.resolve("config/clarbo_minigame.json")));
		assertNotNull(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation("clarbo", "roll_multiplier")));

		ClarboMod.PACKET_HANDLER.sendTo(new ValueScreenPacket(new BlockPos(1, 64, 1), 20, 3, 0b1011, 0, "0"),
				player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
		assertInstanceOf(ValueScreen.class, Minecraft.m_91087_().screen);
	}
}
