// Stand-in for Minecraft: the key mappings, read from and saved to options.txt as key_<name>:<key> lines.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "movement"));

    /**
     * Only four movement mappings here; Minecraft's options hold every built-in mapping and save
     * all its other settings too.
     */
    public final KeyMapping[] keyMappings = {
            new KeyMapping("key.forward", InputConstants.Type.KEYSYM, 'W', MOVEMENT),
            new KeyMapping("key.left", InputConstants.Type.KEYSYM, 'A', MOVEMENT),
            new KeyMapping("key.back", InputConstants.Type.KEYSYM, 'S', MOVEMENT),
            new KeyMapping("key.right", InputConstants.Type.KEYSYM, 'D', MOVEMENT)
    };
    private final File optionsFile;

    public Options(Minecraft minecraft, File workingDirectory) {
        this.optionsFile = new File(workingDirectory, "options.txt");
        load();
    }

    public void load() {
        try {
            if (optionsFile.exists()) {
                for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                    for (KeyMapping keyMapping : keyMappings) {
                        if (line.startsWith("key_" + keyMapping.getName() + ":")) {
                            keyMapping.setKey(InputConstants.getKey(line.substring(line.indexOf(':') + 1)));
                        }
                    }
                }
            }
            KeyMapping.resetMapping();
        } catch (IOException exception) {
            // Throws on a read error, where Minecraft logs the failure and keeps going.
            throw new UncheckedIOException(exception);
        }
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping keyMapping : keyMappings) {
            lines.add("key_" + keyMapping.getName() + ":" + keyMapping.saveString());
        }
        try {
            Files.write(optionsFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
