// Stand-in for the Simple GUI API: the config screen. Widgets: the tabs, the chosen tab's entries, then Save, Reset and Back.
package JP.BrileTec.simpleguiapi.client;

import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition;
import JP.BrileTec.simpleguiapi.api.SimpleGuiTab;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SimpleGuiConfigScreen extends Screen {
    private final Screen parent;
    private final SimpleGuiDefinition definition;
    private final Function<String, Component> translator;
    private SimpleGuiTab tab;
    /**
     * The key binding waiting for its next key, after a click on it.
     */
    private KeyMapping listening;

    public SimpleGuiConfigScreen(Screen parent, SimpleGuiDefinition definition, Function<String, Component> translator) {
        super(translator.apply(definition.titleKey()));
        this.parent = parent;
        this.definition = definition;
        this.translator = translator;
        this.tab = definition.tabs().get(0);
    }

    private record Widget(String text, Runnable click, Consumer<String> set) {
    }

    private String text(String key) {
        return translator.apply(key).getString();
    }

    private List<Widget> build() {
        List<Widget> widgets = new ArrayList<>();
        for (SimpleGuiTab each : definition.tabs()) {
            widgets.add(new Widget("Tab " + text(each.labelKey()) + (each == tab ? " (open)" : ""), () -> tab = each, null));
        }
        for (SimpleGuiDefinition.Entry entry : definition.entries()) {
            if (!tab.all() && !tab.id().equals(entry.tab())) {
                continue;
            }
            String label = text(entry.labelKey()) + ": ";
            if (entry instanceof SimpleGuiDefinition.DoubleSetting slider) {
                widgets.add(new Widget(label + String.format(Locale.ROOT, slider.format(), slider.getter().getAsDouble()), null,
                        value -> slider.setter().accept(Math.max(slider.min(), Math.min(slider.max(),
                                Math.round(Double.parseDouble(value) / slider.step()) * slider.step())))));
            } else if (entry instanceof SimpleGuiDefinition.BooleanSetting toggle) {
                widgets.add(new Widget(label + text(toggle.getter().getAsBoolean() ? definition.onValueKey() : definition.offValueKey()),
                        () -> toggle.setter().accept(!toggle.getter().getAsBoolean()), null));
            } else if (entry instanceof SimpleGuiDefinition.KeyBindSetting binding) {
                widgets.add(new Widget(label + (listening == binding.keyMapping() ? "> press a key <" : binding.keyMapping().saveString()),
                        () -> listening = binding.keyMapping(), null));
            }
        }
        widgets.add(new Widget("Save", () -> {
            definition.callbacks().save().run();
            SimpleGuiMinecraftCompat.setScreen(Minecraft.getInstance(), parent);
        }, null));
        widgets.add(new Widget(text(definition.resetButtonKey()), definition.callbacks().reset(), null));
        widgets.add(new Widget("Back", () -> {
            definition.callbacks().back().run();
            SimpleGuiMinecraftCompat.setScreen(Minecraft.getInstance(), parent);
        }, null));
        return widgets;
    }

    @Override
    public List<String> widgets() {
        return build().stream().map(Widget::text).toList();
    }

    @Override
    public void click(int widget) {
        Runnable click = build().get(widget - 1).click();
        if (click != null) {
            click.run();
        }
    }

    @Override
    public void set(int widget, String value) {
        Consumer<String> set = build().get(widget - 1).set();
        if (set != null) {
            set.accept(value);
        }
    }

    @Override
    public boolean keyPressed(InputConstants.Key key) {
        if (listening == null) {
            return false;
        }
        listening.setKey(key);
        KeyMapping.resetMapping();
        listening = null;
        return true;
    }
}
