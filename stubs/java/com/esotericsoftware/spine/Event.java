// Stand-in for the Spine 2.x runtime's Event: only a parameter type here, never fired.
package com.esotericsoftware.spine;

public class Event {
}
