/*
 * Stand-in for the maker's helper library (not served): receives the int of a MessageEvent and
 * the actor that fired it.
 */
package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public abstract class MessageListener implements EventListener {
    @Override
    public boolean handle(Event event) {
        if (!(event instanceof MessageEvent)) return false;
        receivedMessage(((MessageEvent) event).getMessage(), event.getTarget());
        return true;
    }

    protected abstract void receivedMessage(int message, Actor from);
}
