// Stand-in for the device's OpenGL ES 1.x driver (javax.microedition.khronos.opengles GL10/GL11):
// a proxy that draws nothing, hands out ids from glGen* and answers queries with plain values.
package com.ixvelor.hiphop.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Answers every GL10/GL11 call in one proxy handler: unlike a real driver, it draws nothing and
 * gives fixed query results, a maximum texture size of 2048 and 0 for every other integer.
 */
class DeviceGL {

    static GL10 create() {
        int[] next = {1};
        return (GL10) Proxy.newProxyInstance(DeviceGL.class.getClassLoader(),
                new Class<?>[]{GL10.class, GL11.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.startsWith("glGen")) {
                // glGenTextures(n, int[] ids, offset) or glGenBuffers(n, IntBuffer ids)
                int n = (Integer) args[0];
                for (int i = 0; i < n; i++) {
                    if (args[1] instanceof int[])
                        ((int[]) args[1])[(Integer) args[2] + i] = next[0]++;
                    else
                        ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, next[0]++);
                }
            } else if (name.equals("glGetIntegerv")) {
                int value = (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE ? 2048 : 0;
                if (args[1] instanceof int[])
                    ((int[]) args[1])[(Integer) args[2]] = value;
                else
                    ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), value);
            } else if (name.equals("glGetString")) {
                switch ((Integer) args[0]) {
                    case GL10.GL_VENDOR: return "Stand-in";
                    case GL10.GL_RENDERER: return "Stand-in GL";
                    case GL10.GL_VERSION: return "OpenGL ES-CM 1.1";
                    default: return "";
                }
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class)
                return false;
            if (type == int.class)
                return 0;
            if (type == float.class)
                return 0f;
            return null;
        });
    }
}
