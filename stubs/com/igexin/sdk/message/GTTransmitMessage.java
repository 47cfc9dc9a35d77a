// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push server is reached.
// a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
