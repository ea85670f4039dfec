package fr.calbedex.craftcreator.recipe.creator;

import fr.calbedex.craftcreator.impl.blockentity.behaviors.SlotRecipeBehavior;
import fr.calbedex.craftcreator.impl.model.container.SlotRecipeContainerModel;
import fr.calbedex.craftcreator.recipe.serialize.SlotRecipeSerializer;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeType;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeTypes;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registered recipe creators, one per {@link SlotRecipeType} of {@link SlotRecipeTypes#ALL}.
 */
public final class RecipeCreators
{
    private static final Map<Identifier, RecipeCreator<?>> CREATORS = new LinkedHashMap<>();

    private RecipeCreators()
    {
    }

    /**
     * Registers a creator for every slot recipe type.
     */
    public static void registerAll()
    {
        for (SlotRecipeType type : SlotRecipeTypes.ALL)
        {
            CREATORS.put(type.getId(), new RecipeCreator<>(type.getId(), new SlotRecipeSerializer(type), type.getRecipeTypeIds(),
                    type.getSlots().size(), () -> new SlotRecipeBehavior(type), () -> new SlotRecipeContainerModel(type)));
        }
    }

    public static Collection<RecipeCreator<?>> getRecipeCreators()
    {
        return Collections.unmodifiableCollection(CREATORS.values());
    }

    /**
     * @return the creator editing this recipe type (any of its variants), null when none
     */
    public static RecipeCreator<?> getRecipeCreator(Identifier recipeTypeId)
    {
        return CREATORS.values().stream()
                .filter(creator -> creator.getRecipeTypeIds().contains(recipeTypeId))
                .findFirst()
                .orElse(null);
    }
}
