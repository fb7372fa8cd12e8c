// Stand-in for Minecraft: starts the client and plays it from console lines on standard input, one tick after each.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class Main {
    private Main() {
    }

    /**
     * Unlike Minecraft, which opens a window and runs a timed game loop, this reads commands from
     * standard input and runs one tick after each line until quit or end of input.
     */
    public static void main(String[] args) throws IOException {
        List<String> arguments = List.of(args);
        int gameDirIndex = arguments.indexOf("--gameDir");
        Minecraft minecraft = new Minecraft(new File(gameDirIndex >= 0 ? arguments.get(gameDirIndex + 1) : "."));
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator.run();
            return;
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            if (!line.isBlank()) {
                run(minecraft, line.trim().split("\\s+"));
            }
            minecraft.tick();
        }
        minecraft.options.save();
        System.out.println("Stopping!");
    }

    private static void run(Minecraft minecraft, String[] words) {
        switch (words[0]) {
            case "join" -> minecraft.player = new LocalPlayer();
            case "wall" -> minecraft.camera.wallDistance = Float.parseFloat(words[1]);
            case "key" -> {
                InputConstants.Key key = InputConstants.getKey(words[1]);
                if (minecraft.screen == null || !minecraft.screen.keyPressed(key)) {
                    KeyMapping.click(key);
                }
            }
            case "modmenu" -> FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class).stream()
                    .filter(container -> container.getProvider().getMetadata().getId().equals(words[1]))
                    .forEach(container -> minecraft.setScreen(container.getEntrypoint().getModConfigScreenFactory().create(minecraft.screen)));
            case "screen" -> {
                if (minecraft.screen == null) {
                    System.out.println("screen: none");
                } else {
                    System.out.println("screen: " + minecraft.screen.getTitle().getString());
                    List<String> widgets = minecraft.screen.widgets();
                    for (int i = 0; i < widgets.size(); i++) {
                        System.out.println("  " + (i + 1) + ". " + widgets.get(i));
                    }
                }
            }
            case "click" -> minecraft.screen.click(Integer.parseInt(words[1]));
            case "set" -> minecraft.screen.set(Integer.parseInt(words[1]), words[2]);
            case "status" -> {
                AttributeInstance distance = minecraft.player == null ? null : minecraft.player.getAttribute(Attributes.CAMERA_DISTANCE);
                System.out.println("status: attribute " + (distance == null ? "none" : distance.getBaseValue())
                        + ", camera " + (distance == null ? "none" : minecraft.camera.getMaxZoom((float) distance.getBaseValue()))
                        + ", screen " + (minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString()));
            }
            case "tick" -> {
                for (int i = 1; i < Integer.parseInt(words[1]); i++) {
                    minecraft.tick();
                }
            }
            default -> System.out.println("Unknown command: " + words[0]);
        }
    }
}
