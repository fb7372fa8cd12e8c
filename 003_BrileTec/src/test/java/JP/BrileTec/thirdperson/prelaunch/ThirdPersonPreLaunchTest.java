package JP.BrileTec.thirdperson.prelaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThirdPersonPreLaunchTest {
    private static final String SECTION = "[client.advanced.graphics.experimental]\n";

    @TempDir
    Path dir;

    private boolean rewrite(String content) throws Exception {
        Files.writeString(dir.resolve("DistantHorizons.toml"), content);
        Method method = ThirdPersonPreLaunch.class.getDeclaredMethod("ensureOpenGlRenderingApi", Path.class);
        method.setAccessible(true);
        return (boolean) method.invoke(null, dir.resolve("DistantHorizons.toml"));
    }

    private void assertRewritten(String before, String after) throws Exception {
        assertTrue(rewrite(before));
        assertEquals(after, Files.readString(dir.resolve("DistantHorizons.toml")));
    }

    @Test
    void otherValuesAreReplacedAndMissingEntriesAdded() throws Exception {
        assertRewritten(SECTION + "renderingApi = \"VULKAN\"\n", SECTION + "renderingApi = \"OPEN_GL\"\n");
        assertRewritten("renderingApi = VULKAN # picked\n", "renderingApi = \"OPEN_GL\" # picked\n");
        assertRewritten(SECTION + "other = 1\n", SECTION + "renderingApi = \"OPEN_GL\"\nother = 1\n");
        assertRewritten("[other]\nx = 1", "[other]\nx = 1\n\n" + SECTION + "renderingApi = \"OPEN_GL\"\n");
        assertRewritten("", "\n" + SECTION + "renderingApi = \"OPEN_GL\"\n");
    }

    @Test
    void openGlIsLeftUntouched() throws Exception {
        assertFalse(rewrite("renderingApi = OPEN_GL # kept\n"));
        assertEquals("renderingApi = OPEN_GL # kept\n", Files.readString(dir.resolve("DistantHorizons.toml")));
    }
}
