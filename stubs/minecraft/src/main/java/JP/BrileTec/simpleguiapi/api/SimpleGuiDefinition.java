// Stand-in for the Simple GUI API: what a config screen shows, built by SimpleGuiDefinition.builder.
package JP.BrileTec.simpleguiapi.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.KeyMapping;

public record SimpleGuiDefinition(String titleKey, List<SimpleGuiTab> tabs, List<Entry> entries, SimpleGuiCallbacks callbacks,
        String resetButtonKey, String onValueKey, String offValueKey) {
    public static Builder builder(String titleKey) {
        return new Builder(titleKey);
    }

    public interface Entry {
        String tab();

        String labelKey();
    }

    public record DoubleSetting(String tab, String labelKey, DoubleSupplier getter, DoubleConsumer setter, double step, double min,
            double max, String format) implements Entry {
    }

    public record BooleanSetting(String tab, String labelKey, BooleanSupplier getter, Consumer<Boolean> setter) implements Entry {
    }

    public record KeyBindSetting(String tab, String labelKey, KeyMapping keyMapping) implements Entry {
    }

    public static final class Builder {
        private final String titleKey;
        private final List<SimpleGuiTab> tabs = new ArrayList<>();
        private final List<Entry> entries = new ArrayList<>();
        private SimpleGuiCallbacks callbacks = SimpleGuiCallbacks.of(() -> { }, () -> { }, () -> { });
        private String resetButtonKey = "controls.reset";
        private String onValueKey = "options.on";
        private String offValueKey = "options.off";

        private Builder(String titleKey) {
            this.titleKey = titleKey;
        }

        public Builder addTab(SimpleGuiTab tab) {
            tabs.add(tab);
            return this;
        }

        public Builder addEntry(Entry entry) {
            entries.add(entry);
            return this;
        }

        public Builder callbacks(SimpleGuiCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder resetButtonKey(String resetButtonKey) {
            this.resetButtonKey = resetButtonKey;
            return this;
        }

        public Builder onValueKey(String onValueKey) {
            this.onValueKey = onValueKey;
            return this;
        }

        public Builder offValueKey(String offValueKey) {
            this.offValueKey = offValueKey;
            return this;
        }

        public SimpleGuiDefinition build() {
            return new SimpleGuiDefinition(titleKey, List.copyOf(tabs), List.copyOf(entries), callbacks, resetButtonKey, onValueKey, offValueKey);
        }
    }
}
