package fr.calbedex.craftcreator.api.ui.container;

import java.util.List;

/**
 * The slots of a container screen, in the order of the menu's slots.
 */
public record ContainerLayout(List<SlotDescriptor> slots)
{
    public List<SlotDescriptor> getSlots()
    {
        return slots;
    }
}
