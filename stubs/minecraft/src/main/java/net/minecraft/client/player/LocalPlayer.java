// Stand-in for Minecraft: the player who joined, with the camera-distance attribute at its default.
package net.minecraft.client.player;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class LocalPlayer {
    private final AttributeInstance cameraDistance = new AttributeInstance(Attributes.CAMERA_DISTANCE);

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attributes.CAMERA_DISTANCE ? cameraDistance : null;
    }
}
