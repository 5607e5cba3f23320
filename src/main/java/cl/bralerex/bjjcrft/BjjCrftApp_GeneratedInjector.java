/*
 * Declares one hook that receives the application instance to inject.
 */
package cl.bralerex.bjjcrft;

public interface BjjCrftApp_GeneratedInjector {
  void injectBjjCrftApp(BjjCrftApp bjjCrftApp);
}
