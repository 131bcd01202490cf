/*
 * Stand-in for the device's GPU under libGDX's headless backend: a GL20 that draws nothing.
 * Shaders compile and programs link, each created or generated object gets a new name, and every
 * other call answers zero, false or an empty string.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class NoDrawGL {
    private NoDrawGL() {
    }

    private static int names;

    public static void install() {
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == String.class) return "";
                    if (type == boolean.class) return false;
                    if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? ++names : 0;
                    if (type == float.class) return 0f;
                    return null;
                });
    }
}
