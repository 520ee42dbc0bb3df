// Stand-in for Minecraft's ConfirmLinkScreen (class_407): asks before a link is opened; "Cancel" goes back.
// The stand-in opens no browser.
package net.minecraft;

public class class_407 extends class_437 {
    private final class_437 parent;
    private final String link;

    private class_407(class_437 parent, String link) {
        super(class_2561.method_43471("chat.link.confirmTrusted"));
        this.parent = parent;
        this.link = link;
    }

    /** open: shows the confirmation for the link over the parent screen */
    public static void method_60866(class_437 parent, String url, boolean linkTrusted) {
        class_310.method_1551().method_1507(new class_407(parent, url));
    }

    public String link() {
        return link;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 50, field_22790 / 2 + 20, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, class_2561.method_43470(link), field_22789 / 2, field_22790 / 2 - 10, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
