// Stand-in for Minecraft's RegistryByteBuf (class_9129): the play-phase buffer; the stand-in has no registries.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
    public class_9129(ByteBuf parent) {
        super(parent);
    }
}
