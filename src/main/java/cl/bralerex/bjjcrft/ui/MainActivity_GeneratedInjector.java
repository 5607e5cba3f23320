/*
 * Declares the method through which the dependency graph fills in MainActivity's injected members.
 */
package cl.bralerex.bjjcrft.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
