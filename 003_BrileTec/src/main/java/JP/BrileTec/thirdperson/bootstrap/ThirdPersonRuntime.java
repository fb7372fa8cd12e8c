/*
 * Prepares a Minecraft-version-specific runtime jar, then runs entry classes from it by
 * reflection. On first use, ensureConfigured picks a variant from the installed game version and
 * copies the matching bundled jar into a per-variant cache folder under the game directory. It
 * then adds that jar to the launcher class path and registers the mixin configs; later calls
 * return at once. invokeNoArg runs this setup before each reflective call, so whichever entrypoint
 * fires first does the work. The bundled jar is found by its fixed name first, otherwise by
 * scanning the code source and class-loader resources for any jar in the variant folder.
 */
package JP.BrileTec.thirdperson.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.FabricLauncherBase;

import org.spongepowered.asm.mixin.Mixins;

final class ThirdPersonRuntime {
    private static final String MOD_ID = "thirdperson";
    private static final String DISPLAY_NAME = "Third Person";
    private static final String RUNTIME_ROOT = "META-INF/thirdperson/runtime";
    private static final String RUNTIME_JAR_NAME = "thirdperson-runtime.jar";
    private static final String[] MIXIN_CONFIGS = {
            "thirdperson.mixins.json",
            "thirdperson.client.mixins.json"
    };

    /**
     * Set only after extraction and mixin registration both succeed. After an IOException it stays
     * false, so a later call retries the whole setup.
     */
    private static boolean configured;
    private static RuntimeVariant selectedVariant;

    private ThirdPersonRuntime() {
    }

    /**
     * synchronized makes the check and the later set atomic, so concurrent entrypoints cannot
     * extract and register twice.
     */
    static synchronized void ensureConfigured() {
        if (configured) {
            return;
        }

        // Becomes an empty string when no "minecraft" mod container exists; select then rejects
        // it.
        String minecraftVersion = FabricLoader.getInstance().getModContainer("minecraft")
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("");
        selectedVariant = RuntimeVariant.select(minecraftVersion);

        try {
            // Example: on 1.21.4 the folder is <gameDir>/.fabric/thirdperson-universal/mc-1_21.
            Path cacheDir = FabricLoader.getInstance().getGameDir()
                    .resolve(".fabric")
                    .resolve(MOD_ID + "-universal")
                    .resolve(selectedVariant.cacheKey());
            Files.createDirectories(cacheDir);
            addBundledJar(cacheDir);
            for (String mixinConfig : MIXIN_CONFIGS) {
                Mixins.addConfiguration(mixinConfig);
            }
            configured = true;
            System.out.println("[" + DISPLAY_NAME + "] Selected runtime "
                    + selectedVariant.directory() + " for Minecraft " + minecraftVersion + ".");
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to prepare " + DISPLAY_NAME + " runtime for "
                    + minecraftVersion + ".", exception);
        }
    }

    static Object invokeNoArg(String className, String methodName) {
        ensureConfigured();

        try {
            Class<?> type = Class.forName(className);
            Object instance = type.getDeclaredConstructor().newInstance();
            Method method = type.getMethod(methodName);
            method.invoke(instance);
            return instance;
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(DISPLAY_NAME + " runtime entrypoint failed: "
                    + className + "#" + methodName, cause);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(DISPLAY_NAME + " runtime entrypoint not found: "
                    + className + "#" + methodName, exception);
        }
    }

    private static void addBundledJar(Path cacheDir) throws IOException {
        Path jarPath = extractRuntimeJar(selectedVariant.directory(), cacheDir);
        FabricLauncherBase.getLauncher().addToClassPath(jarPath);
    }

    private static Path extractRuntimeJar(String directory, Path cacheDir) throws IOException {
        String resourceName = resolveRuntimeResource(directory);
        Path output = cacheDir.resolve(RUNTIME_JAR_NAME);

        try (InputStream input = ThirdPersonRuntime.class.getClassLoader().getResourceAsStream(resourceName)) {
            if (input == null) {
                throw new IOException("Missing bundled runtime jar: " + resourceName);
            }
            // REPLACE_EXISTING overwrites the cached copy on every setup, so the file on disk
            // always comes from the currently bundled resource.
            Files.copy(input, output, StandardCopyOption.REPLACE_EXISTING);
        }

        return output;
    }

    /**
     * Example for variant 1_21: first tries
     * META-INF/thirdperson/runtime/1_21/thirdperson-runtime.jar, and if that is absent takes the
     * first listed jar under that folder.
     */
    private static String resolveRuntimeResource(String directory) throws IOException {
        String runtimeDirectory = RUNTIME_ROOT + "/" + directory;
        String stableResource = runtimeDirectory + "/" + RUNTIME_JAR_NAME;
        if (resourceExists(stableResource)) {
            return stableResource;
        }

        List<String> candidates = listRuntimeJarResources(runtimeDirectory);
        if (!candidates.isEmpty()) {
            return candidates.get(0);
        }

        throw new IOException("Missing bundled runtime jar under " + runtimeDirectory
                + " (expected " + stableResource + " or any *.jar).");
    }

    private static boolean resourceExists(String resourceName) throws IOException {
        try (InputStream input = ThirdPersonRuntime.class.getClassLoader().getResourceAsStream(resourceName)) {
            return input != null;
        }
    }

    private static List<String> listRuntimeJarResources(String runtimeDirectory) throws IOException {
        List<String> candidates = new ArrayList<>();
        // The code source is this class's jar file or classes directory; the runtime folder may
        // also appear in other class-path roots, which getResources adds.
        scanRuntimeLocation(ThirdPersonRuntime.class.getProtectionDomain().getCodeSource().getLocation(), runtimeDirectory, candidates);

        Enumeration<URL> resources = ThirdPersonRuntime.class.getClassLoader().getResources(runtimeDirectory);
        while (resources.hasMoreElements()) {
            scanRuntimeLocation(resources.nextElement(), runtimeDirectory, candidates);
        }

        // distinct drops names found through both routes. The comparator puts names ending in
        // /thirdperson-runtime.jar first (false sorts before true), then sorts by name, e.g.
        // [x/b.jar, x/a.jar] becomes [x/a.jar, x/b.jar].
        return candidates.stream()
                .distinct()
                .sorted(Comparator
                        .comparing((String name) -> !name.endsWith("/" + RUNTIME_JAR_NAME))
                        .thenComparing(Comparator.naturalOrder()))
                .toList();
    }

    /**
     * Handles file URLs (a jar file or an exploded directory) and jar: URLs (the outer jar is
     * taken from before "!/"). Other protocols and a null location add nothing.
     */
    private static void scanRuntimeLocation(URL location, String runtimeDirectory, List<String> candidates) throws IOException {
        if (location == null) {
            return;
        }

        try {
            if ("file".equals(location.getProtocol())) {
                Path path = Path.of(location.toURI());
                if (Files.isRegularFile(path)) {
                    scanRuntimeJarFile(path, runtimeDirectory, candidates);
                } else {
                    scanRuntimeDirectory(resolveRuntimeDirectory(path, runtimeDirectory), runtimeDirectory, candidates);
                }
                return;
            }

            if ("jar".equals(location.getProtocol())) {
                String spec = location.getFile();
                // Example: "file:/mods/m.jar!/META-INF/thirdperson/runtime/1_21" yields
                // "file:/mods/m.jar".
                int separator = spec.indexOf("!/");
                if (separator >= 0) {
                    URL jarUrl = new URL(spec.substring(0, separator));
                    scanRuntimeJarFile(Path.of(jarUrl.toURI()), runtimeDirectory, candidates);
                }
            }
        } catch (URISyntaxException | IllegalArgumentException exception) {
            // URI and path conversion errors become IOException, which ensureConfigured turns into
            // its IllegalStateException.
            throw new IOException("Failed to inspect bundled runtime resources at " + location + ".", exception);
        }
    }

    /**
     * A resource URL for the folder already points inside it, while the code source points at the
     * root. The suffix check avoids appending the folder twice, e.g.
     * .../META-INF/thirdperson/runtime/1_21 is kept as is.
     */
    private static Path resolveRuntimeDirectory(Path path, String runtimeDirectory) {
        // Backslashes are turned into slashes so the suffix check also works with Windows
        // separators.
        String normalizedPath = path.toAbsolutePath().normalize().toString().replace('\\', '/');
        if (normalizedPath.endsWith(runtimeDirectory)) {
            return path;
        }
        return path.resolve(runtimeDirectory);
    }

    private static void scanRuntimeDirectory(Path directory, String runtimeDirectory, List<String> candidates) throws IOException {
        if (!Files.isDirectory(directory)) {
            return;
        }

        // Lists only direct children, and builds class-path-relative resource names that
        // getResourceAsStream can open later.
        try (Stream<Path> stream = Files.list(directory)) {
            stream.filter(Files::isRegularFile)
                    .map(Path::getFileName)
                    .map(Path::toString)
                    .filter(name -> name.endsWith(".jar"))
                    .map(name -> runtimeDirectory + "/" + name)
                    .forEach(candidates::add);
        }
    }

    private static void scanRuntimeJarFile(Path jarPath, String runtimeDirectory, List<String> candidates) throws IOException {
        if (!Files.isRegularFile(jarPath)) {
            return;
        }

        String prefix = runtimeDirectory + "/";
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                // The prefix test also accepts jars in deeper subfolders of the variant folder.
                if (entry.isDirectory() || !name.startsWith(prefix) || !name.endsWith(".jar")) {
                    continue;
                }
                candidates.add(name);
            }
        }
    }

    /**
     * directory names the resource subfolder; cacheKey names the cache folder under the game
     * directory.
     */
    private record RuntimeVariant(String directory, String cacheKey) {
        private static RuntimeVariant select(String minecraftVersion) {
            String normalized = minecraftVersion == null ? "" : minecraftVersion.toLowerCase(Locale.ROOT);
            // Matches "1.21" exactly or any "1.21."-prefixed version such as "1.21.4", so "1.210"
            // does not match.
            if (normalized.equals("1.21") || normalized.startsWith("1.21.")) {
                return new RuntimeVariant("1_21", "mc-1_21");
            }
            if (normalized.startsWith("26.2")) {
                return new RuntimeVariant("26_2", "mc-26_2");
            }
            if (normalized.startsWith("26.1")) {
                return new RuntimeVariant("26_1", "mc-26_1");
            }

            // Any version not matched above, including the empty string, stops setup here.
            throw new IllegalStateException(MOD_ID + " supports Minecraft 1.21.x, 26.1.x, and 26.2.x, but found "
                    + minecraftVersion + ".");
        }
    }
}
