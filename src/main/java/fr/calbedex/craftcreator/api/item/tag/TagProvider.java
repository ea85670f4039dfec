/*
 * Maps an item stack to its tag identifiers, and a tag identifier to the stacks it holds.
 */
package fr.calbedex.craftcreator.api.item.tag;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;

public interface TagProvider {

    List<Identifier> getTags(CoreItemStack stack);

    List<CoreItemStack> getItemsInTag(Identifier tag);
}
