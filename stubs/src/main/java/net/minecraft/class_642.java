// Stand-in for Minecraft's ServerInfo (class_642): a server list entry: name, address, type,
// resource-pack policy and icon bytes.
package net.minecraft;

public class class_642 {
    /** name */
    public String field_3752;
    /** address */
    public String field_3761;
    private final class_8678 type;
    private class_643 resourcePackPolicy = class_643.field_3767;
    private byte[] favicon;

    public class_642(String name, String address, class_8678 type) {
        this.field_3752 = name;
        this.field_3761 = address;
        this.type = type;
    }

    /** getResourcePackPolicy */
    public class_643 method_2990() {
        return resourcePackPolicy;
    }

    /** setResourcePackPolicy */
    public void method_2995(class_643 policy) {
        this.resourcePackPolicy = policy;
    }

    /** getFavicon */
    public byte[] method_49306() {
        return favicon;
    }

    /** setFavicon */
    public void method_49305(byte[] favicon) {
        this.favicon = favicon;
    }

    /** ResourcePackPolicy */
    public enum class_643 {
        /** ENABLED */ field_3768,
        /** DISABLED */ field_3764,
        /** PROMPT */ field_3767
    }

    /** ServerType */
    public enum class_8678 {
        /** LAN */ field_45609,
        /** REALM */ field_45610,
        /** OTHER */ field_45611
    }
}
