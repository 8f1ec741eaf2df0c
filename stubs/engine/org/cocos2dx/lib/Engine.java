// Stand-in for the cocos2d-x engine (a host program): takes MessagePublisher's NATIVE_* calls in
// place of the engine's native library. It records the names that Java subscribes to and prints
// and records each message that reaches the engine as "engine <- <message> <argument>".
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.selbetro.MessagePublisher;

@Implements(MessagePublisher.class)
public class Engine {
    /** Each subscribe call's message name, in order. */
    public static final List<String> SUBSCRIBED = new ArrayList<String>();
    /** Each message that reached the engine, as "<message> <argument>", in order. */
    public static final List<String> RECEIVED = new ArrayList<String>();

    /** The engine starts anew with each launch: nothing recorded, no publisher. */
    public static void reset() {
        SUBSCRIBED.clear();
        RECEIVED.clear();
        ReflectionHelpers.setStaticField(MessagePublisher.class, "_Instance", null);
    }

    /** The arguments of the messages with this name that reached the engine, in order. */
    public static List<String> arguments(String msg) {
        List<String> arguments = new ArrayList<String>();
        synchronized (RECEIVED) {
            for (String received : RECEIVED) {
                if (received.startsWith(msg + " ")) {
                    arguments.add(received.substring(msg.length() + 1));
                }
            }
        }
        return arguments;
    }

    private static void receive(String msg, Object arg) {
        String line = msg + " " + arg;
        synchronized (RECEIVED) {
            RECEIVED.add(line);
        }
        System.out.println("engine <- " + line);
    }

    @Implementation
    protected void NATIVE_subscribe(String msg) {
        SUBSCRIBED.add(msg);
    }

    @Implementation
    protected void NATIVE_dispatch_string(String msg, String param) {
        receive(msg, param);
    }

    @Implementation
    protected void NATIVE_dispatch_boolean(String msg, boolean param) {
        receive(msg, param);
    }

    @Implementation
    protected void NATIVE_dispatch_double(String msg, double param) {
        receive(msg, param);
    }
}
