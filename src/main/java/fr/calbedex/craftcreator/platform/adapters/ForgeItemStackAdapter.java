/*
 * Converts between core item stacks and Minecraft item stacks through the item registry, and reads
 * the fluid an item holds. It also provides the static id conversions the other adapters reuse. A
 * stack maps by item id and count only; other stack data is not carried across.
 */
package fr.calbedex.craftcreator.platform.adapters;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.item.ItemStackAdapter;
import fr.calbedex.craftcreator.utils.Identifier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidUtil;

/**
 * Converts NeoForge item stacks from and to {@link CoreItemStack}.
 */
public class ForgeItemStackAdapter implements ItemStackAdapter<ItemStack>
{
    @Override
    public ItemStack toPlatform(CoreItemStack stack)
    {
        if (stack == null || stack.isEmpty())
        {
            // Null and empty core stacks both become the shared empty stack, so callers never
            // receive null.
            return ItemStack.EMPTY;
        }

        return new ItemStack(BuiltInRegistries.ITEM.get(toPlatform(stack.getItemId())), stack.getCount());
    }

    @Override
    public CoreItemStack fromPlatform(ItemStack stack)
    {
        return new CoreItemStack(toCore(BuiltInRegistries.ITEM.getKey(stack.getItem())), stack.getCount());
    }

    /**
     * @return the fluid the item holds (a bucket's fluid, a tank's...), null when none
     */
    @Override
    public Identifier getContainedFluid(CoreItemStack stack)
    {
        // The stack is converted first, so a null or empty stack is looked up as the empty
        // platform stack. The fluid id is mapped back to a core id.
        return FluidUtil.getFluidContained(toPlatform(stack))
                .map(fluid -> toCore(BuiltInRegistries.FLUID.getKey(fluid.getFluid())))
                .orElse(null);
    }

    public static ResourceLocation toPlatform(Identifier id)
    {
        // Copies the namespace and path as they are. fromNamespaceAndPath rejects characters that
        // are invalid in a resource location.
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), id.getPath());
    }

    public static Identifier toCore(ResourceLocation location)
    {
        return Identifier.from(location.getNamespace(), location.getPath());
    }
}
