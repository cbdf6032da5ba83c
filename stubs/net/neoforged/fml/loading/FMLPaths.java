package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Stand-in for the mod loader: the server's folders under its working directory. */
public enum FMLPaths {
    CONFIGDIR("config");

    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public Path get() {
        return Paths.get(System.getProperty("user.dir"), folder);
    }
}
