/*
 * Lists three HTTP request methods, each paired with a fixed integer code returned by getValue.
 */
package com.rentatro.imc.enums;

public enum HttpRequestType {
    POST(0), PUT(1), DELETE(2);
    private int value;
    HttpRequestType(int value) {
        this.value=value;
    }

    public int getValue() {
        return value;
    }
}
