// Stand-in for Fabric Loader's Knot launcher: reads the mods, sets up Mixin, runs preLaunch, then the game's main.
package net.fabricmc.loader.impl.launch.knot;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class KnotClient {
    public static final KnotClassLoader LOADER = new KnotClassLoader(KnotClient.class.getClassLoader());

    private KnotClient() {
    }

    /**
     * Takes --gameDir DIR (passed on to the game with the other arguments) and the game jar from
     * -Dfabric.gameJarPath.
     */
    public static void main(String[] args) throws Throwable {
        List<String> arguments = List.of(args);
        int gameDirIndex = arguments.indexOf("--gameDir");
        Path gameDir = Path.of(gameDirIndex >= 0 ? arguments.get(gameDirIndex + 1) : ".").toAbsolutePath().normalize();
        Path gameJar = Path.of(System.getProperty("fabric.gameJarPath"));
        LOADER.addToClassPath(gameJar);
        FabricLoader loader = FabricLoader.load(gameDir, gameJar);
        Files.createDirectories(loader.getConfigDir());

        MixinBootstrap.init();
        for (FabricLoader.Mod mod : loader.getMods()) {
            LOADER.addToClassPath(mod.jar());
            mod.mixins().forEach(config -> Mixins.addConfiguration(config.getAsString()));
        }
        LOADER.transformer = MixinServiceKnot.transformerFactory.createTransformer();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        // Configs added here still apply: no game class has been loaded yet.
        loader.getEntrypoints("preLaunch", PreLaunchEntrypoint.class).forEach(PreLaunchEntrypoint::onPreLaunch);
        Thread.currentThread().setContextClassLoader(LOADER);
        try {
            Class.forName("net.minecraft.client.main.Main", true, LOADER).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException exception) {
            throw exception.getCause();
        }
    }
}
