// Stand-in for Minecraft: the client, its game directory, player, open screen, camera and tick.
package net.minecraft.client;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Camera camera = new Camera();
    public LocalPlayer player;
    public Screen screen;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        // Where Fabric patches the real game: the mods start before the options are read.
        Hooks.startClient(gameDirectory, this);
        this.options = new Options(this, gameDirectory);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
