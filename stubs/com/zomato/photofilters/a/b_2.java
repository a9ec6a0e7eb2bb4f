/*
 * Stand-in for the photofilters library's Point (geometry): a control point of a tone curve,
 * x = input level a, y = output level b, both 0..255.
 */
package com.zomato.photofilters.a;

public class b_2 {
    public float a;
    public float b;

    public b_2(float x, float y) {
        this.a = x;
        this.b = y;
    }
}
