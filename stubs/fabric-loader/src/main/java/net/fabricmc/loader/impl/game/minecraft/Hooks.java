// Stand-in for Fabric Loader: the call the game makes once its game directory is known.
package net.fabricmc.loader.impl.game.minecraft;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class Hooks {
    private Hooks() {
    }

    /**
     * Runs every main entrypoint, then every client entrypoint.
     */
    public static void startClient(File runDir, Object gameInstance) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }
}
