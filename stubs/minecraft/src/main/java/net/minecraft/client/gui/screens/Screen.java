// Stand-in for Minecraft: a screen, shown on the console as its title and numbered widgets.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /**
     * One line per widget: its label and value.
     */
    public List<String> widgets() {
        return List.of();
    }

    public void click(int widget) {
    }

    public void set(int widget, String value) {
    }

    /**
     * Returns true when the screen used the key.
     */
    public boolean keyPressed(InputConstants.Key key) {
        return false;
    }
}
