// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture made from an image.
package net.minecraft;

public final class class_1043 {
    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    /** getImage */
    public class_1011 method_4525() {
        return image;
    }
}
