/*
 * Empty class with no members or behaviour.
 */
package in.co.evsanix.tvonthemove;

class CategoryPlaceholderStub {
}
