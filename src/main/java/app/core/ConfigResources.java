/*
 * Holds one public static int field that is not final, so any code may reassign it.
 */
package app.core;

public abstract class ConfigResources {
    public static int a_budu_sdk = 2131558400;
}
