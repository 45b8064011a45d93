/*
 * Holds one run setting, the mode, as an int that starts at zero.
 */
package config;

/** Run settings of the application. */
public class Settings {
    public int mode;
}
