/*
 * Serves recipe management requests on the server. For each request it builds the exporter the
 * request names, rooted at the world's datapack folder and the server directory, and performs the
 * requested action. Every reply carries the exporter's added recipes, its removals and
 * replacements when it is a script exporter, whether KubeJS is loaded, and optionally a feedback
 * key, a success flag and a preview. Nothing is kept between requests, because each one makes a
 * new exporter.
 */
package fr.calbedex.craftcreator.platform;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.blockentity.CoreBlockEntity;
import fr.calbedex.craftcreator.api.mod.SupportedMod;
import fr.calbedex.craftcreator.api.net.RecipeManagementRequest;
import fr.calbedex.craftcreator.api.net.RecipeManagementState;
import fr.calbedex.craftcreator.platform.block.RecipeCreatorBlockEntity;
import fr.calbedex.craftcreator.recipe.exporter.KubeJsRecipeExporter;
import fr.calbedex.craftcreator.recipe.exporter.ModRecipeExporter;
import fr.calbedex.craftcreator.recipe.serialize.RecipeSerializer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The server's side of the recipe management: does what a request asks with the exporter it names, and answers
 * with that exporter's state.
 */
public final class ForgeRecipeManagementHandler
{
    /**
     * Not instantiable; the class only holds static helpers.
     */
    private ForgeRecipeManagementHandler()
    {
    }

    private static ModRecipeExporter exporter(MinecraftServer server, RecipeManagementRequest request)
    {
        // Builds a new exporter from the request's exporter id, the world's datapack directory and
        // the server directory.
        return ModRecipeExporter.create(request.exporter(), server.getWorldPath(LevelResource.DATAPACK_DIR), server.getServerDirectory());
    }

    public static RecipeManagementState handle(ServerPlayer player, RecipeManagementRequest request)
    {
        ModRecipeExporter exporter = exporter(player.server, request);
        JsonObject payload = request.payload();
        // Defaults are no feedback, failure and no preview. LIST leaves all three unchanged, so
        // its reply only reports the current state.
        String feedback = null;
        boolean success = false;
        JsonObject preview = null;

        switch (request.action())
        {
            case EXPORT, PREVIEW ->
            {
                // The payload must hold integer x, y and z. If a key is missing, get returns null
                // and getAsInt throws before anything is done.
                BlockPos pos = new BlockPos(payload.get("x").getAsInt(), payload.get("y").getAsInt(), payload.get("z").getAsInt());
                // If no creator block entity is at that position, the reply carries no feedback
                // and reports failure.
                if (player.serverLevel().getBlockEntity(pos) instanceof RecipeCreatorBlockEntity blockEntity)
                {
                    RecipeSerializer serializer = blockEntity.getCreator().getSerializer();
                    CoreBlockEntity recipe = blockEntity.getCoreBlockEntity();
                    // Validity gates both actions. PREVIEW serializes the recipe without saving
                    // it, while EXPORT saves the same serialized JSON and reports it as exported.
                    success = serializer.isBlockDataValid(recipe);
                    if (!success)
                    {
                        feedback = "feedback.invalid_recipe";
                    }
                    else if (request.action() == RecipeManagementRequest.Action.PREVIEW)
                    {
                        preview = serializer.serialize(recipe);
                    }
                    else
                    {
                        exporter.save(serializer.serialize(recipe));
                        feedback = "feedback.exported";
                    }
                }
            }
            case DELETE_ADDED ->
            {
                // Deletes by recipe id string. A false return from the exporter becomes the
                // not-found feedback.
                success = exporter.deleteAdded(payload.get("id").getAsString());
                feedback = success ? "feedback.deleted" : "feedback.not_found";
            }
            case REMOVE, RESTORE, REPLACE, CANCEL_REPLACEMENT ->
            {
                // These four actions need both a script exporter and KubeJS loaded. Otherwise the
                // reply says KubeJS is missing and success stays false.
                if (exporter instanceof KubeJsRecipeExporter script && SupportedMod.isKubeJSLoaded())
                {
                    success = switch (request.action())
                    {
                        case REMOVE -> script.addRemoval(payload);
                        case RESTORE -> script.restore(payload);
                        case REPLACE -> script.addReplacement(payload);
                        // default covers only CANCEL_REPLACEMENT, because the outer case admits
                        // just these four actions.
                        default -> script.cancelReplacement(payload);
                    };
                    // On success, the feedback key is the lower-cased action name: REMOVE gives
                    // "feedback.remove" and CANCEL_REPLACEMENT gives
                    // "feedback.cancel_replacement".
                    feedback = success ? "feedback." + request.action().name().toLowerCase() : "feedback.unchanged";
                }
                else
                {
                    feedback = "feedback.kubejs_missing";
                }
            }
            case LIST ->
            {
            }
        }

        // Exporters that are not script exporters report empty removal and replacement lists.
        KubeJsRecipeExporter kubeJs = exporter instanceof KubeJsRecipeExporter script ? script : null;
        return new RecipeManagementState(request.exporter(), exporter.getAddedRecipes(),
                kubeJs == null ? List.of() : kubeJs.getRemovals(), kubeJs == null ? List.of() : kubeJs.getReplacements(),
                SupportedMod.isKubeJSLoaded(), feedback == null ? null : new RecipeManagementState.Feedback(feedback), success, preview);
    }
}
