/*
 * Forwards scene2d input callbacks to the DisplayObjectContainer it was built with, so the
 * container's on* handlers can react and decide whether the input is consumed.
 */
package com.Velnenor.plugins.display;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ContainerInputListener extends InputListener {
    /**
     * Receives every forwarded callback; set once in the constructor.
     */
    final DisplayObjectContainer owner;

    ContainerInputListener(DisplayObjectContainer container) {
        this.owner = container;
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return owner.onTouchDown(event, x, y, pointer, button);
    }

    public boolean keyDown(InputEvent event, int keycode) { return owner.onKeyDown(event, keycode); }

    /**
     * The boolean results of the owner's touchUp and touchDragged handlers are dropped because
     * these InputListener callbacks return void.
     */
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        owner.onTouchUp(event, x, y, pointer, button);
    }

    public boolean mouseMoved(InputEvent event, float x, float y) {
        return owner.onMouseMoved(event, x, y);
    }

    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        owner.onTouchDragged(event, x, y, pointer);
    }
}
