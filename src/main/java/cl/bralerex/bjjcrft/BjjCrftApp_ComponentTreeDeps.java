/*
 * Empty marker class with no members, fields or behavior.
 */
package cl.bralerex.bjjcrft;

public final class BjjCrftApp_ComponentTreeDeps {
}
