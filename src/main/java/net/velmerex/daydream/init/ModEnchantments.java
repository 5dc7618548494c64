/*
 * Declares an empty class with no fields, methods or registrations.
 */
package net.velmerex.daydream.init;

public class ModEnchantments {
}
