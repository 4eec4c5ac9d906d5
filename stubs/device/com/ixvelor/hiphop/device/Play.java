// Stand-in for a player's session on a phone: starts MainActivity on the Device as a fresh
// install, plays a touch script, leaves the game and prints what it saved. Not a test that
// surefire runs by itself:
//   mvn -q test -Dtest=Play -Dscript=stubs/example.script [-DlowEnd=true]
package com.ixvelor.hiphop.device;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        Device device = new Device();
        device.start(Boolean.getBoolean("lowEnd"));
        device.play(Paths.get(System.getProperty("script", "stubs/example.script")));
        device.finish();
    }
}
