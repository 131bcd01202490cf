/*
 * Stand-in for the maker's helper library (not served): an event that carries one int message
 * from the actor that fires it to the MessageListeners added to that actor.
 */
package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

public class MessageEvent extends Event {
    private final int message;

    public MessageEvent(int message) {
        this.message = message;
        setBubbles(false);
    }

    public int getMessage() {
        return message;
    }
}
