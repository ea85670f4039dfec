/*
 * Entry point that NeoForge builds with the mod event bus. It starts the core API with the
 * NeoForge platform and fills the recipe creator registry. It then queues one block and one block
 * item per creator, plus a single block entity type and a single menu type shared by all creators,
 * and hooks payload and screen registration. The order matters: creators must be registered before
 * the loop reads them, and every deferred entry must be queued before the registers are attached
 * to the bus.
 */
package fr.calbedex.craftcreator.platform;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.platform.block.RecipeCreatorBlock;
import fr.calbedex.craftcreator.platform.block.RecipeCreatorBlockEntity;
import fr.calbedex.craftcreator.platform.menu.RecipeCreatorMenu;
import fr.calbedex.craftcreator.platform.network.ForgeNetwork;
import fr.calbedex.craftcreator.platform.screen.RecipeCreatorContainerScreen;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreators;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The NeoForge mod: sets the platform up, registers the recipe creators, a block (and its item) per creator, the
 * creators' block entity type and menu type, the payloads, and on the client the creators' screen.
 */
@Mod(CraftCreatorAPI.MOD_ID)
public class CraftCreatorMod
{
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, CraftCreatorAPI.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, CraftCreatorAPI.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, CraftCreatorAPI.MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, CraftCreatorAPI.MOD_ID);

    /**
     * This supplier runs only when the block entity registry fires, after every creator block was
     * queued in the constructor, so the type covers all of them. It is built with a null data
     * fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RecipeCreatorBlockEntity>> BLOCK_ENTITY = BLOCK_ENTITIES.register("recipe_creator",
            () -> BlockEntityType.Builder.of(RecipeCreatorBlockEntity::new, BLOCKS.getEntries().stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
    /**
     * The menu type uses the client-side constructor, which reads the block position from the
     * extra data the server writes when opening the menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RecipeCreatorMenu>> MENU = MENUS.register("recipe_creator",
            () -> IMenuTypeExtension.create(RecipeCreatorMenu::new));

    public CraftCreatorMod(IEventBus modEventBus)
    {
        // The core API receives its NeoForge adapters here, before any creator is registered or
        // any block is built.
        CraftCreatorAPI.init(new ForgePlatform());
        RecipeCreators.registerAll();

        for (RecipeCreator<?> creator : RecipeCreators.getRecipeCreators())
        {
            // Each creator's id path names both its block and its item, so two creators sharing a
            // path would clash in the registries.
            DeferredHolder<Block, RecipeCreatorBlock> block = BLOCKS.register(creator.getId().getPath(),
                    () -> new RecipeCreatorBlock(BlockBehaviour.Properties.of(), creator));
            // block.get() is called only inside the supplier, when items register, and blocks are
            // registered before items.
            ITEMS.register(creator.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
        }

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        // The payload handlers and the creators' screen factory are hooked on the mod bus. The
        // screen event fires only on the client.
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, ForgeNetwork::register);
        modEventBus.addListener(RegisterMenuScreensEvent.class, event -> event.register(MENU.get(), RecipeCreatorContainerScreen::new));
    }
}
