// Stand-in for Minecraft's ClientLevel: the client's copy of the world; the stand-in client keeps
// none of its contents.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
