// Stand-in for the OSGi framework's BundleContext and Bundle given to the plug-in's Activator.
// The smallest way: one java.lang.reflect.Proxy that is both, handling only what the plug-in calls:
// registerService(Class, Object, Dictionary) (the services are kept), getBundle() and
// getDataFile(String) (a file in a temporary folder). Anything else throws.
package standin.host;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class StandInBundle implements InvocationHandler {

	/** Pass this to Activator.start. Its getBundle() is itself. */
	public final BundleContext context = (BundleContext) Proxy.newProxyInstance(StandInBundle.class.getClassLoader(),
			new Class<?>[] { BundleContext.class, Bundle.class }, this);

	private final Map<Class<?>, List<Object>> services = new LinkedHashMap<Class<?>, List<Object>>();
	private final File dataFolder;

	public StandInBundle() throws IOException {
		dataFolder = Files.createTempDirectory("standin-bundle").toFile();
		dataFolder.deleteOnExit();
	}

	/** The services registered under this class, in registration order. */
	public List<Object> services(Class<?> type) {
		List<Object> list = services.get(type);
		return list == null ? new ArrayList<Object>() : list;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("registerService") && args[0] instanceof Class) {
			if (!services.containsKey(args[0])) {
				services.put((Class<?>) args[0], new ArrayList<Object>());
			}
			services.get(args[0]).add(args[1]);
			return null;
		} else if (name.equals("getBundle") && args == null) {
			return proxy;
		} else if (name.equals("getDataFile")) {
			return new File(dataFolder, (String) args[0]);
		} else if (name.equals("equals")) {
			return proxy == args[0];
		} else if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		} else if (name.equals("toString")) {
			return "stand-in bundle";
		}
		throw new UnsupportedOperationException("stand-in bundle: " + method);
	}
}
