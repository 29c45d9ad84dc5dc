package elnovia.windowManagement.impl.skiko

import java.lang.reflect.Method

/**
 * Represents a single method on a class in JBR by name and parameter types.
 *
 * @param myMethod - A method handle on the class to call
 */
internal class JbrMethod private constructor(val myMethod: Method) {
  /**
   * A null target calls a static method; exceptions from the method arrive wrapped by reflection.
   */
  operator fun invoke(target: Any?, vararg arguments: Any?): Any? {
    return myMethod.invoke(target, *arguments)
  }

  companion object {
    /**
     * Create a [JbrMethod] on a class with the given class name and method name.
     *
     * Checks if the class can be found first to avoid exceptions in case of non-JBR.
     *
     * @param className - Name of a class containing the method to call
     * @param methodName - Name of a method to call
     * @param parameterTypes - Classes of parameter types for overloading
     */
    fun create(className: String, methodName: String, vararg parameterTypes: Class<*>): JbrMethod? {
      val clazz = jbrClass(className) ?: return null
      return create(clazz, methodName, *parameterTypes)
    }

    /**
     * Create a [JbrMethod] on the provided JBR class with the given method name.
     *
     * Any [Throwable] thrown by the lookup is logged and not rethrown.
     *
     * @param cls - JBR class to use to create the method
     * @param methodName - Name of the method to call
     * @param parameterTypes - Classes of parameter types for overloading
     *
     * @return Newly created method, or null, if the lookup failed
     */
    fun create(cls: Class<*>, methodName: String, vararg parameterTypes: Class<*>): JbrMethod? {
      return try {
        // Finds only methods declared on this exact class, not inherited ones; isAccessible allows
        // calling non-public methods.
        cls.getDeclaredMethod(methodName, *parameterTypes).apply {
          isAccessible = true
        }
      }
      catch (throwable: Throwable) {
        logger.warn(throwable) {
          "Incompatible Java runtime for custom JBR features: Could not find method $methodName on class $cls. " +
          "Please make sure you are running a compatible version of JBR 17."
        }
        // Any lookup failure gives null, so callers must handle a missing method.
        null
      }?.let { JbrMethod(it) }
    }
  }
}
