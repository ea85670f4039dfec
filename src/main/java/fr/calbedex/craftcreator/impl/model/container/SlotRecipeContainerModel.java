/*
 * Builds the slot layout of a slot-based recipe creator's container once, in the constructor, and
 * hands it to the shared container code, which also asks this model for the screen definition that
 * draws it. The layout lists the type's own slots first, then the 27 main inventory slots, then
 * the 9 hotbar slots. Both inventory groups are placed relative to the type's inventory position.
 */
package fr.calbedex.craftcreator.impl.model.container;

import fr.calbedex.craftcreator.api.ui.container.ContainerLayout;
import fr.calbedex.craftcreator.api.ui.container.CoreContainerModel;
import fr.calbedex.craftcreator.api.ui.container.SlotDescriptor;
import fr.calbedex.craftcreator.api.ui.screen.CoreContainerScreenDefinition;
import fr.calbedex.craftcreator.impl.model.screen.SlotRecipeScreenDefinition;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeType;
import fr.calbedex.craftcreator.recipe.slot.SlotSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The container of a {@link SlotRecipeType} creator: the type's slots (index = slot index), then the player's
 * inventory and hotbar at the type's inventory position.
 */
public class SlotRecipeContainerModel extends CoreContainerModel
{
    /**
     * Pixel step between neighbouring inventory slots: column 3 sits 54 pixels right of the
     * inventory origin.
     */
    private static final int SLOT_SIZE = 18;
    /**
     * Vertical offset of the hotbar from the inventory origin. Three rows take 54 pixels, which
     * leaves a 4-pixel gap above the hotbar.
     */
    private static final int HOTBAR_GAP = 58;

    private final SlotRecipeType type;
    private final ContainerLayout layout;

    public SlotRecipeContainerModel(SlotRecipeType type)
    {
        this.type = type;
        List<SlotDescriptor> slots = new ArrayList<>();

        // Each recipe slot uses its list index as its slot index and takes its position straight
        // from the spec. The spec's output flag picks output or input.
        for (int i = 0; i < type.getSlots().size(); i++)
        {
            SlotSpec slot = type.getSlots().get(i);
            slots.add(new SlotDescriptor(i, slot.x(), slot.y(),
                    slot.output() ? SlotDescriptor.SlotType.RECIPE_CREATOR_OUTPUT : SlotDescriptor.SlotType.RECIPE_CREATOR_INPUT));
        }

        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                // Main inventory slots use player inventory indices 9 to 35, after the hotbar's 0
                // to 8. For example, row 1, column 2 gives index 20 at (inventoryX + 36,
                // inventoryY + 18).
                slots.add(new SlotDescriptor(9 + row * 9 + col, type.getInventoryX() + col * SLOT_SIZE, type.getInventoryY() + row * SLOT_SIZE,
                        SlotDescriptor.SlotType.PLAYER_INVENTORY));
            }
        }

        for (int col = 0; col < 9; col++)
        {
            // Hotbar slots use player inventory indices 0 to 8, in one row below the main grid.
            slots.add(new SlotDescriptor(col, type.getInventoryX() + col * SLOT_SIZE, type.getInventoryY() + HOTBAR_GAP,
                    SlotDescriptor.SlotType.PLAYER_INVENTORY));
        }

        // List.copyOf gives an unmodifiable list, so the layout cannot change after construction.
        this.layout = new ContainerLayout(List.copyOf(slots));
    }

    public SlotRecipeType getType()
    {
        return type;
    }

    @Override
    public ContainerLayout getLayout()
    {
        return layout;
    }

    @Override
    protected CoreContainerScreenDefinition<?> createScreenDefinition()
    {
        return new SlotRecipeScreenDefinition(this);
    }
}
