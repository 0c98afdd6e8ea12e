package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app SDK's answer to JavaScript: invoke answers once, invokeAndKeepAlive
 * answers and stays usable. The host supplies the implementation.
 */
public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
