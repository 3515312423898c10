/*
 * A single method, so callers such as the tests can supply it as a lambda.
 */
package com.meltevia.layagame.modulebase;

/**
 * Handed in by the game: reports a result to its JavaScript.
 */
public interface JsCall {
    void CallBackToJS(int code, int value, Object data);
}
