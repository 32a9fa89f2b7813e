/*
 * Named size presets, each with an integer size; Auto carries -1, unlike the positive presets.
 */
package de.norveno.fractalbuilder.domain;

public enum SizeSelection {
    Small(100),
    Medium(250),
    Large(500),
    XXL(1000),
    Auto(-1);

    private final int size;

    SizeSelection(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
