package JP.BrileTec.thirdperson.mixin.client;

import JP.BrileTec.thirdperson.client.ThirdPersonClient;

import java.io.File;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Options初期化完了時にキーバインドを追加する
 */
@Mixin(Options.class)
public abstract class GameOptionsMixin {

    @Mutable
    @Shadow
    @Final
    public KeyMapping[] keyMappings;

    /**
     * Runs at TAIL, after the constructor has filled keyMappings. The custom key is appended
     * first, then the saved binding is restored, and resetMapping runs last.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void thirdperson$appendCustomKeys(Minecraft minecraft, File workingDirectory, CallbackInfo ci) {
        keyMappings = ThirdPersonClient.appendTo(keyMappings);
        ThirdPersonClient.restoreSavedBinding(minecraft);
        KeyMapping.resetMapping();
    }
}
