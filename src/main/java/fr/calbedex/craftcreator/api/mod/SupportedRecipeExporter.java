/*
 * Enumerates the two recipe exporters: a Minecraft datapack and KUBE_JS.
 */
package fr.calbedex.craftcreator.api.mod;

public enum SupportedRecipeExporter {
    MINECRAFT_DATAPACK,
    KUBE_JS,
}
