/*
 * Extends the client options object once its constructor finishes. The key binding array it built
 * is swapped for a longer array returned by ThirdPersonClient.appendTo. A saved binding is then
 * restored through the client, and a static call rebuilds key state over the final array.
 */
package JP.BrileTec.thirdperson.mixin.client;

import JP.BrileTec.thirdperson.client.ThirdPersonClient;

import java.io.File;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * GameOptions初期化完了時にキーバインドを追加する
 */
@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public abstract class GameOptionsMixin {

    /**
     * Mutable together with Final lets this mixin reassign the final array field; without Mutable
     * the assignment below would be rejected.
     */
    @Mutable
    @Shadow
    @Final
    public class_304[] field_1839;  // keyBindings

    /**
     * TAIL means the constructor has already filled the array before it is extended. Restoring and
     * rebuilding must follow the append so they run only after the new bindings are in place.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void thirdperson$appendCustomKeys(class_310 client, File workingDirectory, CallbackInfo ci) {
        // 即座にキーバインドを追加
        field_1839 = ThirdPersonClient.appendTo(field_1839);
        // 保存されたキーを復元
        ThirdPersonClient.restoreSavedBinding(client);
        // キーバインドのコンテキストを再構築
        class_304.method_1426();
    }
}
