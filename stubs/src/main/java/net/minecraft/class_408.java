// Stand-in for Minecraft's ChatScreen (class_408): opened with the text its chat field starts with.
package net.minecraft;

public class class_408 extends class_437 {
    /** originalChatText */
    private final String field_18973;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.field_18973 = originalChatText;
    }

    public String originalChatText() {
        return field_18973;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(field_22793, field_18973, 4, field_22790 - 12, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
