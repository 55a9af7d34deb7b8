/*
 * Holds a public array of seven integer ids, read as AttrIds.attrIds.
 */
package app.attrs;

public final class AttrIds {
  public static final int[] attrIds = {
      2130968681,
      2130968774,
      2130968888,
      2130969159,
      2130969329,
      2130969363,
      2130969528
  };
}
