package JP.BrileTec.thirdperson.mixin.client;

import JP.BrileTec.thirdperson.client.ThirdPersonConfig;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class)
public class CameraMixin {
    /**
     * When clipThroughBlocks is on, desiredDistance is returned as is and the original method body
     * is skipped.
     */
    @Inject(method = "getMaxZoom", at = @At("HEAD"), cancellable = true)
    private void onGetMaxZoom(float desiredDistance, CallbackInfoReturnable<Float> cir) {
        if (ThirdPersonConfig.INSTANCE.clipThroughBlocks) {
            cir.setReturnValue(desiredDistance);
        }
    }
}
