// Stand-in for Minecraft: the third-person camera, stopped by the nearest block behind the player.
package net.minecraft.client;

public class Camera {
    /**
     * Set by the console line "wall D"; no block behind the player until then.
     */
    public float wallDistance = Float.MAX_VALUE;

    public float getMaxZoom(float desiredDistance) {
        return Math.min(desiredDistance, wallDistance);
    }
}
