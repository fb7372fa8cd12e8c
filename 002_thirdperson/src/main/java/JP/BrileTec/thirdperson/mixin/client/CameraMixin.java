/*
 * Hooks the start of the targeted client method and, while ThirdPersonConfig's clipThroughBlocks
 * flag is on, ends it at once with the requested distance as its result, so the method's own body
 * never runs.
 */
package JP.BrileTec.thirdperson.mixin.client;

import JP.BrileTec.thirdperson.client.ThirdPersonConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public class CameraMixin {
    @Inject(method = "method_19318", at = @At("HEAD"), cancellable = true)   // getMaxZoom
    private void onGetMaxZoom(float desiredDistance, CallbackInfoReturnable<Float> cir) {
        if (ThirdPersonConfig.INSTANCE.clipThroughBlocks) {
            // Cancelling through setReturnValue skips the original code; with the flag off,
            // nothing is set and the method runs normally.
            cir.setReturnValue(desiredDistance);
        }
    }
}
