package JP.BrileTec.thirdperson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class Minecraft121IT extends RuntimeBehaviour {
    String version() {
        return "1.21.11";
    }

    String runtime() {
        return "1_21";
    }

    @Test
    void distantHorizonsConfigIsSetToOpenGlOnlyWithIris() throws Exception {
        Path toml = gameDir.resolve("config/DistantHorizons.toml");
        GameRun.addMod(gameDir, "distanthorizons");
        GameRun.run(version(), gameDir, "quit");
        assertFalse(Files.exists(toml));

        GameRun.addMod(gameDir, "iris");
        GameRun.run(version(), gameDir, "quit");
        assertEquals("[client.advanced.graphics.experimental]\nrenderingApi = \"OPEN_GL\"\n", Files.readString(toml));

        Files.writeString(toml, "[client.advanced.graphics.experimental]\nrenderingApi = \"VULKAN\"\n");
        GameRun.run(version(), gameDir, "quit");
        assertEquals("[client.advanced.graphics.experimental]\nrenderingApi = \"OPEN_GL\"\n", Files.readString(toml));
    }

    @Test
    void dataGeneratorCreatesItsPack() throws Exception {
        assertContains("Data generation: ran 1 pack(s) with 0 provider(s)", GameRun.runWith("-Dfabric-api.datagen", version(), gameDir, "quit"));
    }

    @Test
    void outOfRangeDistanceIsReadAsTheDefaultAndWrittenBack() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/thirdperson.json"), "{\"distance\": 50.0}");
        assertContains("status: attribute 4.0", GameRun.run(version(), gameDir, "join", "status", "quit"));
        assertEquals(DEFAULT_CONFIG, Files.readString(gameDir.resolve("config/thirdperson.json")));
    }
}
