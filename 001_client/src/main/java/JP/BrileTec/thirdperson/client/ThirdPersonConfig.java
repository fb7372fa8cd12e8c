/*
 * Holds the distance and clip settings in one static instance and persists it as pretty-printed
 * JSON in config/thirdperson.json under the game directory. load copies a parsed file into
 * INSTANCE through setDistance, then always calls save, so the file is created or rewritten with
 * the settings in effect.
 */
package JP.BrileTec.thirdperson.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThirdPersonConfig {

    /**
     * Resolved lazily on the first load or save because it needs Minecraft.getInstance(), which is
     * why it is not final.
     */
    private static Path CONFIG_PATH;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static final Logger LOGGER = LoggerFactory.getLogger("Third Person");
    public static ThirdPersonConfig INSTANCE = new ThirdPersonConfig();
    
    private double distance = 4.0;
    public boolean clipThroughBlocks = false;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        // Out-of-range values are reset to 4.0, not clamped: 45.0 becomes 4.0, while 0.0 and 40.0
        // are kept.
        if (distance < 0 || distance > 40.0D) {
            LOGGER.warn("Distance value {} is out of bounds (0.0 - 40.0). Using default value 4.0.", distance);
            this.distance = 4.0D;
            return;
        }
        this.distance = distance;
    }

    private static void initializeConfigPath() {
        if (CONFIG_PATH == null) {
            CONFIG_PATH = Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("thirdperson.json");
        }
    }

    public static void load() {
        initializeConfigPath();
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson builds a separate object from the JSON, leaving static fields out; a null
                // result, as for an empty file, leaves INSTANCE unchanged.
                ThirdPersonConfig loadedConfig = GSON.fromJson(json, ThirdPersonConfig.class);
                if (loadedConfig != null) {
                    INSTANCE.setDistance(loadedConfig.distance);
                    INSTANCE.clipThroughBlocks = loadedConfig.clipThroughBlocks;
                }
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to load config", e);
            }
        }
        save(); // Ensure the config file exists with the current settings
    }

    public static void save() {
        initializeConfigPath();

        try {
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }
}
