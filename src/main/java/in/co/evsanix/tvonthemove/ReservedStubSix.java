/*
 * Empty package-private class: no fields, no methods, one constructor.
 */
package in.co.evsanix.tvonthemove;

class ReservedStubSix {
  ReservedStubSix() {
  }
}
