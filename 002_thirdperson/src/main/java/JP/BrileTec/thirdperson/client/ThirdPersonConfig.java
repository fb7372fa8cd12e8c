/*
 * Holds the settings in one shared mutable INSTANCE and stores them as pretty-printed JSON in
 * thirdperson.json. The file sits in a config directory found by probing the Fabric loader, then
 * NeoForge and Forge FMLPaths, then the game directory. CONFIG_PATH is resolved on the first load
 * or save and reused after that. Gson leaves static fields out, so only distance and
 * clipThroughBlocks reach the file.
 */
package JP.BrileTec.thirdperson.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ThirdPersonConfig {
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
        // Both bounds are inclusive: 40.0 is kept, while 40.01 or -0.5 becomes 4.0.
        if (distance < 0.0 || distance > 40.0) {
            LOGGER.warn("Distance value {} is out of bounds (0.0 - 40.0). Using default value 4.0.", distance);
            this.distance = 4.0;
        } else {
            this.distance = distance;
        }
    }

    private static void initializeConfigPath() {
        if (CONFIG_PATH == null) {
            CONFIG_PATH = configDir().resolve("thirdperson.json");
        }
    }

    private static Path configDir() {
        Path path = fabricPath("getConfigDir");
        if (path != null) return path;
        path = fmlPath("net.neoforged.fml.loading.FMLPaths", "CONFIGDIR");
        if (path != null) return path;
        path = fmlPath("net.minecraftforge.fml.loading.FMLPaths", "CONFIGDIR");
        if (path != null) return path;
        // Used only when no loader path is found.
        return gameDir().resolve("config");
    }

    private static Path gameDir() {
        Path path = fabricPath("getGameDir");
        if (path != null) return path;
        path = fmlPath("net.neoforged.fml.loading.FMLPaths", "GAMEDIR");
        if (path != null) return path;
        path = fmlPath("net.minecraftforge.fml.loading.FMLPaths", "GAMEDIR");
        if (path != null) return path;
        // Falls back to the client's field_1697, and then to the absolute, normalised working
        // directory.
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1697 != null) {
            return client.field_1697.toPath();
        }
        return Path.of(".").toAbsolutePath().normalize();
    }

    /**
     * Reflection keeps Fabric optional. A missing class, a missing method or a non-Path result all
     * give null, so the next source is tried.
     */
    private static Path fabricPath(String methodName) {
        try {
            Class<?> loaderClass = Class.forName("net.fabricmc.loader.api.FabricLoader");
            Object loader = loaderClass.getMethod("getInstance").invoke(null);
            Object value = loaderClass.getMethod(methodName).invoke(loader);
            return value instanceof Path path ? path : null;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return null;
        }
    }

    private static Path fmlPath(String className, String fieldName) {
        try {
            Object enumValue = Class.forName(className).getField(fieldName).get(null);
            // Calls get() on the value of the static field, and again anything that is not a Path
            // gives null.
            Object value = enumValue.getClass().getMethod("get").invoke(enumValue);
            return value instanceof Path path ? path : null;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return null;
        }
    }

    public static void load() {
        initializeConfigPath();
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson builds a fresh ThirdPersonConfig, so keys missing from the file keep the
                // initialiser defaults. A blank file gives null and INSTANCE is left as it was.
                ThirdPersonConfig loadedConfig = GSON.fromJson(json, ThirdPersonConfig.class);
                if (loadedConfig != null) {
                    // Copied through setDistance so an out-of-range stored value becomes 4.0.
                    INSTANCE.setDistance(loadedConfig.distance);
                    INSTANCE.clipThroughBlocks = loadedConfig.clipThroughBlocks;
                }
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to load config", e);
            }
        }
        // Runs even after a read or parse failure. A missing file is created, and an unreadable
        // file is overwritten with the current INSTANCE values.
        save();
    }

    public static void save() {
        initializeConfigPath();
        try {
            // Files.writeString does not create parent directories, so a missing config directory
            // ends in the logged IOException.
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }
}
