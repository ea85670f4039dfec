/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries
{
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    /**
     * The game's block registry defaults to air; here an unknown id gives null, and an
     * unregistered block gets null as its key.
     */
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK, null);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE, null);
    public static final MappedRegistry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU, null);
    public static final MappedRegistry<Fluid> FLUID = new MappedRegistry<>(Registries.FLUID, ResourceLocation.withDefaultNamespace("empty"));
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = new MappedRegistry<>(Registries.RECIPE_SERIALIZER, null);
    public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = new MappedRegistry<>(Registries.RECIPE_TYPE, null);

    private BuiltInRegistries()
    {
    }
}
