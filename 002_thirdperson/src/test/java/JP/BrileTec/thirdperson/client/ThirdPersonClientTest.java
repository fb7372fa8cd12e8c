package JP.BrileTec.thirdperson.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThirdPersonClientTest {
    @TempDir
    Path gameDir;

    @Test
    void appendToAddsTheBindingOnce() {
        class_310 client = new class_310(gameDir.toFile());
        class_304[] vanilla = client.options.field_1839;
        class_304[] appended = ThirdPersonClient.appendTo(vanilla);

        assertEquals(vanilla.length + 1, appended.length);
        assertSame(ThirdPersonClient.configKeyBinding(), appended[vanilla.length]);
        assertSame(appended, ThirdPersonClient.appendTo(appended));
    }

    @Test
    void restoreSavedBindingTakesOnlyTheFirstNonEmptyMatch() throws Exception {
        class_310 client = new class_310(gameDir.toFile());
        File options = gameDir.resolve("options.txt").toFile();
        ThirdPersonClient.restoreSavedBinding(client);
        assertEquals("key.keyboard.unknown", ThirdPersonClient.configKeyBinding().saveString());

        Files.writeString(options.toPath(), "key_key.forward:key.keyboard.j\n:key.keyboard.j\nkey_key.thirdperson.open_config\n");
        ThirdPersonClient.restoreSavedBinding(client);
        assertEquals("key.keyboard.unknown", ThirdPersonClient.configKeyBinding().saveString());

        Files.writeString(options.toPath(), "key_key.thirdperson.open_config:key.keyboard.j\nkey_key.thirdperson.open_config:key.keyboard.k\n");
        ThirdPersonClient.restoreSavedBinding(client);
        assertEquals("key.keyboard.j", ThirdPersonClient.configKeyBinding().saveString());

        Files.writeString(options.toPath(), "key_key.thirdperson.open_config: \nkey_key.thirdperson.open_config:key.keyboard.k\n");
        ThirdPersonClient.restoreSavedBinding(client);
        assertEquals("key.keyboard.j", ThirdPersonClient.configKeyBinding().saveString());
    }
}
