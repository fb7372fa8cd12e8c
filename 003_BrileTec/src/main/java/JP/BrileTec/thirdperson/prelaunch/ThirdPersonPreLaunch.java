/*
 * Runs before launch and, only when both Distant Horizons and Iris are loaded, forces renderingApi
 * in DistantHorizons.toml to OPEN_GL. onPreLaunch resolves the path and calls
 * ensureOpenGlRenderingApi. That method creates a minimal file when none exists, rewrites each
 * matched renderingApi line whose value differs, or inserts an entry when no line matches. An
 * existing file is rewritten only when something changes, and IOExceptions are logged instead of
 * propagated.
 */
package JP.BrileTec.thirdperson.prelaunch;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ThirdPersonPreLaunch implements PreLaunchEntrypoint {
    private static final Logger LOGGER = LoggerFactory.getLogger("Third Person");
    private static final String DISTANT_HORIZONS_MOD_ID = "distanthorizons";
    private static final String IRIS_MOD_ID = "iris";
    private static final String DISTANT_HORIZONS_CONFIG_NAME = "DistantHorizons.toml";
    private static final String OPEN_GL_VALUE = "OPEN_GL";
    /**
     * Group 1 keeps key and spacing, 2 is a quoted value, 3 a bare one, 4 trailing spaces and
     * comment. For example, renderingApi = ABC # x becomes renderingApi = "OPEN_GL" # x. A value
     * with lowercase letters does not match, so that line counts as not found.
     */
    private static final Pattern RENDERING_API_PATTERN = Pattern.compile(
        "(?m)^(\\s*renderingApi\\s*=\\s*)(?:\"([A-Z0-9_]+)\"|([A-Z0-9_]+))(\\s*(?:#.*)?)$"
    );
    /**
     * Matches a header line for the experimental graphics table, allowing spaces inside and around
     * the brackets.
     */
    private static final Pattern EXPERIMENTAL_SECTION_PATTERN = Pattern.compile(
        "(?m)^\\s*\\[\\s*client\\.advanced\\.graphics\\.experimental\\s*]\\s*$"
    );

    @Override
    public void onPreLaunch() {
        FabricLoader loader = FabricLoader.getInstance();
        // If either mod is missing, the config file is not touched at all.
        if (!loader.isModLoaded(DISTANT_HORIZONS_MOD_ID) || !loader.isModLoaded(IRIS_MOD_ID)) {
            return;
        }

        Path configPath = loader.getConfigDir().resolve(DISTANT_HORIZONS_CONFIG_NAME);
        try {
            if (ensureOpenGlRenderingApi(configPath)) {
                LOGGER.info("Applied Distant Horizons compatibility fix: renderingApi -> " + OPEN_GL_VALUE);
            }
        } catch (IOException exception) {
            LOGGER.warn("Failed to apply Distant Horizons compatibility fix at {}", configPath, exception);
        }
    }

    /**
     * Returns true when the file was created or written, and false when every matched line already
     * reads OPEN_GL.
     */
    private static boolean ensureOpenGlRenderingApi(Path configPath) throws IOException {
        if (!Files.exists(configPath)) {
            return createCompatibilityConfig(configPath);
        }

        String content = Files.readString(configPath, StandardCharsets.UTF_8);
        Matcher matcher = RENDERING_API_PATTERN.matcher(content);

        // Text between matches is copied verbatim, so only the values of matched lines can differ
        // from the original.
        StringBuilder updated = new StringBuilder(content.length() + 64);
        int lastEnd = 0;
        boolean found = false;
        boolean changed = false;

        while (matcher.find()) {
            found = true;
            updated.append(content, lastEnd, matcher.start());

            // Only one of groups 2 and 3 takes part, so quoted and bare OPEN_GL both count as
            // already set.
            String currentValue = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            if (OPEN_GL_VALUE.equals(currentValue)) {
                updated.append(matcher.group());
            } else {
                changed = true;
                // The replacement value is always written quoted, whatever form the old value had.
                updated.append(matcher.group(1)).append('"').append(OPEN_GL_VALUE).append('"');
                if (matcher.group(4) != null) {
                    updated.append(matcher.group(4));
                }
            }

            lastEnd = matcher.end();
        }

        // No matched line at all: the content gets a new entry, and the partly built copy is
        // discarded.
        if (!found) {
            Files.writeString(configPath, appendRenderingApiEntry(content), StandardCharsets.UTF_8);
            return true;
        }

        if (!changed) {
            return false;
        }

        // The loop appends only up to each match, so the text after the last match is added here.
        updated.append(content, lastEnd, content.length());
        Files.writeString(configPath, updated, StandardCharsets.UTF_8);
        return true;
    }

    private static boolean createCompatibilityConfig(Path configPath) throws IOException {
        Path parent = configPath.getParent();
        // getParent is null for a bare file name; there is then no directory to create.
        if (parent != null) {
            Files.createDirectories(parent);
        }

        String content = "[client.advanced.graphics.experimental]\n"
            + "renderingApi = \"" + OPEN_GL_VALUE + "\"\n";
        Files.writeString(configPath, content, StandardCharsets.UTF_8);
        return true;
    }

    private static String appendRenderingApiEntry(String content) {
        Matcher sectionMatcher = EXPERIMENTAL_SECTION_PATTERN.matcher(content);
        if (sectionMatcher.find()) {
            // The entry goes directly after the header with a leading newline, so it becomes the
            // first key of that table.
            int insertAt = sectionMatcher.end();
            return content.substring(0, insertAt)
                + "\nrenderingApi = \"" + OPEN_GL_VALUE + "\""
                + content.substring(insertAt);
        }

        StringBuilder builder = new StringBuilder(content.length() + 80);
        builder.append(content);
        // Terminates an unterminated last line, then adds a blank line before the new table; an
        // empty file gets only the blank line and the table.
        if (!content.isEmpty() && !content.endsWith("\n")) {
            builder.append('\n');
        }

        builder.append('\n');
        builder.append("[client.advanced.graphics.experimental]\n");
        builder.append("renderingApi = \"").append(OPEN_GL_VALUE).append("\"\n");
        return builder.toString();
    }
}
