/*
 * Creates one key binding by reflection when the class loads, trying a constructor that takes a
 * category object and then one that takes a category string. onInitializeClient loads the config
 * and registers the binding. Each onEndClientTick opens ConfigScreen for every true result of
 * method_1436, then pushes the configured distance into the player attribute read through
 * method_5996. appendTo adds the binding to an array unless an entry with the same method_1431
 * name is already there. restoreSavedBinding reads the binding's saved value from options.txt and
 * applies it through whichever setter the runtime exposes.
 */
package JP.BrileTec.thirdperson.client;

import JP.BrileTec.simpleguiapi.api.SimpleGuiKeyBindingRegistry;
import JP.BrileTec.simpleguiapi.client.SimpleGuiMinecraftCompat;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5134;

@Environment(EnvType.CLIENT)
public class ThirdPersonClient {
    /**
     * Must stay above CONFIG_KEY_BINDING, because static initialisers run in textual order and the
     * binding's initialiser reads this field.
     */
    private static final class_2960 KEY_CATEGORY_ID =
            class_2960.method_60655("thirdperson", "general");
    /**
     * Runs during class initialisation. If both constructor shapes fail, the IllegalStateException
     * from createLegacyKeyMapping makes this class fail to initialise.
     */
    private static final class_304 CONFIG_KEY_BINDING = createKeyMapping(
            "key.thirdperson.open_config",
            -1,
            KEY_CATEGORY_ID
    );

    public void onInitializeClient() {
        // Loading comes first so INSTANCE holds the saved distance before any tick pushes it into
        // the attribute.
        ThirdPersonConfig.load();
        SimpleGuiKeyBindingRegistry.register(CONFIG_KEY_BINDING);
    }

    public void onEndClientTick(class_310 minecraft) {
        // The loop runs until method_1436 returns false, opening a new ConfigScreen on each true
        // result. The current screen becomes the new screen's parent.
        while (CONFIG_KEY_BINDING.method_1436()) {
            SimpleGuiMinecraftCompat.setScreen(minecraft, new ConfigScreen(SimpleGuiMinecraftCompat.currentScreen(minecraft)));
        }

        // When field_1724 is null, the attribute step is skipped for this tick.
        if (minecraft.field_1724 != null) {
            class_1324 instance = minecraft.field_1724.method_5996(class_5134.field_59674);
            // The value is written only when it differs exactly, so ticks after the first change
            // do nothing. For example, with the attribute at 4.0 and the config at 6.5, one tick
            // sets 6.5 and later ticks skip the write.
            if (instance != null && instance.method_6201() != ThirdPersonConfig.INSTANCE.getDistance()) {
                instance.method_6192(ThirdPersonConfig.INSTANCE.getDistance());
            }
        }
    }

    public static class_304[] appendTo(class_304[] existing) {
        for (class_304 keyMapping : existing) {
            // Duplicates are found by equal method_1431 values, not by identity. On a match the
            // same array comes back unchanged.
            if (CONFIG_KEY_BINDING.method_1431().equals(keyMapping.method_1431())) {
                return existing;
            }
        }

        // The input array is never modified. For example, three entries give a new four-entry
        // array with this binding last.
        class_304[] expanded = new class_304[existing.length + 1];
        System.arraycopy(existing, 0, expanded, 0, existing.length);
        expanded[expanded.length - 1] = CONFIG_KEY_BINDING;
        return expanded;
    }

    public static void restoreSavedBinding(class_310 client) {
        Path optionsPath = client.field_1697.toPath().resolve("options.txt");
        if (!Files.exists(optionsPath)) {
            return;
        }

        // Matches lines of the form key_<name>:<value>, where name is the binding's method_1431
        // value.
        String expectedKey = "key_" + CONFIG_KEY_BINDING.method_1431();
        // Any IOException while reading ends the method quietly and leaves the binding as it was
        // created.
        try {
            for (String line : Files.readAllLines(optionsPath, StandardCharsets.UTF_8)) {
                int separator = line.indexOf(':');
                // Skips lines with no colon and lines that begin with one, since both leave no key
                // to compare.
                if (separator <= 0) {
                    continue;
                }

                // Splits at the first colon only, so a value that itself contains colons stays
                // whole.
                String key = line.substring(0, separator);
                if (!expectedKey.equals(key)) {
                    continue;
                }

                String savedValue = line.substring(separator + 1).trim();
                if (savedValue.isEmpty()) {
                    // The first matching line decides the outcome, even when its value is empty;
                    // later lines with the same key are never read.
                    return;
                }

                class_3675.class_306 parsed = parseSavedKey(savedValue);
                // An unparsable value leaves the binding as it was created.
                if (parsed != null) {
                    applyBoundKey(CONFIG_KEY_BINDING, parsed);
                }
                return;
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Tries the named form, then the numbered one. Any reflective failure, or a result that is not
     * a class_306 (including null), gives null.
     */
    private static class_3675.class_306 parseSavedKey(String translationKey) {
        try {
            Method getKey;
            try {
                getKey = class_3675.class.getMethod("getKey", String.class);
            } catch (NoSuchMethodException named) {
                getKey = class_3675.class.getMethod("method_15981", String.class);
            }
            // Invoked with a null receiver, so only a static method can succeed. An exception
            // thrown inside arrives as InvocationTargetException, which the outer catch turns into
            // null.
            Object result = getKey.invoke(null, translationKey);
            if (!(result instanceof class_3675.class_306 key)) {
                return null;
            }
            return key;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Tries setKey, then setBoundKey, then the numbered method_1422. Returns false if none can be
     * invoked; the caller ignores the result.
     */
    private static boolean applyBoundKey(class_304 keyMapping, class_3675.class_306 key) {
        // getMethod finds only public methods. A missing method and an exception thrown during the
        // call both move on to the next name.
        try {
            Method setKey = class_304.class.getMethod("setKey", class_3675.class_306.class);
            setKey.invoke(keyMapping, key);
            return true;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method setBoundKey = class_304.class.getMethod("setBoundKey", class_3675.class_306.class);
            setBoundKey.invoke(keyMapping, key);
            return true;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method numbered = class_304.class.getMethod("method_1422", class_3675.class_306.class);
            numbered.invoke(keyMapping, key);
            return true;
        } catch (ReflectiveOperationException ignored) {
        }

        return false;
    }

    public static class_304 configKeyBinding() {
        return CONFIG_KEY_BINDING;
    }

    /**
     * A missing category class surfaces as ClassNotFoundException or a LinkageError, and both send
     * the call to the string-category constructor. Either way the binding gets
     * class_3675.class_307.field_1668 and the given key code.
     */
    private static class_304 createKeyMapping(String translationKey, int keyCode, class_2960 categoryId) {
        try {
            Class<?> categoryType = categoryType();
            Object category = category(categoryType, categoryId);
            Constructor<class_304> constructor = class_304.class.getConstructor(
                    String.class,
                    class_3675.class_307.class,
                    int.class,
                    categoryType
            );
            return constructor.newInstance(
                    translationKey,
                    class_3675.class_307.field_1668,
                    keyCode,
                    category
            );
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return createLegacyKeyMapping(translationKey, keyCode, categoryId);
        }
    }

    private static class_304 createLegacyKeyMapping(String translationKey, int keyCode, class_2960 categoryId) {
        try {
            Constructor<class_304> constructor = class_304.class.getConstructor(
                    String.class,
                    class_3675.class_307.class,
                    int.class,
                    String.class
            );
            return constructor.newInstance(
                    translationKey,
                    class_3675.class_307.field_1668,
                    keyCode,
                    legacyCategory(categoryId)
            );
        } catch (ReflectiveOperationException reflectiveFailure) {
            // Reached only when both constructor shapes have failed.
            throw new IllegalStateException("Unable to create key mapping for " + translationKey, reflectiveFailure);
        }
    }

    // Prefers a static factory on the category type, falling back to its identifier constructor.
    private static Object category(Class<?> categoryType, class_2960 id) throws ReflectiveOperationException {
        // Locks the Class object itself, so the lookup is shared with any other code that
        // synchronises on the same class.
        synchronized (categoryType) {
            // Looks for a static method that takes one parameter able to accept a class_2960 and
            // returns the category type. If several match, getDeclaredMethods order decides, and
            // Java leaves that order unspecified.
            for (Method method : categoryType.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers())
                        && categoryType.isAssignableFrom(method.getReturnType())
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isAssignableFrom(class_2960.class)) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(null, id);
                    } catch (ReflectiveOperationException duplicate) {
                        // A failing factory stops the scan rather than trying other matches, and
                        // control falls through to the constructor.
                        break;
                    }
                }
            }

            // Needs a public constructor taking exactly class_2960; otherwise
            // NoSuchMethodException goes to createKeyMapping's fallback.
            Constructor<?> constructor = categoryType.getConstructor(class_2960.class);
            return constructor.newInstance(id);
        }
    }

    private static Class<?> categoryType() throws ClassNotFoundException {
        try {
            return Class.forName("net.minecraft.client.KeyMapping$Category");
        } catch (ClassNotFoundException ignored) {
            return Class.forName("net.minecraft.class_304$class_11900");
        }
    }

    private static String legacyCategory(class_2960 id) {
        // For example, an id whose toString is "thirdperson:general" gives
        // "key.categories.thirdperson.general".
        return "key.categories." + id.toString().replace(':', '.');
    }
}
