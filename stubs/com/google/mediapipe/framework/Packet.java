// Stand-in for MediaPipe's Packet (MediaPipe is not served): holds the value a graph stream carried.
package com.google.mediapipe.framework;

public class Packet {
    private final Object value;

    public Packet(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
