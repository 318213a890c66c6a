package com.veltanex.leyou_shop.feas.event;

/**
 * Posted on the EventBus by an order list after it has loaded; carries the list's status.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
