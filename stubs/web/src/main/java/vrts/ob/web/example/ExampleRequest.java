/*
 * Stands in for the web console that hosts a schema plug-in, which can't be had: the request the
 * example host serves, with its parameters and locale.
 */
package vrts.ob.web.example;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ExampleRequest {
	/**
	 * @param parameters the request parameters (name to value)
	 * @return a request that answers getParameter and getLocale; other calls are not supported
	 */
	public static HttpServletRequest create(final Map parameters, final Locale locale) {
		return (HttpServletRequest) Proxy.newProxyInstance(ExampleRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getParameter"))
							return parameters.get(args[0]);
						if (method.getName().equals("getLocale"))
							return locale;
						if (method.getName().equals("toString"))
							return "request " + parameters;
						// Unlike a container's request, all else throws, hashCode and equals too.
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
