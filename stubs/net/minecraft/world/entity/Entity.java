// Stand-in for Minecraft's Entity: the type that events hand out for the acting entity.
package net.minecraft.world.entity;

public class Entity {
}
