package JP.BrileTec.thirdperson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class Minecraft26IT extends RuntimeBehaviour {
    String version() {
        return "26.1";
    }

    String runtime() {
        return "26_1";
    }

    @Test
    void minecraft262StartsOnItsOwnRuntimeCopy() throws Exception {
        assertContains("[Third Person] Selected runtime 26_2 for Minecraft 26.2.", GameRun.run("26.2", gameDir, "quit"));
        assertEquals(DEFAULT_CONFIG, Files.readString(gameDir.resolve("config/thirdperson.json")));
        assertTrue(Files.isRegularFile(gameDir.resolve(".fabric/thirdperson-universal/mc-26_2/thirdperson-runtime.jar")));
    }

    @Test
    void unsupportedVersionStopsInPreLaunch() throws Exception {
        assertContains("thirdperson supports Minecraft 1.21.x, 26.1.x, and 26.2.x, but found 1.20.1.", GameRun.run("1.20.1", gameDir, "quit"));
        assertFalse(Files.exists(gameDir.resolve(".fabric")));
        assertFalse(Files.exists(gameDir.resolve("options.txt")));
    }
}
