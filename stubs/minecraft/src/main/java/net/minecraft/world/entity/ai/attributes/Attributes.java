// Stand-in for Minecraft: the attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute CAMERA_DISTANCE = new Attribute("camera_distance", 4.0);

    private Attributes() {
    }
}
