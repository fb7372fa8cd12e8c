// Stand-in for Minecraft: keyboard keys by GLFW code and by options.txt name (letters and digits, "key.keyboard.g").
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);
    private static final String KEYBOARD = "key.keyboard.";

    private InputConstants() {
    }

    /**
     * "key.keyboard.g" gives the key with code 'G'; any other name gives UNKNOWN.
     */
    public static Key getKey(String name) {
        String suffix = name.startsWith(KEYBOARD) ? name.substring(KEYBOARD.length()) : "";
        return Type.KEYSYM.getOrCreate(suffix.length() == 1 ? suffix.toUpperCase(Locale.ROOT).charAt(0) : -1);
    }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int keyCode) {
            return keys.computeIfAbsent(keyCode, code -> new Key(code));
        }
    }

    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return value == -1 ? KEYBOARD + "unknown" : KEYBOARD + Character.toLowerCase((char) value);
        }
    }
}
