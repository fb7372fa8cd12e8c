/*
 * Builds the mod's settings screen on SimpleGuiConfigScreen from a draft copy of the current
 * config, with translation keys resolved through Component::translatable. Each entry reads and
 * writes the draft through lambdas, so edits stay off ThirdPersonConfig.INSTANCE until the first
 * callback copies the draft across and saves the file. The reset callback only rewrites the draft,
 * and the back callback does nothing.
 */
package JP.BrileTec.thirdperson.client;

import JP.BrileTec.simpleguiapi.api.SimpleGuiCallbacks;
import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition;
import JP.BrileTec.simpleguiapi.api.SimpleGuiTab;
import JP.BrileTec.simpleguiapi.client.SimpleGuiConfigScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends SimpleGuiConfigScreen {

    public ConfigScreen(Screen parent) {
        super(parent, createDefinition(), Component::translatable);
    }

    private static SimpleGuiDefinition createDefinition() {
        // A fresh draft is taken each time a screen is constructed, so reopening the screen
        // discards unsaved edits.
        EditableConfig draft = EditableConfig.from(ThirdPersonConfig.INSTANCE);
        SimpleGuiCallbacks callbacks = SimpleGuiCallbacks.of(() -> {
            // Goes through setDistance, so a distance outside 0–40 falls back to 4.0 instead of
            // being stored.
            ThirdPersonConfig.INSTANCE.setDistance(draft.distance);
            ThirdPersonConfig.INSTANCE.clipThroughBlocks = draft.clipThroughBlocks;
            ThirdPersonConfig.save();
        }, draft::resetToDefaults, () -> {
            // No back action.
        });

        // The 0.0 and 40.0 given to the distance entry equal the bounds setDistance accepts. The
        // key entry gets the shared KeyMapping itself, so it is neither copied into the draft nor
        // handled by the save callback.
        return SimpleGuiDefinition.builder("thirdperson.config.title")
                .addTab(SimpleGuiTab.allTab("all", "simpleguiapi.tab.all"))
                .addTab(SimpleGuiTab.of("general", "thirdperson.config.tab.general"))
                .addEntry(new SimpleGuiDefinition.DoubleSetting(
                        "general",
                        "thirdperson.config.distance_label",
                        () -> draft.distance,
                        value -> draft.distance = value,
                        0.25,
                        0.0,
                        40.0,
                        "%.2f"))
                .addEntry(new SimpleGuiDefinition.KeyBindSetting(
                        "general",
                        "key.thirdperson.open_config",
                        ThirdPersonClient.configKeyBinding()))
                .addEntry(new SimpleGuiDefinition.BooleanSetting(
                        "general",
                        "thirdperson.config.clip",
                        () -> draft.clipThroughBlocks,
                        value -> draft.clipThroughBlocks = value))
                .callbacks(callbacks)
                .resetButtonKey("thirdperson.config.reset")
                .onValueKey("thirdperson.config.clip.on")
                .offValueKey("thirdperson.config.clip.off")
                .build();
    }

    private static class EditableConfig {
        double distance;
        boolean clipThroughBlocks;

        static EditableConfig from(ThirdPersonConfig config) {
            EditableConfig editableConfig = new EditableConfig();
            editableConfig.distance = config.getDistance();
            editableConfig.clipThroughBlocks = config.clipThroughBlocks;
            return editableConfig;
        }

        /**
         * Mirrors the field defaults of ThirdPersonConfig but changes only the draft, so nothing
         * reaches disk until the first callback runs.
         */
        void resetToDefaults() {
            this.distance = 4.0D;
            this.clipThroughBlocks = false;
        }
    }
}
