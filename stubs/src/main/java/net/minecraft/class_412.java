// Stand-in for Minecraft's ConnectScreen (class_412): records the address and server entry it was asked
// to join; the stand-in does not open a connection.
package net.minecraft;

public class class_412 extends class_437 {
    private final class_437 parent;
    private final class_639 address;
    private final class_642 info;

    private class_412(class_437 parent, class_639 address, class_642 info) {
        super(class_2561.method_43471("connect.connecting"));
        this.parent = parent;
        this.address = address;
        this.info = info;
    }

    /** connect */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info,
            boolean quickPlay, class_9112 cookieStorage) {
        client.method_1507(new class_412(parent, address, info));
    }

    public class_639 address() {
        return address;
    }

    public class_642 info() {
        return info;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, class_2561.method_43470("Connecting to " + address.method_2952() + ":" + address.method_2954()),
                field_22789 / 2, field_22790 / 2 - 30, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
