package fr.calbedex.craftcreator.api.net;

import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.utils.Identifier;

/**
 * Asks the server to open again the container of the block at a position, with the screen of this id.
 */
public record OpenContainerRequestData(CoreBlockPos position, Identifier screenId)
{
}
