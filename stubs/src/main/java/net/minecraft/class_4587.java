// Stand-in for Minecraft's MatrixStack (class_4587): a stack of 2D translate-and-scale transforms,
// applied by the stand-in DrawContext to the places it records.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {0, 0, 1, 1});
    }

    /** push */
    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /** pop */
    public void method_22909() {
        stack.pop();
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        float[] m = stack.peek();
        m[0] += x * m[2];
        m[1] += y * m[3];
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[2] *= x;
        m[3] *= y;
    }

    public float transformX(float x) {
        float[] m = stack.peek();
        return m[0] + x * m[2];
    }

    public float transformY(float y) {
        float[] m = stack.peek();
        return m[1] + y * m[3];
    }

    public float scaleX() {
        return stack.peek()[2];
    }

    public float scaleY() {
        return stack.peek()[3];
    }
}
