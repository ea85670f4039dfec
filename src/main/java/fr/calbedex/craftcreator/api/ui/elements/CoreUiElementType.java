package fr.calbedex.craftcreator.api.ui.elements;

/**
 * The types of UI elements
 */
public enum CoreUiElementType
{
    /**
     * The kind of element, as returned by CoreUiElement.getType.
     */
    BUTTON,
    TEXT_INPUT,
    DROPDOWN,
    LIST,
    WIDGET_LIST
}
