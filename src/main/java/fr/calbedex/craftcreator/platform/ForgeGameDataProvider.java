/*
 * Exposes the running game's item ids, item tag ids, installed mod ids, recipe serializer ids and
 * the client's loaded recipes as sorted lists of core types. Each registry query maps its
 * ResourceLocation keys through toCore and sorts them by string form, so repeated calls return
 * them in the same order. Recipes come from the nested ClientRecipes helper, which reads the
 * client level's recipe manager and turns ingredients and results into RecipeEntry objects.
 */
package fr.calbedex.craftcreator.platform;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import fr.calbedex.craftcreator.api.platform.GameDataProvider;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.recipe.utils.RecipeInfos;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

public class ForgeGameDataProvider implements GameDataProvider
{
    /**
     * Width of the target crafting grid; shaped ingredient indices are laid out onto rows this
     * many slots wide.
     */
    private static final int GRID_SIZE = 3;

    @Override
    public List<Identifier> getItemIds()
    {
        return BuiltInRegistries.ITEM.keySet().stream()
                .map(ForgeGameDataProvider::toCore)
                .sorted(Comparator.comparing(Identifier::toString))
                .toList();
    }

    @Override
    public List<Identifier> getItemTagIds()
    {
        return BuiltInRegistries.ITEM.getTagNames()
                .map(tag -> toCore(tag.location()))
                .sorted(Comparator.comparing(Identifier::toString))
                .toList();
    }

    @Override
    public List<String> getModIds()
    {
        return ModList.get().getMods().stream()
                .map(IModInfo::getModId)
                .sorted()
                .toList();
    }

    /**
     * Built from serializer keys rather than recipe type keys, matching the type id that
     * ClientRecipes attaches to most recipes.
     */
    @Override
    public List<Identifier> getRecipeTypeIds()
    {
        return BuiltInRegistries.RECIPE_SERIALIZER.keySet().stream()
                .map(ForgeGameDataProvider::toCore)
                .sorted(Comparator.comparing(Identifier::toString))
                .toList();
    }

    @Override
    public List<Recipe> getClientRecipes()
    {
        return ClientRecipes.get();
    }

    private static Identifier toCore(ResourceLocation rl)
    {
        return Identifier.from(rl.getNamespace(), rl.getPath());
    }

    private static class ClientRecipes
    {
        private static List<Recipe> get()
        {
            // Without a client level there is no recipe manager to read, so an empty immutable
            // list is returned.
            if(Minecraft.getInstance().level == null) return List.of();

            List<Recipe> recipes = new ArrayList<>();

            for(RecipeHolder<?> holder : Minecraft.getInstance().level.getRecipeManager().getRecipes())
            {
                net.minecraft.world.item.crafting.Recipe<?> recipe = holder.value();

                ResourceLocation serializerId = BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer());

                // An unregistered serializer falls back to the recipe type key as the type id; a
                // recipe with neither key is skipped.
                if(serializerId == null) serializerId = BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType());
                if(serializerId == null) continue;

                List<RecipeEntry> inputs = new ArrayList<>();

                NonNullList<Ingredient> ingredients = recipe.getIngredients();

                // Only shaped recipes report a width; 0 marks every other recipe, whose slot stays
                // the plain ingredient index.
                int width = recipe instanceof ShapedRecipe shaped ? shaped.getWidth() : 0;

                for(int i = 0; i < ingredients.size(); i++)
                {
                    RecipeEntry input = toEntry(ingredients.get(i));

                    // Empty ingredients are skipped but still advance i, so later entries keep
                    // their grid positions; for a width-2 shaped recipe, index 3 gives row 1,
                    // column 1, slot 1*3+1 = 4.
                    if(input == null) continue;

                    // Shaped recipes map their ingredient index onto the 3x3 crafting grid
                    input.setSlot(width > 0 ? ((i / width) * GRID_SIZE) + (i % width) : i);

                    inputs.add(input);
                }

                List<RecipeEntry> outputs = new ArrayList<>();

                ItemStack result = recipe.getResultItem(Minecraft.getInstance().level.registryAccess());

                // An empty result stack adds no output entry, leaving outputs empty.
                if(!result.isEmpty())
                {
                    RecipeEntry output = RecipeEntry.item(toCore(BuiltInRegistries.ITEM.getKey(result.getItem())), result.getCount());

                    output.setType(RecipeEntry.EntryType.OUTPUT);
                    outputs.add(output);
                }

                RecipeInfos infos = RecipeInfos.create();

                // Only cooking recipes record time and experience; other recipes keep empty infos.
                if(recipe instanceof AbstractCookingRecipe cooking)
                {
                    infos.setInt("cookingtime", cooking.getCookingTime());
                    infos.setDouble("experience", cooking.getExperience());
                }

                // The holder id serves both as the recipe id and, in string form, as its name.
                Identifier id = toCore(holder.id());

                recipes.add(new Recipe(id, id.toString(), toCore(serializerId), inputs, outputs, infos));
            }

            // Sorting by id string keeps the order independent of how the recipe manager iterates.
            recipes.sort(Comparator.comparing(recipe -> recipe.getId().toString()));

            return recipes;
        }

        /**
         * Builds an entry from the first matching stack's count: a tag entry when the ingredient
         * encodes as a single tag, otherwise an item entry that also lists every distinct matching
         * item as alternatives when there are several. Returns null when nothing matches.
         */
        private static RecipeEntry toEntry(Ingredient ingredient)
        {
            ItemStack[] stacks = ingredient.getItems();

            if(stacks.length == 0 || stacks[0].isEmpty()) return null;

            String tag = getSingleTag(ingredient);

            if(tag != null) return RecipeEntry.itemTag(Identifier.from(tag), stacks[0].getCount());

            RecipeEntry entry = RecipeEntry.item(toCore(BuiltInRegistries.ITEM.getKey(stacks[0].getItem())), stacks[0].getCount());

            if(stacks.length > 1)
            {
                entry.setAlternatives(Arrays.stream(stacks)
                        .map(stack -> toCore(BuiltInRegistries.ITEM.getKey(stack.getItem())))
                        .distinct()
                        .toList());
            }

            return entry;
        }

        /**
         * Encodes the ingredient to JSON and reads a top-level "tag" string; any other encoding
         * shape, a failed encode or any exception yields null, so the caller builds an item entry.
         */
        private static String getSingleTag(Ingredient ingredient)
        {
            try
            {
                JsonElement json = Ingredient.CODEC.encodeStart(JsonOps.INSTANCE, ingredient).result().orElse(null);

                if(json == null) return null;

                return json.isJsonObject() && json.getAsJsonObject().has("tag") ? json.getAsJsonObject().get("tag").getAsString() : null;
            }
            catch (Exception e)
            {
                return null;
            }
        }
    }
}
