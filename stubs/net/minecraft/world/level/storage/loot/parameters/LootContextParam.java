// Stand-in for Minecraft's LootContextParam (host class): the name of a loot parameter.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
