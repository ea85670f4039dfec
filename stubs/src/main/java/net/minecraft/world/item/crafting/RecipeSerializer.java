/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>>
{
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped");
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless");
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting");

    static <S extends Recipe<?>> RecipeSerializer<S> register(String name)
    {
        // Each serializer registered here has no body, while Minecraft's serializers carry a codec
        // and a stream codec.
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace(name), new RecipeSerializer<S>() { });
    }
}
