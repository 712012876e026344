/*
 * Checks that a chest's RollMultiplier changes the loot rolled when the chest is opened and is
 * removed afterwards.
 */
package net.mcreator.clarbo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

class LootBonusTest {
	private final MinecraftServer server = TestHost.startServer();
	private final ServerPlayer player = TestHost.join(server, new BlockPos(0, 64, 2), 0);

	private RandomizableContainerBlockEntity openWithMultiplier(BlockPos pos, float multiplier) {
		server.m_278653_().put(new ResourceLocation("clarbo", "ruin"),
				TestHost.table("minecraft:diamond", "minecraft:iron_ingot", "minecraft:stick", "minecraft:bone"));
		RandomizableContainerBlockEntity chest = TestHost.chest(server.m_129783_(), pos, "ruin");
		// Sets the multiplier directly on a four-item chest and opens it; the tag must be gone
		// once the chest has opened.
		chest.getPersistentData().m_128350_("RollMultiplier", multiplier);
		assertTrue(player.useItemOn(pos));
		assertFalse(chest.getPersistentData().m_128441_("RollMultiplier"));
		return chest;
	}

	@Test
	void unlockedChestGetsExtraStacksWhenItsLootIsRolled() {
		// At 1.45 the four entries become eight stacks holding ten items in all, while 1.0 keeps
		// four stacks.
		RandomizableContainerBlockEntity chest = openWithMultiplier(new BlockPos(0, 64, 0), 1.45f);
		assertEquals(8, chest.items.size());
		assertEquals(2 + 2 + 1 + 1 + 4, chest.items.stream().mapToInt(stack -> stack.m_41613_()).sum());
	}

	@Test
	void multiplierOfOneLeavesLootAlone() {
		assertEquals(4, openWithMultiplier(new BlockPos(0, 64, 0), 1.0f).items.size());
	}
}
