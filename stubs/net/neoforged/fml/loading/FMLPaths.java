// Stand-in for NeoForge's FMLPaths.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/**
 * Only the config folder here; NeoForge's FMLPaths lists more.
 */
public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDirectory = Path.of(".");

    public static void loadAbsolutePaths(Path gameDirectory) {
        FMLPaths.gameDirectory = gameDirectory.toAbsolutePath();
    }

    public Path get() {
        return gameDirectory.resolve("config");
    }
}
