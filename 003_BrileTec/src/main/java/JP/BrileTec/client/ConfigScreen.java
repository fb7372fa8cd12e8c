/*
 * Builds the client settings screen for camera distance and clipping through blocks. Both entries
 * edit a private draft copied from ThirdPersonConfig.INSTANCE when the screen is created, not the
 * shared config itself. The first callback copies the draft back into the shared config and saves
 * it. The second callback resets only the draft. The third does nothing. Edits that never reach
 * the first callback leave the shared config unchanged.
 */
package JP.BrileTec.client;

import JP.BrileTec.simpleguiapi.api.SimpleGuiCallbacks;
import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition;
import JP.BrileTec.simpleguiapi.api.SimpleGuiTab;
import JP.BrileTec.simpleguiapi.client.SimpleGuiConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ConfigScreen extends SimpleGuiConfigScreen {
    public ConfigScreen(class_437 parent) {
        // createDefinition runs once per constructed screen, so each opening starts from a fresh
        // draft holding the config's current values.
        super(parent, createDefinition(), key -> class_2561.method_43471(key));
    }

    private static SimpleGuiDefinition createDefinition() {
        // Snapshot taken now. Changes made to the shared config after this point are not seen by
        // this screen's draft.
        EditableConfig draft = EditableConfig.from(ThirdPersonConfig.INSTANCE);
        SimpleGuiCallbacks callbacks = SimpleGuiCallbacks.of(
                () -> {
                    // Distance goes through the setter, while the boolean is assigned directly to
                    // the field.
                    ThirdPersonConfig.INSTANCE.setDistance(draft.distance);
                    ThirdPersonConfig.INSTANCE.clipThroughBlocks = draft.clipThroughBlocks;
                    // Saving after both assignments means the persisted state holds both new
                    // values together.
                    ThirdPersonConfig.save();
                },
                draft::resetToDefaults,
                () -> {
                });
        // The distance slider moves in 0.25 steps between 0 and 40 and shows two decimals, so the
        // default 4.0 appears as "4.00". Both entries sit under the "general" tab.
        return SimpleGuiDefinition.builder("thirdperson.config.title")
                .addTab(SimpleGuiTab.allTab("all", "simpleguiapi.tab.all"))
                .addTab(SimpleGuiTab.of("general", "thirdperson.config.tab.general"))
                .addEntry(new SimpleGuiDefinition.DoubleSetting("general", "thirdperson.config.distance_label", () -> draft.distance, value -> draft.distance = value, 0.25D, 0.0D, 40.0D, "%.2f"))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "thirdperson.config.clip", () -> draft.clipThroughBlocks, value -> draft.clipThroughBlocks = value))
                .callbacks(callbacks)
                .resetButtonKey("thirdperson.config.reset")
                .onValueKey("thirdperson.config.clip.on")
                .offValueKey("thirdperson.config.clip.off")
                .build();
    }

    /**
     * Mutable holder the GUI entries read and write through lambdas. It is never saved by itself.
     */
    @Environment(EnvType.CLIENT)
    private static class EditableConfig {
        double distance;
        boolean clipThroughBlocks;

        static EditableConfig from(ThirdPersonConfig source) {
            EditableConfig editable = new EditableConfig();
            editable.distance = source.getDistance();
            editable.clipThroughBlocks = source.clipThroughBlocks;
            return editable;
        }

        /**
         * These defaults change only the draft. The shared config picks them up only when the
         * first callback copies them across.
         */
        void resetToDefaults() {
            this.distance = 4.0D;
            this.clipThroughBlocks = false;
        }
    }
}
