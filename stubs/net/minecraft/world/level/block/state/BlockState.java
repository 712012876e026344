// Stand-in for Minecraft's BlockState (host class): the block that stands somewhere.
package net.minecraft.world.level.block.state;

public record BlockState(String block) {
}
