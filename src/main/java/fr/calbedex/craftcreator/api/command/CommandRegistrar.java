/*
 * Declares a public class with no fields or methods.
 */
package fr.calbedex.craftcreator.api.command;

public class CommandRegistrar {
}
