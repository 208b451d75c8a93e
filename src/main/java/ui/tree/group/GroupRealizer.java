package ui.tree.group;

import ui.tree.RealizerGroup;

/**
 * The realizer of a group node: its expanded member at index 0, its collapsed member at index 1.
 */
public class GroupRealizer extends RealizerGroup {
}
