/*
 * Connects Fabric's client initialization and the per-tick hook to a client class that lives in
 * the runtime jar and is reached only by reflection. onInitializeClient has ThirdPersonRuntime
 * create and initialize that class, then keeps the instance. tick is called after every client
 * tick and forwards the game object to the instance's onEndClientTick. Until the instance exists,
 * ticks are skipped.
 */
package JP.BrileTec.thirdperson.bootstrap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.fabricmc.api.ClientModInitializer;

public final class ThirdPersonClientEntrypoint implements ClientModInitializer {
    private static Object client;

    @Override
    public void onInitializeClient() {
        client = ThirdPersonRuntime.invokeNoArg("JP.BrileTec.thirdperson.client.ThirdPersonClient", "onInitializeClient");
    }

    public static void tick(Object minecraft) {
        Object currentClient = client;
        if (currentClient != null) {
            invokeClientTick(currentClient, minecraft);
        }
    }

    private static void invokeClientTick(Object client, Object minecraft) {
        try {
            // getMethod matches exact parameter types, so onEndClientTick must declare the runtime
            // class of minecraft itself. A supertype parameter would not match, and the lookup
            // ends in the "not found" error.
            Method method = client.getClass().getMethod("onEndClientTick", minecraft.getClass());
            method.invoke(client, minecraft);
        } catch (InvocationTargetException exception) {
            // Unchecked failures from the handler are rethrown unwrapped; checked ones are
            // wrapped.
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException("Third Person client tick failed.", cause);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Third Person client tick entrypoint not found.", exception);
        }
    }
}
