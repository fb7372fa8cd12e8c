package JP.BrileTec.thirdperson;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Starts the packaged universal jar in the game stand-in through stubs/run, in a child JVM, with
 * console lines on its standard input, and returns what it printed.
 */
final class GameRun {
    private GameRun() {
    }

    static String runWith(String javaOptions, String version, Path gameDir, String... lines) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder("bash", Path.of("../stubs/run").toString(), version, gameDir.toString())
                .redirectErrorStream(true);
        builder.environment().put("JAVA_OPTS", javaOptions);
        Process process = builder.start();
        try (OutputStream input = process.getOutputStream()) {
            input.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        return output;
    }

    static String run(String version, Path gameDir, String... lines) throws IOException, InterruptedException {
        return runWith("", version, gameDir, lines);
    }

    /**
     * A mod jar holding only a fabric.mod.json with this id.
     */
    static void addMod(Path gameDir, String id) throws IOException {
        Files.createDirectories(gameDir.resolve("mods"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(gameDir.resolve("mods").resolve(id + ".jar")))) {
            jar.putNextEntry(new JarEntry("fabric.mod.json"));
            jar.write(("{\"id\": \"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void bindOpenConfigKey(Path gameDir, String key) throws IOException {
        Files.writeString(gameDir.resolve("options.txt"), "key_key.thirdperson.open_config:" + key + "\n");
    }
}
