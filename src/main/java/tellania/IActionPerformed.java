/*
 * Single callback taking a plain Object, so that both ActionEvents and KeyEvents can be routed to
 * one handler.
 */
package tellania;

public interface IActionPerformed {
  void actionPerformed(Object event);
}
