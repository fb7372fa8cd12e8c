// Stand-in for Fabric Loader: hands out the launcher's class loader, which takes jars at run time.
package net.fabricmc.loader.impl.launch;

import net.fabricmc.loader.impl.launch.knot.KnotClassLoader;
import net.fabricmc.loader.impl.launch.knot.KnotClient;

public final class FabricLauncherBase {
    private FabricLauncherBase() {
    }

    public static KnotClassLoader getLauncher() {
        return KnotClient.LOADER;
    }
}
