package fr.calbedex.craftcreator.recipe.creator;

import fr.calbedex.craftcreator.api.blockentity.BlockEntityBehavior;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockEntity;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.api.ui.container.CoreContainerModel;
import fr.calbedex.craftcreator.recipe.serialize.RecipeSerializer;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;
import java.util.function.Supplier;

/**
 * A recipe creator: the block that edits recipes of some recipe types, its serializer and the state its block keeps.
 *
 * @param <B> The behavior its block entity keeps
 */
public class RecipeCreator<B extends BlockEntityBehavior>
{
    private final Identifier id;
    private final RecipeSerializer serializer;
    private final List<Identifier> recipeTypeIds;
    private final int slotCount;
    private final Supplier<B> behaviorFactory;
    private final Supplier<CoreContainerModel> containerModelFactory;
    private CoreContainerModel containerModel;

    public RecipeCreator(Identifier id, RecipeSerializer serializer, List<Identifier> recipeTypeIds, int slotCount, Supplier<B> behaviorFactory,
                         Supplier<CoreContainerModel> containerModelFactory)
    {
        this.id = id;
        this.serializer = serializer;
        this.recipeTypeIds = recipeTypeIds;
        this.slotCount = slotCount;
        this.behaviorFactory = behaviorFactory;
        this.containerModelFactory = containerModelFactory;
    }

    /**
     * @return the creator's container model, not opened at a block (its slots and screen, as a preview shows them)
     */
    public CoreContainerModel getContainerModel()
    {
        if (containerModel == null)
        {
            containerModel = containerModelFactory.get();
        }
        return containerModel;
    }

    /**
     * @return a new container model, to open at a block
     */
    public CoreContainerModel newContainerModel()
    {
        return containerModelFactory.get();
    }

    /**
     * @return the creator's id, also its block's id
     */
    public Identifier getId()
    {
        return id;
    }

    public RecipeSerializer getSerializer()
    {
        return serializer;
    }

    /**
     * @return the recipe types this creator edits
     */
    public List<Identifier> getRecipeTypeIds()
    {
        return recipeTypeIds;
    }

    /**
     * @return a new block entity state of this creator at the position
     */
    public CoreBlockEntity createBlockEntity(CoreBlockPos pos)
    {
        return new CoreBlockEntity(pos, behaviorFactory.get(), slotCount);
    }
}
