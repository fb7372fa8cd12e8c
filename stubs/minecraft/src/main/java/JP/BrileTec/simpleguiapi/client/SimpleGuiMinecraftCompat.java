// Stand-in for the Simple GUI API: sets and reads the client's open screen.
package JP.BrileTec.simpleguiapi.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class SimpleGuiMinecraftCompat {
    private SimpleGuiMinecraftCompat() {
    }

    public static void setScreen(Minecraft minecraft, Screen screen) {
        minecraft.setScreen(screen);
    }

    public static Screen currentScreen(Minecraft minecraft) {
        return minecraft.screen;
    }
}
