package JP.BrileTec.thirdperson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What every runtime must do, run on one Minecraft version of its line.
 */
abstract class RuntimeBehaviour {
    static final String DEFAULT_CONFIG = "{\n  \"distance\": 4.0,\n  \"clipThroughBlocks\": false\n}";

    @TempDir
    Path gameDir;

    abstract String version();

    abstract String runtime();

    static void assertContains(String expected, String output) {
        assertTrue(output.contains(expected), () -> "expected \"" + expected + "\" in:\n" + output);
    }

    @Test
    void keyOpensScreenWhoseSaveMovesTheCameraAndWritesTheConfig() throws Exception {
        GameRun.bindOpenConfigKey(gameDir, "key.keyboard.g");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/thirdperson.json"), "{\"distance\": 6.5}");
        String output = GameRun.run(version(), gameDir, "join", "status", "key key.keyboard.g", "screen", "set 3 55", "screen",
                "set 3 12.5", "click 5", "click 6", "status", "wall 3", "status",
                "key key.keyboard.g", "click 5", "click 6", "status", "quit");

        assertContains("[Third Person] Selected runtime " + runtime() + " for Minecraft " + version() + ".", output);
        assertTrue(Files.isRegularFile(gameDir.resolve(".fabric/thirdperson-universal/mc-" + runtime() + "/thirdperson-runtime.jar")));
        assertContains("status: attribute 6.5, camera 6.5, screen none", output);
        assertContains("""
                screen: Third Person Settings
                  1. Tab All (open)
                  2. Tab General
                  3. Camera Distance: 6.50
                  4. Open Third Person Settings: key.keyboard.g
                  5. Clip Through Blocks: Off
                  6. Save
                  7. Reset
                  8. Back
                """, output);
        assertContains("3. Camera Distance: 40.00", output);
        assertContains("status: attribute 12.5, camera 12.5, screen none\nstatus: attribute 12.5, camera 12.5, screen none", output);
        assertContains("status: attribute 12.5, camera 3.0, screen none", output);
        assertEquals("{\n  \"distance\": 12.5,\n  \"clipThroughBlocks\": false\n}", Files.readString(gameDir.resolve("config/thirdperson.json")));
    }

    @Test
    void resetAndBackLeaveTheSavedValuesAndModMenuOpensTheScreenOverTheOpenOne() throws Exception {
        GameRun.bindOpenConfigKey(gameDir, "key.keyboard.g");
        String output = GameRun.run(version(), gameDir, "join", "key key.keyboard.g", "set 3 20", "click 6",
                "key key.keyboard.g", "set 3 30", "click 5", "click 7", "screen",
                "modmenu thirdperson", "click 8", "status", "click 8", "status", "quit");

        assertContains("3. Camera Distance: 4.00\n  4. Open Third Person Settings: key.keyboard.g\n  5. Clip Through Blocks: Off", output);
        assertContains("status: attribute 20.0, camera 20.0, screen Third Person Settings\nstatus: attribute 20.0, camera 20.0, screen none", output);
        assertEquals("{\n  \"distance\": 20.0,\n  \"clipThroughBlocks\": false\n}", Files.readString(gameDir.resolve("config/thirdperson.json")));
    }

    @Test
    void malformedConfigFallsBackToTheDefaults() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/thirdperson.json"), "{\"distance\": }");
        String output = GameRun.run(version(), gameDir, "join", "status", "quit");

        assertContains("status: attribute 4.0, camera 4.0, screen none", output);
        assertEquals(DEFAULT_CONFIG, Files.readString(gameDir.resolve("config/thirdperson.json")));
    }

    @Test
    void reboundKeyIsSavedAndOpensTheScreenOnTheNextStart() throws Exception {
        GameRun.bindOpenConfigKey(gameDir, "key.keyboard.g");
        GameRun.run(version(), gameDir, "key key.keyboard.g", "click 4", "key key.keyboard.h", "quit");

        assertContains("key_key.thirdperson.open_config:key.keyboard.h", Files.readString(gameDir.resolve("options.txt")));
        assertEquals(DEFAULT_CONFIG, Files.readString(gameDir.resolve("config/thirdperson.json")));
        String output = GameRun.run(version(), gameDir, "key key.keyboard.g", "status", "key key.keyboard.h", "status", "quit");
        assertContains("status: attribute none, camera none, screen none\nstatus: attribute none, camera none, screen Third Person Settings", output);
    }
}
