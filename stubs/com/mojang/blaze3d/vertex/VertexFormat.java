// Stand-in for Mojang's VertexFormat: a named list of vertex elements.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    /**
     * Elements are bare names here, unlike Minecraft's VertexFormat, which holds
     * VertexFormatElement objects.
     */
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
    }

    public List<String> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        LINES(2),
        TRIANGLES(3),
        QUADS(4);

        public final int primitiveLength;

        Mode(int primitiveLength) {
            this.primitiveLength = primitiveLength;
        }
    }
}
