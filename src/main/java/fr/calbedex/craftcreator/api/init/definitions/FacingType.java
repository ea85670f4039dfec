/*
 * Enumerates four facing kinds: none, horizontal, vertical and pillar.
 */
package fr.calbedex.craftcreator.api.init.definitions;

public enum FacingType {
    NONE, HORIZONTAL, VERTICAL, PILLAR
}
