/*
 * Keeps a recipe creator's state next to a platform block entity and lets the game's menu code
 * work on it as a Container. The constructor takes the creator from the block and asks it for a
 * fresh CoreBlockEntity at the same position. saveAdditional and loadAdditional carry that state
 * through world saves as one JSON string. Every Container method reads or writes the core
 * inventory through the item adapter, and each write marks the block entity changed.
 */
package fr.calbedex.craftcreator.platform.block;

import com.google.gson.JsonParser;

import fr.calbedex.craftcreator.api.blockentity.CoreBlockEntity;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.platform.CraftCreatorMod;
import fr.calbedex.craftcreator.platform.adapters.ForgeItemStackAdapter;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a recipe creator's {@link CoreBlockEntity}, saves it with the world, and serves its inventory to the menu.
 */
public class RecipeCreatorBlockEntity extends BlockEntity implements Container
{
    /**
     * Key of the JSON string inside the block entity's NBT, shared by save and load.
     */
    private static final String TAG = "craftcreator";
    private static final ForgeItemStackAdapter ITEMS = new ForgeItemStackAdapter();

    private final RecipeCreator<?> creator;
    private final CoreBlockEntity coreBlockEntity;

    public RecipeCreatorBlockEntity(BlockPos pos, BlockState state)
    {
        super(CraftCreatorMod.BLOCK_ENTITY.get(), pos, state);
        // The block must be a RecipeCreatorBlock; each block entity gets its own core state from
        // that block's creator.
        this.creator = ((RecipeCreatorBlock) state.getBlock()).getCreator();
        this.coreBlockEntity = creator.createBlockEntity(new CoreBlockPos(pos.getX(), pos.getY(), pos.getZ()));
    }

    public RecipeCreator<?> getCreator()
    {
        return creator;
    }

    public CoreBlockEntity getCoreBlockEntity()
    {
        return coreBlockEntity;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        // The whole core state, behavior included, is stored as JSON text under one string tag.
        tag.putString(TAG, coreBlockEntity.save().toString());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        if (tag.contains(TAG))
        {
            // With no such tag the core state stays as the constructor made it.
            coreBlockEntity.load(JsonParser.parseString(tag.getString(TAG)).getAsJsonObject());
        }
    }

    @Override
    public int getContainerSize()
    {
        return coreBlockEntity.getInventory().size();
    }

    @Override
    public boolean isEmpty()
    {
        // An inventory of size zero counts as empty, since allMatch is true on an empty stream.
        return coreBlockEntity.getInventory().stream().allMatch(CoreItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot)
    {
        // Every read converts the core stack to a platform stack.
        return ITEMS.toPlatform(coreBlockEntity.getInventory().get(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount)
    {
        // The slot's stack is split and written back, so the core inventory holds what is left: a
        // slot of 5 and amount 2 returns 2 and leaves 3.
        ItemStack stack = getItem(slot);
        ItemStack taken = stack.split(amount);
        setItem(slot, stack);
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot)
    {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack)
    {
        coreBlockEntity.getInventory().set(slot, ITEMS.fromPlatform(stack));
        setChanged();
    }

    @Override
    public boolean stillValid(Player player)
    {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent()
    {
        // Every slot is filled with the converted empty stack; the inventory keeps its size.
        Collections.fill(coreBlockEntity.getInventory(), ITEMS.fromPlatform(ItemStack.EMPTY));
        setChanged();
    }
}
