/*
 * Builds a settings screen from the SimpleGuiDefinition made by createDefinition, editing an
 * EditableConfig copy of ThirdPersonConfig.INSTANCE and not the live object. The slider and toggle
 * read and write only the copy. The first callback given to SimpleGuiCallbacks.of copies the copy
 * into INSTANCE and writes it to disk. The second callback resets only the copy, and the third
 * does nothing.
 */
package JP.BrileTec.thirdperson.client;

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
        super(parent, createDefinition(), class_2561::method_43471);
    }

    private static SimpleGuiDefinition createDefinition() {
        // The copy is taken once, when the screen is built, so values changed in INSTANCE later
        // are not shown. Edits reach INSTANCE only when the first callback runs.
        EditableConfig draft = EditableConfig.from(ThirdPersonConfig.INSTANCE);
        SimpleGuiCallbacks callbacks = SimpleGuiCallbacks.of(
                () -> {
                    // Goes through setDistance rather than the field, so its 0.0–40.0 check still
                    // applies; a copied 45.0 would be stored as 4.0 with a warning.
                    ThirdPersonConfig.INSTANCE.setDistance(draft.distance);
                    ThirdPersonConfig.INSTANCE.clipThroughBlocks = draft.clipThroughBlocks;
                    ThirdPersonConfig.save();
                },
                draft::resetToDefaults,
                () -> {
                });

        return SimpleGuiDefinition.builder("thirdperson.config.title")
                .addTab(SimpleGuiTab.allTab("all", "simpleguiapi.tab.all"))
                .addTab(SimpleGuiTab.of("general", "thirdperson.config.tab.general"))
                .addEntry(new SimpleGuiDefinition.DoubleSetting("general", "thirdperson.config.distance_label",
                        () -> draft.distance, value -> draft.distance = value, 0.25D, 0.0D, 40.0D, "%.2f"))
                .addEntry(new SimpleGuiDefinition.KeyBindSetting("general", "key.thirdperson.open_config",
                        ThirdPersonClient.configKeyBinding()))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "thirdperson.config.clip",
                        () -> draft.clipThroughBlocks, value -> draft.clipThroughBlocks = value))
                .callbacks(callbacks)
                .resetButtonKey("thirdperson.config.reset")
                .onValueKey("thirdperson.config.clip.on")
                .offValueKey("thirdperson.config.clip.off")
                .build();
    }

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
         * Uses the same values as ThirdPersonConfig's field initialisers, 4.0 and false. It
         * changes only the copy, so nothing is saved until the first callback runs.
         */
        void resetToDefaults() {
            distance = 4.0D;
            clipThroughBlocks = false;
        }
    }
}
