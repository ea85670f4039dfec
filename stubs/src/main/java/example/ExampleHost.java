/* The example: plays the host. Boots Craft Creator as NeoForge would, over the stand-in game of stubs/. */
package example;

import fr.calbedex.craftcreator.platform.CraftCreatorMod;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreators;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ExampleHost
{
    public static final TagKey<Item> PLANKS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("planks"));

    private static IEventBus modBus;

    private ExampleHost()
    {
    }

    public static void main(String[] args) throws IOException
    {
        boot();
        List<RecipeCreator<?>> creators = List.copyOf(RecipeCreators.getRecipeCreators());
        creators.forEach(creator -> System.out.println(creator.getId() + " -> " + creator.getRecipeTypeIds()));
        System.out.println(creators.size() + " recipe creators registered");

        BlockPos pos = new BlockPos(0, 64, 0);
        String block = args.length > 0 ? args[0] : "crafting_table_recipe_creator";
        rightClick(place(block, pos), pos);
        File png = new File("target", block + ".png");
        ImageIO.write(Minecraft.getInstance().renderFrame(0, 0).getImage(), "png", png);
        System.out.println("Open screen: " + Minecraft.getInstance().screen.getTitle().getString() + ", drawn to " + png);
    }

    /**
     * Places a block of the mod in the world.
     */
    public static BlockState place(String blockName, BlockPos pos)
    {
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("craftcreator", blockName)).defaultBlockState();
        player().serverLevel().setBlock(pos, state, 3);
        return state;
    }

    /**
     * Right-clicks the block as the player, with an empty hand, standing beside it.
     */
    public static void rightClick(BlockState state, BlockPos pos)
    {
        player().setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 1.5);
        state.useWithoutItem(player().serverLevel(), player(), new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    public static ServerPlayer player()
    {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0);
    }

    /**
     * Fills the game with a few items, tags, mods and recipes, then loads the mod as NeoForge does. Runs once.
     *
     * @return the mod's event bus
     */
    public static synchronized IEventBus boot()
    {
        if (modBus != null)
        {
            return modBus;
        }

        Bootstrap.bootStrap();
        fillGame();
        modBus = BusBuilder.builder().build();
        new CraftCreatorMod(modBus);
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU))
        {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        startWorld();
        return modBus;
    }

    public static Item item(String id)
    {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    private static void fillGame()
    {
        for (String name : List.of("stick", "oak_planks", "birch_planks", "crafting_table", "furnace", "raw_iron", "iron_ingot",
                "coal", "charcoal", "torch", "cobblestone", "stone", "bucket", "diamond", "emerald"))
        {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
        }

        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("water_bucket"), new BucketItem(Fluids.WATER, new Item.Properties()));
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("lava_bucket"), new BucketItem(Fluids.LAVA, new Item.Properties()));
        BuiltInRegistries.ITEM.bindTag(PLANKS, List.of(item("oak_planks"), item("birch_planks")));
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("coals")), List.of(item("coal"), item("charcoal")));

        for (String modId : List.of("minecraft", "neoforge", "craftcreator"))
        {
            ModList.get().getMods().add(() -> modId);
        }
    }

    /**
     * Starts single player: the integrated server with a fresh game folder, its world and player, and the client.
     */
    private static void startWorld()
    {
        MinecraftServer server;
        try
        {
            server = new MinecraftServer(Files.createTempDirectory("craftcreator-game"));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        ServerLevel world = new ServerLevel(server);
        new ServerPlayer(server, world);
        ClientLevel level = new ClientLevel(world);
        Minecraft.getInstance().player = new LocalPlayer(level);
        level.getRecipeManager().replaceRecipes(List.of(
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("stick"), new ShapedRecipe(1, 2,
                        NonNullList.of(Ingredient.EMPTY, Ingredient.of(PLANKS), Ingredient.of(PLANKS)), new ItemStack(item("stick"), 4))),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("torch"), new ShapedRecipe(1, 2,
                        NonNullList.of(Ingredient.EMPTY, Ingredient.of(item("coal"), item("charcoal")), Ingredient.of(item("stick"))), new ItemStack(item("torch"), 4))),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("crafting_table"), new ShapedRecipe(2, 2,
                        NonNullList.of(Ingredient.EMPTY, Ingredient.of(PLANKS), Ingredient.of(PLANKS), Ingredient.of(PLANKS), Ingredient.of(PLANKS)), new ItemStack(item("crafting_table")))),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("emerald_from_diamond"), new ShapelessRecipe(
                        NonNullList.of(Ingredient.EMPTY, Ingredient.of(item("diamond")), Ingredient.of(item("stick"))), new ItemStack(item("emerald")))),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("iron_ingot_from_smelting_raw_iron"), new SmeltingRecipe(
                        Ingredient.of(item("raw_iron")), new ItemStack(item("iron_ingot")), 0.7F, 200)),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("stone"), new SmeltingRecipe(
                        Ingredient.of(item("cobblestone")), new ItemStack(item("stone")), 0.1F, 200))));
        Minecraft.getInstance().level = level;
    }
}
