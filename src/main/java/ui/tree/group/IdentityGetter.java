/*
 * A ValueGetter whose get returns its argument object itself, unchanged.
 */
package ui.tree.group;

import ui.util.ValueGetter;

class IdentityGetter extends ValueGetter {
  public Object get( Object object ) {
    return object;
  }
}
